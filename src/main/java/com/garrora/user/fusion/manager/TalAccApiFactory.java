/*
 * Holds one session and one instance of each API for the whole process. They are created once,
 * when this class is first used, and handed out by the static getters.
 */
package com.garrora.user.fusion.manager;

/**
 * The APIs of the account SDK, one of each per process.
 */
public class TalAccApiFactory {

    /**
     * Shared by everything that reads or changes the login token: the request layer reads it, and
     * logins and identity switches update it.
     */
    private static final TalAccSession SESSION = new TalAccSession();

    private static final ITalAccRequestApi REQUEST_API = new TalAccRequestApiImpl();

    private static final ITalAccIdentityChangeApi IDENTITY_CHANGE_API = new TalAccIdentityChangeApiImpl();

    private static final ITalAccQuickLogInApi QUICK_LOGIN_API = new TalAccQuickLoginApiImpl();

    public static TalAccSession getTalAccSession() {
        return SESSION;
    }

    public static ITalAccRequestApi getTalAccRequestApi() {
        return REQUEST_API;
    }

    public static ITalAccIdentityChangeApi getTalAccIdentityChangeApi() {
        return IDENTITY_CHANGE_API;
    }

    public static ITalAccQuickLogInApi getTalAccQuickLoginApi() {
        return QUICK_LOGIN_API;
    }
}
