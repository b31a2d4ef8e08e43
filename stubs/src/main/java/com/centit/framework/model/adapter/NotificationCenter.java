/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.adapter;

public interface NotificationCenter {
    String sendAppMessage(String sender, String receiver, String msgSubject, String msgContent, String url);

    String sendWarnMessage(String sender, String receiver, String msgSubject, String msgContent, String url);
}
