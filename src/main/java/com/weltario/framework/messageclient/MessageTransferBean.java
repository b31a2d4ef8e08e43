/*
 * Serializable payload that MQMessageSender fills from a NoticeMessage and puts on the JMS queue,
 * so its fields make up the queued message format. serialVersionUID is fixed at 1, so changing the
 * fields changes the serialized form without changing the version.
 */
package com.weltario.framework.messageclient;

import java.io.Serializable;

public class MessageTransferBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int msgType;
		
	private String msgSubject;
	
	private String msgContent;
	
	/**
	 * Holds the notice's operation tag, which MessageUtil accepts only as an http or https URL
	 * with a host.
	 */
	private String optUrl;
		
	private String sender;
	
	private String receiver;
	
	/**
	 * Named values for msgType; MQMessageSender stores whatever integer the notice type parses to
	 * and does not compare it with these.
	 */
	public static final int MSG_WARN = 0;
	
	public static final int MSG_APPPUSH = 1;


	public int getMsgType() {
		return msgType;
	}


	public String getMsgSubject() {
		return msgSubject;
	}


	public String getMsgContent() {
		return msgContent;
	}


	public String getOptUrl() {
		return optUrl;
	}


	public String getSender() {
		return sender;
	}


	public String getReceiver() {
		return receiver;
	}


	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}


	public void setMsgSubject(String msgSubject) {
		this.msgSubject = msgSubject;
	}


	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}


	public void setOptUrl(String optUrl) {
		this.optUrl = optUrl;
	}


	public void setSender(String sender) {
		this.sender = sender;
	}


	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}
	
}
