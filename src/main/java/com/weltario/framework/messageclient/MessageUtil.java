/*
 * Validates a send request before either sender acts on it, returning OK or the text of the first
 * rule that fails. The checks run in order: sender and receiver present, every comma-separated
 * receiver code known to CodeRepositoryUtil, subject present and at most 100 characters, content
 * present, type present, and a non-null operation tag that parses as an http or https URI with a
 * host.
 */
package com.weltario.framework.messageclient;

import com.centit.framework.components.CodeRepositoryUtil;
import com.centit.framework.model.basedata.NoticeMessage;

import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.lang3.StringUtils;

public class MessageUtil {
	
	/**
	 * Callers compare the result with this value using equals to tell success from an error
	 * message.
	 */
	public static final String OK = "OK";
	
	private static final String SCHEMA_HTTP = "http";
	
	private static final String SCHEMA_HTTPS = "https";
		
	private static final int DEFAULT_MSG_LENGTH = 100;
	
	public static String preCheckMessage(String sender, String receiver, NoticeMessage message) {
		if(StringUtils.isBlank(sender)||StringUtils.isBlank(receiver)) {
			return "发送人或接收人为空";
		}
		String[] receivers = receiver.split(",");
		StringBuilder errorReceivers = new StringBuilder();
		// All unknown codes are collected into one message; for "a,x,y" with x and y unknown,
		// errorReceivers becomes "x,y," and the trailing comma is cut below.
		for(String userCode : receivers) {
			if(CodeRepositoryUtil.getUserInfoByCode(userCode)==null) {
				errorReceivers.append(userCode + ",");
			}
		}
		if (StringUtils.isNotEmpty(errorReceivers)) {
			return "接收人" + errorReceivers.substring(0, errorReceivers.length()-1) + "不存在";
		}
		if(StringUtils.isBlank(message.getMsgSubject())) {
			return "消息标题为空！";
		}
		if(message.getMsgSubject().length()>DEFAULT_MSG_LENGTH){
			return "消息标题过长！";
		}
		if(StringUtils.isBlank(message.getMsgContent())) {
			return "消息内容为空！";
		}
		if(StringUtils.isBlank(message.getMsgType())) {
			return "没有指定消息类型！";
		}else if(message.getOptTag() != null) {
			String urlErrorMsg = "URL不合法！";
			URI uri;
			try {
				uri = new URI(message.getOptTag());
			} catch (URISyntaxException e) {
				return urlErrorMsg;
			}
			// A relative reference such as "/page" parses but has no host, so it is rejected here.
			if(uri.getHost() == null) {
				return urlErrorMsg;
			}
			if(!SCHEMA_HTTP.equalsIgnoreCase(uri.getScheme()) && !SCHEMA_HTTPS.equalsIgnoreCase(uri.getScheme())) {
				return urlErrorMsg;
			}
		}
		return OK;
	}
}
