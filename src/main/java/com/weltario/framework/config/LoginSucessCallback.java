/*
 * Handles a successful CAS login. It records the caller's host and the current time on the user
 * details and stores them in the session. It then reads the assertion's bdpAttr list of key=value
 * strings to build a GlobalSession that holds the token, ip and mac. When cas.login.support is
 * true, it defers to the parent handler's saved-request redirect. Otherwise it writes an HTML page
 * whose script sends the top window to the saved URL or to the local home.
 */
package com.weltario.framework.config;

import com.centit.framework.security.model.CentitUserDetails;
import com.centit.support.algorithm.DatetimeOpt;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.cas.support.GlobalSession;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringEscapeUtils;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;
import org.springframework.security.web.savedrequest.HttpSessionRequestCache;
import org.springframework.security.web.savedrequest.RequestCache;
import org.springframework.security.web.savedrequest.SavedRequest;
import org.springframework.stereotype.Component;

@Component
public class LoginSucessCallback extends SavedRequestAwareAuthenticationSuccessHandler {
	private RequestCache requestCache = new HttpSessionRequestCache();

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, Authentication authentication)
			throws ServletException, IOException {
		// The cast expects the filter to have produced a CAS token; any other Authentication
		// throws ClassCastException.
		CasAuthenticationToken casAuthenticationToken = (CasAuthenticationToken) authentication;
		CentitUserDetails ud = (CentitUserDetails) casAuthenticationToken.getPrincipal();
		if (logger.isDebugEnabled())
			logger.debug(ud.getUsername() + "登录成功！");
		ud.setLoginIp(request.getRemoteHost());
		ud.setActiveTime(DatetimeOpt.currentUtilDate());
		request.getSession().setAttribute("currentUserInfo", ud);
		Map<String, Object> map = casAuthenticationToken.getAssertion().getPrincipal().getAttributes();
		List<String> bdpAttr = (LinkedList<String>) map.get("bdpAttr");
		if (bdpAttr != null && !bdpAttr.isEmpty()) {
			Iterator<String> it = bdpAttr.iterator();
			// If no bdpToken entry arrives, this empty-token session is never stored in the HTTP
			// session.
			GlobalSession globalSession = new GlobalSession("");
			String ip = null;
			String mac = null;
			while (it.hasNext()) {
				String attr = it.next();
				String[] kv = attr.split("=");
				if(kv.length != 2) {
					continue;
				}
				String key = kv[0];
				String value = kv[1];
				switch(key) {
					case "bdpToken" :
						// A later bdpToken entry replaces both the earlier object and the session
						// attribute.
						globalSession = new GlobalSession(value);
						request.getSession().setAttribute(GlobalSession.GLOBAL_SESSION_KEY, globalSession);
						break;
					case "ip" :
						ip = value;
						break;
					case "mac" :
						mac = value;
						break;
					default :
				}
				
			}
			// Set after the loop, so ip and mac land on the final session whatever the entry
			// order; a missing value is stored as null.
			globalSession.putAttribute("ip", ip);
			globalSession.putAttribute("mac", mac);
			// A reported ip overrides the remote host recorded above.
			if (ip != null) {
				ud.setLoginIp(ip);
			}
		}

		if (Boolean.parseBoolean(PlatformAPI.getSysConfigValue("cas.login.support"))) {
			super.onAuthenticationSuccess(request, response, authentication);
		} else {
			SavedRequest savedRequest = requestCache.getRequest(request, response);
			response.setContentType("text/html;charset=UTF-8");
			PrintWriter out = response.getWriter();
			clearAuthenticationAttributes(request);
			if (savedRequest != null) {
				String targetUrl = savedRequest.getRedirectUrl();
				logger.debug(String.format("Redirecting to DefaultSavedRequest Url: %s", targetUrl));
				// Escaping for a JavaScript string keeps quotes in the URL from ending the
				// literal.
				out.println("<script  type=\"text/javascript\">window.top.location.href='"
						+ StringEscapeUtils.escapeEcmaScript(targetUrl) + "'</script>");
			} else {
				// Falls back to the configured local home when no request was saved.
				out.println("<script  type=\"text/javascript\">window.top.location.href='"
						+ PlatformAPI.getSysConfigValue("local.home") + "'</script>");
			}
		}
	}
}
