// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.callback;

import com.usercenter2345.library1.model.User;

/** Answer of {@link com.usercenter2345.UserCenterSDK#requestUserInfo}. */
public interface UserInfoRequestCallBack {
    void onSuccess(User user, String passId);

    void onFail(int code, String message);
}
