/*
 * Process-wide Observable singleton that carries user events from the controller to the registered
 * UserObservers.
 */
package com.weltario.framework.userlistener;

import java.util.Observable;

public class UserSubject extends Observable {

    private static UserSubject userSubject = new UserSubject();

    public static UserSubject getUserSubject() {
        return userSubject;
    }

    @Override
    public void notifyObservers(Object arg) {
        // Observable notifies only when it is marked changed and clears that mark on notify, so
        // setting it here makes every call deliver, including a repeat of the same event.
        super.setChanged();
        super.notifyObservers(arg);
    }
}
