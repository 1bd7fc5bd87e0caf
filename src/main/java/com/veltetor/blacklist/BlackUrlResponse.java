package com.veltetor.blacklist;

/**
 * The server's answer to a blacklist query: status true when the url is blacklisted.
 */
public class BlackUrlResponse {
    private boolean status;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
