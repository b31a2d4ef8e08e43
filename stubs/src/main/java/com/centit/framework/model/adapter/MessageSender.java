/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.adapter;

import com.centit.framework.model.basedata.NoticeMessage;

public interface MessageSender {
    /** @return "OK" when sent, else the reason it was refused */
    String sendMessage(String sender, String receiver, NoticeMessage message);
}
