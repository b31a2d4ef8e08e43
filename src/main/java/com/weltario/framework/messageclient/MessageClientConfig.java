/*
 * Spring configuration that chooses a MessageSender by the message.mq.enable setting and wraps it
 * in a NotificationCenter. When the setting reads as true, it defines a JMS queue and an
 * MQMessageSender bound to it; otherwise it defines a ConsoleMessageSender. The two conditions
 * test the same setting with opposite results, so only one of the two senders is defined for
 * notificationCenter.
 */
package com.weltario.framework.messageclient;

import com.centit.framework.components.impl.SimpleNotificationCenterImpl;
import com.centit.framework.model.adapter.MessageSender;
import com.centit.framework.model.adapter.NotificationCenter;

import org.apache.activemq.command.ActiveMQQueue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.core.JmsTemplate;

@Configuration
public class MessageClientConfig {

    /**
     * @link org.apache.activemq.command.ActiveMQQueue#setPhysicalName(String) jms目标地址配置
     * */
    @Bean("messageQueue")
    @Conditional({MessageMQEnableCondition.class})
    public ActiveMQQueue messageQueue(){
        ActiveMQQueue activeMQQueue = new ActiveMQQueue();
        // The MQ sender sends to this physical queue name.
        activeMQQueue.setPhysicalName("message");
        return activeMQQueue;
    }

    @Bean
    @Conditional({MessageMQDisableCondition.class})
    public MessageSender consoleMessageSender(){
        return new ConsoleMessageSender();
    }

    @Bean
    @Conditional({MessageMQEnableCondition.class})
    public MessageSender messageSender(JmsTemplate jmsTemplate){
        MQMessageSender messageSender = new MQMessageSender();
        messageSender.setJmsTemplate(jmsTemplate);
        // Inside a @Configuration class this call goes through Spring's proxy, so the sender
        // receives the messageQueue bean rather than a fresh queue.
        messageSender.setmQueue(messageQueue());
        return messageSender;
    }

    @Bean
    public NotificationCenter notificationCenter(MessageSender messageSender){
        SimpleNotificationCenterImpl notificationCenter = new SimpleNotificationCenterImpl();
        // The notification center forwards sends to whichever sender the conditions selected.
        notificationCenter.setRealMessageSender(messageSender);
        return notificationCenter;
    }
}
