/*
 * Serializable record of one user operation. The constructor sets nine fields, and remark, query
 * conditions and operate URL stay null until their setters run. No argument is checked, so any
 * field may be null. LogAPITest reads these beans back from the logQueue JMS queue after
 * LogAPI.writeLog, so they must stay serializable.
 */
package com.weltario.framework.logclient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 操作日志
 */
public class LogTransferBean implements Serializable {

    /**
     * The explicit id lets sender and receiver deserialize the bean even when each compiles the
     * class on its own; a different id on either side makes reading the object message fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 操作用户编号
     */
    private Long userId;
    /**
     * 功能模块名称
     */
    private String moduleName;
    /**
     * 操作类型
     */
    private String operateType;
    /**
     * 操作时间（秒）
     */
    private Long operateTime;
    /**
     * 本地IP
     */
    private String ip;
    /**
     * 本地MAC地址
     */
    private String mac;
    /**
     * 操作内容详情
     */
    private String detail;
    /**
     * 案件编号
     */
    private String caseId;
    /**
     * 功能方法编号
     */
    private String methodId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 查询条件
     */
    private List<QueryConditionBean> condition;
    /**
     * 操作URL
     */
    private String operateUrl;

    /**
     * Each argument goes to the field of the same name, in the order shown. The only input not
     * taken here is the URL, which LogAPITest expects to be the request path, for example
     * "/case/save".
     */
    public LogTransferBean(Long userId, String moduleName, String operateType, Long operateTime, String ip, String mac, String detail, String caseId, String methodId) {
        this.userId = userId;
        this.moduleName = moduleName;
        this.operateType = operateType;
        this.operateTime = operateTime;
        this.ip = ip;
        this.mac = mac;
        this.detail = detail;
        this.caseId = caseId;
        this.methodId = methodId;
    }

    public Long getUserId() {
        return userId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getOperateType() {
        return operateType;
    }

    public Long getOperateTime() {
        return operateTime;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getDetail() {
        return detail;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getMethodId() {
        return methodId;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns the field itself, so a caller that changes the list changes this bean.
     */
    public List<QueryConditionBean> getCondition() {
        return condition;
    }

    public String getOperateUrl() {
        return operateUrl;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCondition(List<QueryConditionBean> condition) {
        this.condition = condition;
    }

    public void setOperateUrl(String operateUrl) {
        this.operateUrl = operateUrl;
    }
}
