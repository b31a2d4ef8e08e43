/*
 * Entry point for operation logs. The public writeLog fills omitted fields from the request, the
 * login user and the global session, builds a LogTransferBean, validates it, and passes it to each
 * registered LogWriter. Writers sit in one static list shared by the class, so they must be
 * registered before logging starts; otherwise entries only reach the console log.
 */
package com.weltario.framework.logclient;

import com.alibaba.fastjson.JSON;
import com.centit.framework.common.WebOptUtils;
import com.centit.framework.components.CodeRepositoryUtil;
import com.centit.framework.model.basedata.IOptInfo;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.cas.support.GlobalSession;
import com.weltario.framework.logclient.bean.LogTransferBean;
import com.weltario.framework.logclient.bean.QueryConditionBean;
import com.weltario.framework.logclient.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日志API
 *
 */
public class LogAPI {
    private static Logger logger = LoggerFactory.getLogger(LogAPI.class);
    /**
     * Stays null until the first registration, and writeLog treats null as having no writers.
     */
    private static List<LogWriter> logWriters;

    /**
     * 注册日志写入器
     * @param logWriter
     */
    public static void resgisterLogWriter(LogWriter logWriter){
        if(logWriters == null){
            logWriters = new ArrayList<>();
        }
        // contains uses equals, so registering the same writer twice keeps one entry. Registration
        // order is the order the writers run in.
        if(!logWriters.contains(logWriter)){
            logWriters.add(logWriter);
        }
    }

    /**
     * 发送消息
     * @param logBean
     */
    private static void writeLog(LogTransferBean logBean) {
        if(!preCheck(logBean)){
            return;
        }
        // With no writers, the entry only reaches the application log as JSON.
        if(logWriters == null){
            logger.warn("没有注册日志写入器,将日志打印到控制台：");
            logger.info("操作日志：{}",JSON.toJSONString(logBean));
            return;
        }
        // There is no catch here, so an exception from one writer skips the writers after it.
        for (LogWriter writer: logWriters) {
            writer.save(logBean);
        }
    }

    /**
     * 记录操作日志如果不填写用户编号则会使用当前登录用户
     * @param request 当前Http请求
     * @param userId 操作用户编号
     * @param moduleName 功能模块名称（菜单名称或按钮名称）
     * @param operateType 操作类型
     * @param detail 操作内容详情
     * @param caseId 案件编号
     * @param meanId 功能方法编号
     * @param ip 本地IP（选填）
     * @param mac 本地MAC地址（选填）
     * @param remark 备注（选填）
     */
    public static void writeLog(HttpServletRequest request,
                                Long userId,
                                String moduleName,
                                String operateType,
                                String detail,
                                String caseId,
                                String meanId,
                                String ip,
                                String mac,
                                String remark,
                                Long operateTime,
                                String operateUrl,
                                List<QueryConditionBean> condition){
        // Time is stored in whole seconds: a null or zero value becomes the current millis divided
        // by 1000, e.g. 12,345 ms gives 12.
        if(operateTime == null || operateTime == 0){
            operateTime = System.currentTimeMillis()/1000;
        }
        if(StringUtils.isBlank(operateUrl)){
            operateUrl = LogUtil.generateURL(request, true);
        }
        // The login user's code must parse as a long, or NumberFormatException is thrown before
        // anything is logged.
        if(userId == null){
            userId = Long.valueOf(WebOptUtils.getLoginUser(request).getUserCode());
        }
        // A blank ip, mac, caseId or meanId falls back to the session attribute ip, mac, caseId or
        // methodId.
        GlobalSession globalSession = PlatformAPI.getGlobalSession(request.getSession());
        LogTransferBean logBean = new LogTransferBean(userId,
                moduleName,
                operateType,
                operateTime,
                StringUtils.isNotBlank(ip) ? ip : globalSession.getAttribute("ip"),
                StringUtils.isNotBlank(mac) ? mac : globalSession.getAttribute("mac"),
                detail,
                StringUtils.isNotBlank(caseId) ? caseId : globalSession.getAttribute("caseId"),
                StringUtils.isNotBlank(meanId) ? meanId : globalSession.getAttribute("methodId"));
        logBean.setRemark(remark);
        logBean.setCondition(condition);
        logBean.setOperateUrl(operateUrl);
        writeLog(logBean);
    }

    private static boolean preCheck(LogTransferBean logBean){
        // Checks run in this order and stop at the first failure, which logs a warning and drops
        // the entry without throwing.
        if(logBean.getUserId() == null){
            logger.warn("记录日志失败：操作用户为空！");
            return false;
        }
        if(StringUtils.isBlank(logBean.getModuleName())){
            logger.warn("记录日志失败：模块名为空！");
            return false;
        }
        if(StringUtils.isBlank(logBean.getDetail())){
            logger.warn("记录日志失败：日志内容为空！");
            return false;
        }
        if(StringUtils.isBlank(logBean.getOperateType())){
            logger.warn("记录日志失败：操作类型为空！");
            return false;
        }
        if(!moduleCheck(logBean.getModuleName())){
            logger.warn("记录日志失败：输入的模块名不存在！");
            return false;
        }

        return true;
    }

    private static boolean moduleCheck(String moduleName){
        // moduleName must equal an optId exactly, not a display name, among the entries returned
        // for "O". The list is scanned on every log call.
        List<? extends IOptInfo> optInfos = CodeRepositoryUtil.getOptinfoList("O");
        for (IOptInfo opt : optInfos) {
            if(StringUtils.equals(opt.getOptId(),moduleName)){
                return true;
            }
        }
        return false;
    }
}
