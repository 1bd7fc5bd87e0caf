// Stand-in for the business ad SDK, which no registry serves: only the members the browser calls.
// No ad ever fills here.
package com.we.model;

/** The host's answer to an ad page's request: a code and the account id. */
public class InteractiveParams {

    private int code;
    private String passId;

    public void setCode(int code) {
        this.code = code;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }
}
