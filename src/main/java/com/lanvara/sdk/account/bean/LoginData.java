package com.lanvara.sdk.account.bean;

/**
 * The data of a login reply.
 */
public class LoginData {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
