/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.staticsystem.service.impl;

import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.model.basedata.IUserInfo;
import com.centit.framework.security.model.CentitUserDetails;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/** loads a user by login name from the platform */
public class UserDetailsServiceImpl implements UserDetailsService {
    private PlatformEnvironment platformEnvironment;

    public void setPlatformEnvironment(PlatformEnvironment platformEnvironment) {
        this.platformEnvironment = platformEnvironment;
    }

    @Override
    public UserDetails loadUserByUsername(String loginName) {
        IUserInfo userInfo = platformEnvironment.getUserInfoByLoginName(loginName);
        if (userInfo == null) {
            throw new UsernameNotFoundException(loginName);
        }
        return new CentitUserDetails(userInfo);
    }
}
