/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.components.impl;

import com.centit.framework.model.adapter.MessageSender;
import com.centit.framework.model.adapter.NotificationCenter;
import com.centit.framework.model.basedata.NoticeMessage;

/** builds the notice and hands it to the real sender */
public class SimpleNotificationCenterImpl implements NotificationCenter {
    private static final String MSG_TYPE_WARN = "0";
    private static final String MSG_TYPE_APP = "1";
    private MessageSender realMessageSender;

    public void setRealMessageSender(MessageSender realMessageSender) {
        this.realMessageSender = realMessageSender;
    }

    @Override
    public String sendAppMessage(String sender, String receiver, String msgSubject, String msgContent, String url) {
        return realMessageSender.sendMessage(sender, receiver, new NoticeMessage(msgSubject, msgContent, MSG_TYPE_APP, url));
    }

    @Override
    public String sendWarnMessage(String sender, String receiver, String msgSubject, String msgContent, String url) {
        return realMessageSender.sendMessage(sender, receiver, new NoticeMessage(msgSubject, msgContent, MSG_TYPE_WARN, url));
    }
}
