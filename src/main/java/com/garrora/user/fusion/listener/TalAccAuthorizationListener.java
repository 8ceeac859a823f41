package com.garrora.user.fusion.listener;

import com.garrora.user.fusion.entity.TalAccErrorMsg;

/**
 * Outcome of the login authorization another app asked for.
 */
public interface TalAccAuthorizationListener {

    /** The user allowed it (now or before); the other app is opened with the auth code. */
    void onAuthSuccess();

    /** The authorization state could not be read; the dialog is closed. */
    void onOpenAuthFail(TalAccErrorMsg error);
}
