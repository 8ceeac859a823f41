/*
 * Stand-in for the OpenInstall SDK (com.fm.openinstall): receives the wake-up data. The finish
 * callback passes the data on to onWakeUp when there is data and no error.
 */
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.Error;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);

    public void onWakeUpFinish(AppData appData, Error error) {
        if (error == null && appData != null) {
            onWakeUp(appData);
        }
    }
}
