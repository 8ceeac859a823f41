package com.evrirex.parentsmeeting.modules.contentcenter.event;

/**
 * Posted when the home list reports the user's relationship type (the "user_type" of its public
 * data), so that other pages can follow the change.
 */
public class UserTypeUpdateEvent {

    private final String userType;

    public UserTypeUpdateEvent(String userType) {
        this.userType = userType;
    }

    public String getUserType() {
        return userType;
    }
}
