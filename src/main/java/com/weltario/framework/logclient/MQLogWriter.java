/*
 * Publishes each log bean to one JMS destination through a JmsTemplate. When built with the
 * no-argument constructor or null arguments, save only logs a warning.
 */
package com.weltario.framework.logclient;

import com.alibaba.fastjson.JSON;
import com.weltario.framework.logclient.bean.LogTransferBean;

import java.io.Serializable;

import javax.jms.Destination;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsTemplate;

/**
 * 操作日志（MQ发送器）
 *
 */
public class MQLogWriter implements LogWriter {
    private Logger logger = LoggerFactory.getLogger(MQLogWriter.class);
    private JmsTemplate jmsTemplate;
    private Destination mQueue;

    public MQLogWriter() {

    }

    public MQLogWriter(JmsTemplate jmsTemplate, Destination mQueue) {
        this.jmsTemplate = jmsTemplate;
        this.mQueue = mQueue;
    }

    private void sendMessage(final Serializable log) {
        if (jmsTemplate == null || mQueue == null) {
            logger.warn("没有开启MQ相关配置，日志将无法发送到桌面！");
            return;
        }
        // The template's message converter picks the message type. With the default converter, a
        // Serializable becomes an ObjectMessage, which ActiveMQ deserializes only for the trusted
        // packages set in ActiveMQConfig.
        jmsTemplate.convertAndSend(mQueue, log);
    }

    @Override
    public void save(LogTransferBean logBean) {
        logger.debug("日志被推送到MQ队列:{}", JSON.toJSONString(logBean));
        sendMessage(logBean);
    }
}
