/*
 * Callback that UserObserver invokes with the user id of each added, deleted or updated user.
 */
package com.weltario.framework.userlistener;

public interface IUserChangeCallback {

    void onAdd(String userid);

    void onDelete(String userid);

    void onUpdate(String userid);
}
