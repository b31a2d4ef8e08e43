/*
 * Static entry point that lets code receive user add, update and delete events. Each register call
 * wraps the callback in a UserObserver on the shared UserSubject. Until one attempt succeeds,
 * register also posts this application's /open/api/userChange address for the three event names to
 * ip.home's /fh/events. After a "200" reply the flag stops further posts, and a failed attempt is
 * retried on the next register.
 */
package com.weltario.framework.userlistener;

import com.alibaba.fastjson.JSON;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.utils.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CallbackRegisterAPI {

    private static final Logger logger = LoggerFactory.getLogger(CallbackRegisterAPI.class);

    /**
     * Read and written only inside the synchronized register, so concurrent callers cannot both
     * post after a success.
     */
    private static boolean registeredToAuth = false;

    public static synchronized void register(IUserChangeCallback callback) {
        // The observer is added whether or not registration succeeds, so the callback stays
        // subscribed to events that reach the controller even if the post fails.
        UserSubject.getUserSubject().addObserver(new UserObserver(callback));
        if(!registeredToAuth) {
            if (registerToAuth()) {
                registeredToAuth = true;
            }
        }
    }

    private static boolean registerToAuth() {
        List<UserEventData> eventDatas = new ArrayList<>();
        String url = String.format("%s/open/api/userChange", PlatformAPI.getSysConfigValue("local.home"));
        eventDatas.add(new UserEventData("ADD_USER", url));
        eventDatas.add(new UserEventData("UPDATE_USER", url));
        eventDatas.add(new UserEventData("DELETE_USER", url));
        String postUrl = String.format("%s/fh/events", PlatformAPI.getSysConfigValue("ip.home"));
        if(logger.isDebugEnabled()) {
            logger.debug(String.format("调用Auth注册接口：%s", JSON.toJSONString(eventDatas)));
        }
        String result = HttpUtils2.post(postUrl, JSON.toJSONString(eventDatas));
        // Only the exact string "200" from HttpUtils2.post counts as success.
        if("200".equals(result)) {
            logger.debug(result);
            logger.debug("向Auth注册成功");
            return true;
        } else {
            logger.error("注册用户监听失败");
            return false;
        }
    }

    private CallbackRegisterAPI(){
        // Throwing blocks instances of this static-only class, even through reflection.
        throw new IllegalArgumentException("不支持的构造");
    }
}
