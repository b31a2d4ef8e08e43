/*
 * Mutable holder of an event name, a URL and a user id. The no-argument constructor leaves all
 * three null. The two-argument constructor leaves userid null until setUserid is called.
 */
package com.weltario.framework.userlistener;

/**
 * 用户变更事件
 */
public class UserEventData {

    private String eventName;
    private String url;
    private String userid;

    public UserEventData() {
    }

    public UserEventData(String eventName, String url) {
        this.eventName = eventName;
        this.url = url;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
