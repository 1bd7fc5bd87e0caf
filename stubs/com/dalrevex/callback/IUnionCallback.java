// Stand-in for the union-login part of the user-centre SDK, which no registry serves: only the members the browser calls.
package com.dalrevex.callback;

import com.usercenter2345.library1.model.User;

/** Answer of a union login with another app's account. */
public interface IUnionCallback {
    void onSuccess(String packageName, User user);

    void onError();

    void onTimeOut();
}
