/*
 * On each context refresh, registers log writers with LogAPI, but only in the root application
 * context. The case writer is registered first. An MQ writer is then built from the jmsTemplate
 * and logQueue beans and registered only when a jmsTemplate bean exists.
 */
package com.weltario.framework.logclient.config;

import com.weltario.framework.logclient.CaseLogWriter;
import com.weltario.framework.logclient.LogAPI;
import com.weltario.framework.logclient.LogWriter;
import com.weltario.framework.logclient.MQLogWriter;

import org.apache.activemq.command.ActiveMQQueue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.jms.core.JmsTemplate;
import org.springframework.stereotype.Component;

@Component
public class StartUpListener implements ApplicationListener<ContextRefreshedEvent>{

	private Logger logger = LoggerFactory.getLogger(StartUpListener.class);
    
	private LogWriter mqLogWriter;
	/**
	 * Created here and never reassigned in this class, so the null check below always passes.
	 */
	private LogWriter caseLogWriter = new CaseLogWriter();
	private JmsTemplate jmsTemplate;
	private ActiveMQQueue activeMQQueue;
    
	@Override
	public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
		ApplicationContext app = contextRefreshedEvent.getApplicationContext();
		// Events from child contexts also reach this listener; skipping them keeps the writers
		// from being registered twice.
		if(app.getParent() == null){ // 只在根容器（没有parent）中注册
			// 首先注册caseLogWriter
			if(caseLogWriter != null){
				LogAPI.resgisterLogWriter(caseLogWriter);
				logger.debug("注册案管日志写入器");
			}
			try {
				jmsTemplate = app.getBean("jmsTemplate",JmsTemplate.class);
			}catch(NoSuchBeanDefinitionException e) {
				logger.warn("没有开启MQ相关配置，日志将无法发送到ActiveMQ！");
				return;
			}
            // Once jmsTemplate is found, a logQueue bean (from LogClientConfig) must also exist.
            activeMQQueue = app.getBean("logQueue",ActiveMQQueue.class);
            mqLogWriter = new MQLogWriter(jmsTemplate,activeMQQueue);
            LogAPI.resgisterLogWriter(mqLogWriter);
            logger.debug("注册MQ日志写入器");
		}
	}

}
