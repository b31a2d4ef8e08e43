package com.weltario.framework.config.activemq;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InstallConditionTest {

    @Test
    public void needsUrlUserAndPassword() {
        assertTrue(new InstallCondition().matches(null, null));
        System.setProperty("activemq.password", "");
        try {
            assertFalse(new InstallCondition().matches(null, null));
        } finally {
            System.clearProperty("activemq.password");
        }
    }
}
