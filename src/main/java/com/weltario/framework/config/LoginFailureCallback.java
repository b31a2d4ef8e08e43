/*
 * On a failed sign-in, logs the exception message at debug level, keeps it in the HTTP session
 * under LOGIN_ERROR_MSG, and then lets SimpleUrlAuthenticationFailureHandler produce the failure
 * response.
 */
package com.weltario.framework.config;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.SimpleUrlAuthenticationFailureHandler;

/**
 * 登录失败：错误信息记入会话，并返回失败
 */
public class LoginFailureCallback extends SimpleUrlAuthenticationFailureHandler {

	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException exception) throws IOException, ServletException {
		logger.debug("登录失败：" + exception.getMessage());
		// getSession() creates a session when none exists, so the message is kept even on a first
		// request; SecurityTest checks this same attribute name after a refused ticket.
		request.getSession().setAttribute("LOGIN_ERROR_MSG", exception.getMessage());
		// The attribute is set before the parent call, because the parent is what writes the
		// response or redirects.
		super.onAuthenticationFailure(request, response, exception);
	}
}
