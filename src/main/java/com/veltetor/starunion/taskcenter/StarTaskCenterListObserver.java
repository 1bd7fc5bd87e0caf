package com.veltetor.starunion.taskcenter;

/**
 * Told by StarTaskCenterManager when the task list or the user's task state changes.
 */
public interface StarTaskCenterListObserver {

    void onSuccess();

    void onError();

    void onUpdateSignInState();

    void onLogout();

    void onUserLoginComplete();
}
