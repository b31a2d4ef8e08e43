/*
 * Builds the JMS stack as three chained beans: an ActiveMQ connection factory configured from
 * system config, a CachingConnectionFactory wrapping it, and a JmsTemplate on top. Spring injects
 * each bean into the next by type. All three carry InstallCondition, so they are created together
 * or not at all. The config values are read once, when the beans are created.
 */
package com.weltario.framework.config.activemq;

import com.weltario.framework.PlatformAPI;

import java.util.Arrays;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.jms.connection.CachingConnectionFactory;
import org.springframework.jms.core.JmsTemplate;

@Configuration
public class ActiveMQConfig {

    @Bean
    @Conditional({InstallCondition.class})
    public ActiveMQConnectionFactory connectinFactory() {
        ActiveMQConnectionFactory connectionFactory = new ActiveMQConnectionFactory();
        String activemqUrl = PlatformAPI.getSysConfigValue("activemq.url");
        // Limits which packages ObjectMessage bodies may be deserialized from. LogTransferBean,
        // under com.weltario, qualifies.
        connectionFactory.setTrustedPackages(Arrays.asList("com.weltario", "java.lang", "java.util"));
        connectionFactory.setBrokerURL(activemqUrl);
        connectionFactory.setUserName(PlatformAPI.getSysConfigValue("activemq.username"));
        connectionFactory.setPassword(PlatformAPI.getSysConfigValue("activemq.password"));
        return connectionFactory;
    }

    @Bean
    @Conditional({InstallCondition.class})
    public CachingConnectionFactory cachingConnectionFactory(ActiveMQConnectionFactory connectinFactory) {
        CachingConnectionFactory cachingConnectionFactory = new CachingConnectionFactory();
        String cachesize = PlatformAPI.getSysConfigValue("activemq.cachesize");
        // Without activemq.cachesize, Spring's default of one cached session stays. A non-numeric
        // value throws NumberFormatException and fails bean creation.
        if (StringUtils.isNotEmpty(cachesize)) {
            cachingConnectionFactory.setSessionCacheSize(Integer.valueOf(cachesize));
        }
        cachingConnectionFactory.setTargetConnectionFactory(connectinFactory);
        return cachingConnectionFactory;
    }

    @Bean
    @Conditional({InstallCondition.class})
    public JmsTemplate jmsTemplate(CachingConnectionFactory cachingConnectionFactory) {
        JmsTemplate jmsTemplate = new JmsTemplate();
        jmsTemplate.setConnectionFactory(cachingConnectionFactory);
        return jmsTemplate;
    }
}
