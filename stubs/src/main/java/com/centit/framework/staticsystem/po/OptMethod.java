/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.staticsystem.po;

import com.centit.framework.model.basedata.IOptMethod;

import java.io.Serializable;

public class OptMethod implements IOptMethod, Serializable {
    private static final long serialVersionUID = 1L;
    private String optCode;
    private String optId;
    private String optName;
    private String optMethod;
    private String optDesc;
    private String optUrl;
    private String optReq;
    private Integer optOrder;

    public String getOptCode() {
        return optCode;
    }

    public void setOptCode(String optCode) {
        this.optCode = optCode;
    }

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getOptMethod() {
        return optMethod;
    }

    public void setOptMethod(String optMethod) {
        this.optMethod = optMethod;
    }

    public String getOptDesc() {
        return optDesc;
    }

    public void setOptDesc(String optDesc) {
        this.optDesc = optDesc;
    }

    public String getOptUrl() {
        return optUrl;
    }

    public void setOptUrl(String optUrl) {
        this.optUrl = optUrl;
    }

    public String getOptReq() {
        return optReq;
    }

    public void setOptReq(String optReq) {
        this.optReq = optReq;
    }

    public Integer getOptOrder() {
        return optOrder;
    }

    public void setOptOrder(Integer optOrder) {
        this.optOrder = optOrder;
    }
}
