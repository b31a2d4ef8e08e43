/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.staticsystem.po;

import com.centit.framework.model.basedata.IUserInfo;

import java.io.Serializable;

public class UserInfo implements IUserInfo, Serializable {
    private static final long serialVersionUID = 1L;
    private String userCode;
    private String userName;
    private String loginName;
    private String userWord;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserWord() {
        return userWord;
    }

    public void setUserWord(String userWord) {
        this.userWord = userWord;
    }
}
