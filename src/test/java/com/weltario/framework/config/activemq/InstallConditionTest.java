/*
 * Checks the condition that decides whether the broker setup is installed, and that the broker
 * refuses object messages whose classes it does not allow.
 */
package com.weltario.framework.config.activemq;

import com.weltario.framework.config.FrameworkHarness;

import java.net.URI;

import org.junit.Test;
import org.springframework.jms.JmsException;
import org.springframework.jms.core.JmsTemplate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class InstallConditionTest {

    @Test
    public void needsUrlUserAndPassword() {
        // Null arguments are accepted, and the shipped settings pass. An empty activemq.password
        // system property then makes the check fail, so an empty value counts as missing.
        assertTrue(new InstallCondition().matches(null, null));
        System.setProperty("activemq.password", "");
        try {
            assertFalse(new InstallCondition().matches(null, null));
        } finally {
            System.clearProperty("activemq.password");
        }
    }

    @Test
    public void objectMessagesOfOtherPackagesAreRefused() throws Exception {
        JmsTemplate jms = FrameworkHarness.jms(3000);
        // java.net.URI is Serializable, so the template sends it as an object message. Reading it
        // back fails, and the error names the refused class.
        jms.convertAndSend("other", new URI("http://localhost/case/1"));
        try {
            jms.receiveAndConvert("other");
            fail();
        } catch (JmsException e) {
            assertTrue(e.getMessage().contains("java.net.URI"));
        }
    }
}
