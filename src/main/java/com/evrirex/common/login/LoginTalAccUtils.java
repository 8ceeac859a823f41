package com.evrirex.common.login;

import com.evrirex.common.tasks.InitTallaccSdkTask;
import com.garrora.user.fusion.manager.TalAccSdk;

/**
 * The account SDK behind the login.
 */
public class LoginTalAccUtils {

    /** Whether the account SDK is initialised in this process. */
    public static boolean loginIsInit() {
        return TalAccSdk.getInstance().isInited();
    }

    /** Initialises the account SDK now, whatever the consent state, unless it is already. */
    public static void initTalAccSDK() {
        if (!loginIsInit()) {
            new InitTallaccSdkTask(true).run();
        }
    }
}
