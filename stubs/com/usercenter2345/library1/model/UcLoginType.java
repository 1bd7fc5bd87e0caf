// Stand-in for the user-centre sign-in SDK, which no registry serves: only the members the browser calls.
package com.usercenter2345.library1.model;

/** The ways of signing in that the login screen offers. */
public enum UcLoginType {
    PHONE, PASSWORD, QQ, WX
}
