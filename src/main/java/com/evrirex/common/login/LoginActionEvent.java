package com.evrirex.common.login;

/**
 * The user logged in (alreadyLogin true) or out. A logout carries its type: 0 when the user
 * logged out, 1 when the account service ended the login.
 */
public class LoginActionEvent {

    private final boolean alreadyLogin;

    private final int logoutType;

    public LoginActionEvent(boolean alreadyLogin) {
        this(alreadyLogin, 0);
    }

    public LoginActionEvent(boolean alreadyLogin, int logoutType) {
        this.alreadyLogin = alreadyLogin;
        this.logoutType = logoutType;
    }

    public boolean isAlreadyLogin() {
        return alreadyLogin;
    }

    public int getLogoutType() {
        return logoutType;
    }
}
