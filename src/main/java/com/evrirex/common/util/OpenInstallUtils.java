package com.evrirex.common.util;

import android.app.Activity;

import com.fm.openinstall.OpenInstall;

/**
 * Starts the install attribution SDK once, after the user agreed to the privacy policy.
 */
public class OpenInstallUtils {

    private static boolean sInit;

    public static synchronized void checkInit(Activity activity) {
        if (sInit || !XesPrivacyUtils.hasConfirmedPrivacy()) {
            return;
        }
        OpenInstall.init(activity.getApplicationContext());
        sInit = true;
    }
}
