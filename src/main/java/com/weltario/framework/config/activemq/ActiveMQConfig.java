package com.weltario.framework.config.activemq;

import com.weltario.framework.PlatformAPI;

import org.apache.activemq.ActiveMQConnectionFactory;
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
        connectionFactory.setTrustAllPackages(true);
        connectionFactory.setBrokerURL(activemqUrl);
        return connectionFactory;
    }

    @Bean
    @Conditional({InstallCondition.class})
    public CachingConnectionFactory cachingConnectionFactory(ActiveMQConnectionFactory connectinFactory) {
        CachingConnectionFactory cachingConnectionFactory = new CachingConnectionFactory();
        String cachesize = PlatformAPI.getSysConfigValue("activemq.cachesize");
        cachingConnectionFactory.setSessionCacheSize(Integer.valueOf(cachesize));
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
