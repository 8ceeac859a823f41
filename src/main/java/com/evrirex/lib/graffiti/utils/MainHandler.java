package com.evrirex.lib.graffiti.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the main thread: what is posted to it runs there.
 */
public class MainHandler extends Handler {

    public MainHandler() {
        super(Looper.getMainLooper());
    }
}
