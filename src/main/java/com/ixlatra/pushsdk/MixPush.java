package com.ixlatra.pushsdk;

/**
 * The push SDK's entry. This build opens no push connection, so no user is ever bound to one.
 */
public class MixPush {

    private static final MixPush INSTANCE = new MixPush();

    private MixPush() {
    }

    public static MixPush getInstance() {
        return INSTANCE;
    }

    /**
     * Drops the user bound to this device's push connection; with no connection nothing is bound,
     * so there is nothing to drop and no unbind event follows.
     */
    public void unBindUser() {
    }
}
