/*
 * REST entry for user events. POST /open/api/userChange takes a JSON UserEventData and publishes
 * it through the shared UserSubject, which runs each registered UserObserver on the request
 * thread. /open/api/testRegister registers a callback that only logs each event.
 */
package com.weltario.framework.userlistener;

import java.util.Observable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/open/api")
public class UserStatusChangeController extends Observable {

    private Logger logger = LoggerFactory.getLogger(UserStatusChangeController.class);

    @PostMapping("/userChange")
    public void trigger(@RequestBody UserEventData eventData) {
        // CallbackRegisterAPI adds observers to the UserSubject singleton, so events are published
        // there.
        UserSubject.getUserSubject().notifyObservers(eventData);
    }

    @RequestMapping("/testRegister")
    public void trigger() {
        // Each call adds another observer, so calling this endpoint three times makes every event
        // log three times.
        CallbackRegisterAPI.register(new IUserChangeCallback() {
            @Override
            public void onAdd(String userid) {
                logger.info("执行了add方法,userid为：" + userid);
            }

            @Override
            public void onDelete(String userid) {
                logger.info("执行了delete方法,userid为：" + userid);
            }

            @Override
            public void onUpdate(String userid) {
                logger.info("执行了update方法,userid为：" + userid);
            }
        });
    }
}
