/*
 * Spring configuration that supplies the ActiveMQ queue that log messages are sent to, as a single
 * bean.
 */
package com.weltario.framework.logclient.config;

import org.apache.activemq.command.ActiveMQQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LogClientConfig {

	private Logger logger = LoggerFactory.getLogger(LogClientConfig.class);
	
    /**
     * StartUpListener looks this bean up by the name logQueue, so renaming it stops the MQ writer
     * from being registered.
     */
    @Bean("logQueue")
    public  ActiveMQQueue activeMQQueue() {
    	ActiveMQQueue activeMQQueue = new ActiveMQQueue();
    	activeMQQueue.setPhysicalName("logQueue");
    	return activeMQQueue;
    }
    

    
}
