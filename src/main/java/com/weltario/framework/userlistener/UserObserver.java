/*
 * Adapts an IUserChangeCallback to java.util.Observer. For each UserEventData that UserSubject
 * publishes, it calls onAdd, onUpdate or onDelete according to the event name and passes the user
 * id. Null and non-UserEventData arguments are ignored, and unknown event names are logged as
 * errors.
 */
package com.weltario.framework.userlistener;

import com.alibaba.fastjson.JSON;

import java.util.Observable;
import java.util.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserObserver implements Observer {
    /**
     * These names must match those that CallbackRegisterAPI registers.
     */
    final static String EVENT_ADD_USER = "ADD_USER";
    final static String EVENT_UPDATE_USER = "UPDATE_USER";
    final static String EVENT_DELETE_USER = "DELETE_USER";
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    private IUserChangeCallback callback;

    UserObserver(IUserChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (logger.isDebugEnabled()) {
            logger.debug(String.format("触发用户增删改操作：%s", JSON.toJSONString(arg)));
        }
        if (arg == null) {
            return;
        }
        if (arg instanceof UserEventData) {
            UserEventData eventData = (UserEventData) arg;
            // A UserEventData with a null event name makes this string switch throw
            // NullPointerException.
            switch (eventData.getEventName()) {
                case EVENT_ADD_USER:
                    callback.onAdd(eventData.getUserid());
                    break;
                case EVENT_UPDATE_USER:
                    callback.onUpdate(eventData.getUserid());
                    break;
                case EVENT_DELETE_USER:
                    callback.onDelete(eventData.getUserid());
                    break;
                default:
                    logger.error("未知事件类型");
                    break;
            }
        }
    }
}
