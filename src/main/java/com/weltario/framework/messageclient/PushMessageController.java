/*
 * Exposes two GET endpoints under "message" that pass the request parameters to the
 * NotificationCenter, one as an app push and one as a warning. Each endpoint wraps the center's
 * result in Response.ok.
 */
package com.weltario.framework.messageclient;

import com.centit.framework.model.adapter.NotificationCenter;
import com.weltario.framework.base.Response;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("message")
public class PushMessageController {

	@Autowired
	private NotificationCenter notificationCenter;

	/**
	 * 推送app消息
	 */
	@GetMapping("/sendApp")
	public Response pushAppMsg(HttpServletRequest request, HttpServletResponse response, String sender,
							   String receiver, String msgSubject, String msgContent, String url) {
		// The request and response arguments are not used; whatever the center returns is wrapped
		// in Response.ok.
		return Response.ok(notificationCenter.sendAppMessage(sender, receiver, msgSubject, msgContent, url));
	}

	/**
	 * 推送警告信息
	 */
	@GetMapping("/sendWarn")
	public Response pushWarnMsg(HttpServletRequest request, HttpServletResponse response, String sender,
								String receiver, String msgSubject, String msgContent, String url) {
		return Response.ok(notificationCenter.sendWarnMessage(sender, receiver, msgSubject, msgContent, url));
	}
}
