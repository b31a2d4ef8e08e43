/*
 * Ends the user's login by invalidating the local HTTP session and redirecting the browser to the
 * CAS server's logout address, which is read from the "cas.home" system setting.
 */
package com.weltario.framework;

import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 登出
 */
@Controller
@RequestMapping(value = "/logout")
public class LogoutController {


    /**
     * 中心登出逻辑
     * 使本地session失效后重定向到cas服务完成登出
     *
     * @param session 当前会话
     * @return 重定向到cas登出地址
     */
    @RequestMapping
    public String logout(HttpSession session) {
        if (session != null) {
            session.setAttribute("ENTRANCE_TYPE", "NORMAL");
            session.removeAttribute("LOGIN_ERROR_MSG");
            //强制登出
            session.invalidate();
            // If cas.home is "/cas", this returns "redirect:/cas/logout".
            String casHome = PlatformAPI.getSysConfigValue("cas.home");
            return "redirect:" + casHome + "/logout";
        }
        // With no session supplied, nothing is invalidated and a null view name is returned.
        return null;
    }

}
