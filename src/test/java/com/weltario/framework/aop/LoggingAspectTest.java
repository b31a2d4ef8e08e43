/*
 * Checks when LoggingAspect logs a service call's execution time, by capturing its Logback output
 * in a list appender. Nothing is logged while debug mode is off. Nothing is logged either while
 * debug mode is on but the call is faster than the minimum time. One entry appears once the
 * minimum is 0. A proxy made by hand then shows that an argument Jackson cannot serialize still
 * gets a timed entry and the same return value. GlobalConfig is static and shared, so the finally
 * block puts both settings back.
 */
package com.weltario.framework.aop;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;
import com.weltario.framework.config.FrameworkHarness;
import com.weltario.framework.config.GlobalConfig;
import com.weltario.framework.config.system.ISystemConfigService;

import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.springframework.aop.aspectj.annotation.AspectJProxyFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LoggingAspectTest {

    @Test
    public void serviceCallsAreTimedOnlyInDebugModeAboveMinimum() {
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        // A ListAppender drops events until it is started.
        appender.start();
        ((Logger) LoggerFactory.getLogger(LoggingAspect.class)).addAppender(appender);
        ISystemConfigService service = FrameworkHarness.ROOT.getBean(ISystemConfigService.class);
        try {
            // Debug mode is still off here, so this call must add nothing to the list.
            service.registerIgnoreUrls();
            GlobalConfig.setDebugModeOpen(true);
            service.registerIgnoreUrls();
            assertEquals(0, appender.list.size());
            // With a minimum of 0 every call qualifies, so the next call adds exactly one entry.
            GlobalConfig.setMinExecuteTime(0);
            service.registerIgnoreUrls();
            assertEquals(1, appender.list.size());
            assertTrue(appender.list.get(0).getFormattedMessage().contains(".registerIgnoreUrls方法执行耗时 "));

            // AspectJProxyFactory applies the context's aspect bean to an object that is not
            // itself a bean.
            AspectJProxyFactory factory = new AspectJProxyFactory(new EchoServiceImpl());
            factory.addAspect(FrameworkHarness.ROOT.getBean(LoggingAspect.class));
            Object notJson = new Object();
            // The same instance must come back, and the second log entry shows the call was still
            // timed.
            assertSame(notJson, factory.<EchoServiceImpl>getProxy().echo(notJson));
            assertEquals(2, appender.list.size());
        } finally {
            // Reset is needed because other tests, such as SecurityTest, expect debug mode off and
            // the default minimum of 60000.
            GlobalConfig.setDebugModeOpen(false);
            GlobalConfig.setMinExecuteTime(GlobalConfig.getDefaultExecuteTime());
            ((Logger) LoggerFactory.getLogger(LoggingAspect.class)).detachAppender(appender);
        }
    }
}

/** a service whose argument Jackson cannot serialize */
class EchoServiceImpl {
    public Object echo(Object arg) {
        return arg;
    }
}
