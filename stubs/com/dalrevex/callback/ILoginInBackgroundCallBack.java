// Stand-in for the union-login part of the user-centre SDK, which no registry serves: only the members the browser calls.
package com.dalrevex.callback;

import com.usercenter2345.library1.model.User;

/** Answer of a silent sign-in through another app's account. */
public interface ILoginInBackgroundCallBack {
    void onLoginInBackgroundStart();

    void onSuccess(String passId, User user);

    void onError();

    void onTimeOut();
}
