/*
 * Holds process-wide settings in static fields, each with a plain getter and setter: a security
 * flag, a debug flag and two execution times, both starting at 60000. Setters write the shared
 * static fields directly, so any change is seen by every later caller.
 */
package com.weltario.framework.config;

import com.weltario.framework.PlatformAPI;

public class GlobalConfig {
    private GlobalConfig() {}

    private final static Integer ONE_MINUTE = 60000;
    private static Boolean securityOpen = true;
    private static Boolean debugModeOpen = false;
    private static Integer defaultExecuteTime = ONE_MINUTE;
    /**
     * Copies the value 60000 once at class load, so a later setDefaultExecuteTime does not change
     * it.
     */
    private static Integer minExecuteTime = defaultExecuteTime;

    public static boolean isSecurityOpen() {
        return securityOpen;
    }

    public static void setSecurityOpen(boolean secOpen) {
        securityOpen = secOpen;
    }

    public static Boolean getDebugModeOpen() {
        return debugModeOpen;
    }

    public static void setDebugModeOpen(Boolean openFlag) {
        debugModeOpen = openFlag;
    }

    public static int getDefaultExecuteTime() {
        return defaultExecuteTime;
    }

    public static void setDefaultExecuteTime(int t) {
        defaultExecuteTime = t;
    }

    public static int getMinExecuteTime() {
        return minExecuteTime;
    }

    public static void setMinExecuteTime(int t) {
        minExecuteTime = t;
    }

    static {
        // Runs after the field initializers and replaces the initial true. The flag ends true only
        // when the config value is exactly "false", and false for any other value or null.
        securityOpen = "false".equals(PlatformAPI.getSysConfigValue("spring.security.open"));
    }
}
