/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.common;

import com.centit.framework.security.model.CentitUserDetails;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class WebOptUtils {
    /** the session attribute the sign-in keeps the user under */
    private static final String LOGIN_USER_KEY = "currentUserInfo";

    private WebOptUtils() {
    }

    /** @return the signed-in user of the current request, null when none */
    public static CentitUserDetails getLoginUser() {
        RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
        return attributes == null ? null : getLoginUser(((ServletRequestAttributes) attributes).getRequest());
    }

    public static CentitUserDetails getLoginUser(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        return session == null ? null : (CentitUserDetails) session.getAttribute(LOGIN_USER_KEY);
    }
}
