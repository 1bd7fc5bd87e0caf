// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345;

import com.usercenter2345.library1.model.User;

/** Answer of {@link UserCenterSDK#toLoginActivity}. */
public abstract class LoginCallBack {

    protected void onSuccess(String passId, User user, int loginType) {
    }

    protected void onFail(int code, String message) {
    }
}
