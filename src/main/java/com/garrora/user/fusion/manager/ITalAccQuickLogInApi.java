package com.garrora.user.fusion.manager;

import android.app.Activity;

import com.garrora.user.fusion.config.TalAccOpAuthLoginConfig;
import com.garrora.user.fusion.config.TalAccShareLoginConfig;
import com.garrora.user.fusion.listener.TalAccQuickLoginListener;

/**
 * One-key login: with an account shared by another app of the service, or the phone number the
 * mobile operator confirms.
 */
public interface ITalAccQuickLogInApi {

    /** Opens the page; it stays until {@link #quitQuickLogin}. */
    void openQuickLoginManualClose(Activity activity, TalAccShareLoginConfig shareLoginConfig,
                                   TalAccOpAuthLoginConfig opAuthLoginConfig, TalAccQuickLoginListener listener);

    void quitQuickLogin();
}
