/*
 * Spring condition that matches when StringRegularOpt.isTrue accepts the message.mq.enable system
 * value; it gates the JMS queue and MQ sender beans, and MessageMQDisableCondition is its
 * negation.
 */
package com.weltario.framework.messageclient;

import com.centit.support.algorithm.StringRegularOpt;
import com.weltario.framework.PlatformAPI;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class MessageMQEnableCondition implements Condition {
    
    @Override
    public boolean matches(ConditionContext conditionContext, AnnotatedTypeMetadata annotatedTypeMetadata) {
        return StringRegularOpt.isTrue(PlatformAPI.getSysConfigValue("message.mq.enable"));
    }

}
