package com.veltetor.account.model;

/** The novel account as the novel pages receive it, in the novel service's login answer form. */
public class NovelAccountJsModel {
    public NovelAccountUserModel user;
    public boolean ok;
    public String token;
    public boolean bindMobile;
    public boolean isNew;
    public boolean isWeixinNew;
    public boolean register;
    public boolean show;

    public void setUser(NovelAccountUserModel user) {
        this.user = user;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setBindMobile(boolean bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsWeixinNew(boolean isWeixinNew) {
        this.isWeixinNew = isWeixinNew;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
