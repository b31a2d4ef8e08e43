/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.basedata;

public class NoticeMessage {
    private final String msgSubject;
    private final String msgContent;
    private final String msgType;
    private final String optTag;

    public NoticeMessage(String msgSubject, String msgContent, String msgType, String optTag) {
        this.msgSubject = msgSubject;
        this.msgContent = msgContent;
        this.msgType = msgType;
        this.optTag = optTag;
    }

    public String getMsgSubject() {
        return msgSubject;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getOptTag() {
        return optTag;
    }
}
