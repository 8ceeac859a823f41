package com.evrirex.common.data;

/**
 * The payload of the push that changes the user's type.
 */
public class PushItemUserTypeBean {

    private String userType;

    public String getUserType() {
        return userType;
    }
}
