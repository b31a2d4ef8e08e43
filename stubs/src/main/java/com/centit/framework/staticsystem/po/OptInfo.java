/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.staticsystem.po;

import com.centit.framework.model.basedata.IOptInfo;

import java.io.Serializable;

public class OptInfo implements IOptInfo, Serializable {
    private static final long serialVersionUID = 1L;
    private String optId;
    private String preOptId;
    private String optType;
    private String optName;
    private String optUrl;
    private String optRoute;
    private String isInToolbar;
    private String icon;

    public String getOptId() {
        return optId;
    }

    public void setOptId(String optId) {
        this.optId = optId;
    }

    public String getPreOptId() {
        return preOptId;
    }

    public void setPreOptId(String preOptId) {
        this.preOptId = preOptId;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public String getOptUrl() {
        return optUrl;
    }

    public void setOptUrl(String optUrl) {
        this.optUrl = optUrl;
    }

    public String getOptRoute() {
        return optRoute;
    }

    public void setOptRoute(String optRoute) {
        this.optRoute = optRoute;
    }

    public String getIsInToolbar() {
        return isInToolbar;
    }

    public void setIsInToolbar(String isInToolbar) {
        this.isInToolbar = isInToolbar;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
