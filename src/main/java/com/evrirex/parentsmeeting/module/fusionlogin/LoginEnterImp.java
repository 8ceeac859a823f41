/*
 * Builds a login argument bundle and routes to the "/login/Login" module through EvriRexRouter,
 * marking the start as from splash with quick login turned off.
 */
package com.evrirex.parentsmeeting.module.fusionlogin;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;

public class LoginEnterImp {

    public static void openLogin(Context context, Boolean openHome, Bundle bundle) {
        Bundle bundle_login = new Bundle();
        bundle_login.putInt(AppConfig.START_LOGIN_FROM_SPLASH, AppConfig.START_LOGIN_SPLASH);
        bundle_login.putBoolean("quickLogin", false);
        bundle_login.putBoolean("openHome", openHome);
        // The caller's extras are merged last, so any key they share, such as quickLogin or
        // openHome, replaces the default set above.
        if (bundle != null) {
            bundle_login.putAll(bundle);
        }
        EvriRexRouter.startModule(context, "/login/Login", bundle_login);
    }
}
