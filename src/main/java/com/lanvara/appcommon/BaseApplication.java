/*
 * Application subclass that publishes its own instance in the static mApp field once onCreate
 * runs.
 */
package com.lanvara.appcommon;

import android.app.Application;

public class BaseApplication extends Application {
    public static BaseApplication mApp;
    public static final String TAG = BaseApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

        mApp = this;
    }
}
