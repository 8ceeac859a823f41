/*
 * Event sent when the login flow finishes. It carries whether an account was already logged in,
 * plus an optional username and logout type that callers set afterwards.
 */
package com.evrirex.parentsmeeting.share.business.login;

public class LoginProcessFinishEvent {

    /**
     * true 表示已经有帐号登录了
     */
    private boolean isAlreadyLogin;

    private String username;

    public LoginProcessFinishEvent(boolean alreadyLogin) {
        isAlreadyLogin = alreadyLogin;
    }

    /**
     * 登出类型
     */
    private int logoutType;

    public int getLogoutType() {
        return logoutType;
    }

    /**
     * Returns this, so the logout type can be chained onto the constructor call.
     */
    public LoginProcessFinishEvent setLogoutType(int logoutType) {
        this.logoutType = logoutType;
        return this;
    }

    public boolean isAlreadyLogin() {
        return isAlreadyLogin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
