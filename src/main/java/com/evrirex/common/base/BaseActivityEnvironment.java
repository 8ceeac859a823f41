package com.evrirex.common.base;

import android.app.Activity;

/**
 * An ActivityEnvironment of the given page.
 */
public class BaseActivityEnvironment implements ActivityEnvironment {

    private final Activity activity;

    public BaseActivityEnvironment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
