/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall): install and wake-up attribution. The
 * attribution data comes from the vendor's server, which is not reached here, so no install or
 * wake-up data is ever delivered and the adapters are not called.
 */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;

public final class OpenInstall {

    private OpenInstall() {
    }

    public static void init(Context context) {
        // Nothing to set up without the attribution server.
    }

    public static void getInstall(AppInstallAdapter adapter) {
        // No attribution server, no install data.
    }

    public static void getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        // No attribution server, no wake-up data.
    }
}
