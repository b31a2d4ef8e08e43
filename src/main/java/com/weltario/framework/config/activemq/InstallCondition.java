/*
 * Decides whether the ActiveMQ beans are registered. Spring calls matches for each bean annotated
 * with this condition, and it passes only when activemq.url, activemq.username and
 * activemq.password all read as non-empty from system config.
 */
package com.weltario.framework.config.activemq;

import com.weltario.framework.PlatformAPI;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

/**
 * 验证 ActiveMQ 配置条件
 *
 */
public class InstallCondition implements Condition {

    Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public boolean matches(ConditionContext conditionContext, AnnotatedTypeMetadata annotatedTypeMetadata) {
        String activemqUrl = PlatformAPI.getSysConfigValue("activemq.url");
        String username = PlatformAPI.getSysConfigValue("activemq.username");
        String password = PlatformAPI.getSysConfigValue("activemq.password");
        // An empty username or password alone turns MQ off even when a URL is set. Both outcomes
        // log only at debug level.
        if (StringUtils.isNotEmpty(activemqUrl)
                && StringUtils.isNotEmpty(username)
                && StringUtils.isNotEmpty(password)) {
            logger.debug("ActiveMQ配置信息读取成功，准备加载配置Bean。如不需要启动ActiceMQ，请将system.properties中的activemq相关配置去掉！");
            return true;
        } else {
            logger.debug("ActiveMQ配置信息不全，跳过ActiceMQ相关配置。如需启动ActiveMQ，请在system.properties中的activemq相关的配置打开");
            return false;
        }
    }
}
