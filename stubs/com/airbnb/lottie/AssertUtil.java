/*
 * Stand-in for Lottie fork addition: opens a file from the app's assets (paths relative to the
 * assets root). open(path) takes no Context, so it reads through the application of the running
 * process.
 */
package com.airbnb.lottie;

import android.app.ActivityThread;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public class AssertUtil {

    public static InputStream open(String path) throws IOException {
        return xrsAssertOpen(ActivityThread.currentApplication(), path);
    }

    public static InputStream xrsAssertOpen(Context context, String path) throws IOException {
        return context.getAssets().open(path);
    }
}
