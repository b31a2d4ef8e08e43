/*
 * Implements MessageSender by writing each notice to the log instead of delivering it. Once
 * MessageUtil.preCheckMessage returns OK, it turns each comma-separated receiver code into a user
 * name through CodeRepositoryUtil. It then logs the sender, the names, the message kind, subject,
 * content and current time, and returns OK.
 */
package com.weltario.framework.messageclient;

import com.centit.framework.components.CodeRepositoryUtil;
import com.centit.framework.model.adapter.MessageSender;
import com.centit.framework.model.basedata.NoticeMessage;
import com.centit.support.algorithm.DatetimeOpt;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConsoleMessageSender implements MessageSender {

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Override
    public String sendMessage(String sender, String receiver, NoticeMessage message) {
        // Any result other than OK is the validation error text, and it is returned unchanged, so
        // nothing is logged for a rejected message.
        if (!MessageUtil.OK.equals(MessageUtil.preCheckMessage(sender, receiver, message)))
            return MessageUtil.preCheckMessage(sender, receiver, message);
        String[] receivers = receiver.split(",");
        StringBuilder receiverName = new StringBuilder();
        // A separator goes before every name but the first, so codes "u1,u2" yield "name1,name2"
        // with no trailing comma.
        for (String userCode : receivers) {
            if (receiverName.length() > 0) {
                receiverName.append(",");
            }
            receiverName.append(CodeRepositoryUtil.getUserInfoByCode(userCode).getUserName());
        }
        // Message type "0" is logged as a warning message; any other type is logged as an app
        // push.
        logger.info(String.format("%s给%s发了一条%s:\n"
                        + "消息主题：%s\n"
                        + "消息内容：%s\n"
                        + "发送时间：%s\n",
                sender, receiverName.toString(),
                message.getMsgType().equals("0") ? "预警消息" : "应用推送",
                message.getMsgSubject(), message.getMsgContent(), DatetimeOpt.currentDatetime()));
        return MessageUtil.OK;
    }
}
