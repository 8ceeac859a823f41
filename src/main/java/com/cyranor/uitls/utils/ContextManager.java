package com.cyranor.uitls.utils;

import android.app.Application;
import android.content.Context;

/**
 * The application the camera library works for.
 */
public class ContextManager {

    private static volatile Application application;

    public static void initContext(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
