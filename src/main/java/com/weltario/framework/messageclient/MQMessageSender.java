/*
 * Implements MessageSender by copying a validated NoticeMessage into a serializable
 * MessageTransferBean and handing it to a Spring JmsTemplate for the configured destination. Both
 * setters must be called before sending, because the private send uses the jmsTemplate and mQueue
 * fields directly.
 */
package com.weltario.framework.messageclient;

import com.centit.framework.model.adapter.MessageSender;
import com.centit.framework.model.basedata.NoticeMessage;

import java.io.Serializable;

import javax.jms.Destination;

import org.springframework.jms.core.JmsTemplate;

public class MQMessageSender implements MessageSender {

    private JmsTemplate jmsTemplate;

    private Destination mQueue;

    public MQMessageSender() {
    }

    public void setJmsTemplate(JmsTemplate jmsTemplate) {
        this.jmsTemplate = jmsTemplate;
    }

    public void setmQueue(Destination mQueue) {
        this.mQueue = mQueue;
    }

    /**
     * JmsTemplate's message converter turns the serializable bean into a JMS message for mQueue.
     */
    private void sendMessage(Serializable message) {
        jmsTemplate.convertAndSend(mQueue, message);
    }

    @Override
    public String sendMessage(String sender, String receiver, NoticeMessage message) {
        if (!MessageUtil.OK.equals(MessageUtil.preCheckMessage(sender, receiver, message)))
            return MessageUtil.preCheckMessage(sender, receiver, message);
        MessageTransferBean messageTransferBean = new MessageTransferBean();
        messageTransferBean.setMsgContent(message.getMsgContent());
        messageTransferBean.setMsgSubject(message.getMsgSubject());
        // The notice type is a string but the bean holds an int; a value that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        messageTransferBean.setMsgType(Integer.valueOf(message.getMsgType()));
        messageTransferBean.setReceiver(receiver);
        messageTransferBean.setSender(sender);
        // The notice's operation tag travels in optUrl; MessageUtil has already checked that it is
        // an http or https URL when it is non-null.
        messageTransferBean.setOptUrl(message.getOptTag());
        sendMessage(messageTransferBean);
        return MessageUtil.OK;
    }
}
