/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.security.model;

import com.centit.framework.model.basedata.IUserInfo;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/** a signed-in platform user */
public class CentitUserDetails implements UserDetails {
    private static final long serialVersionUID = 1L;
    private final IUserInfo userInfo;
    private String loginIp;
    private Date activeTime;

    public CentitUserDetails(IUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public IUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserCode() {
        return userInfo.getUserCode();
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public void setActiveTime(Date activeTime) {
        this.activeTime = activeTime;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return Collections.emptyList();
    }

    /** the password stays at the platform */
    @Override
    public String getPassword() {
        return "";
    }

    @Override
    public String getUsername() {
        return userInfo.getLoginName();
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
