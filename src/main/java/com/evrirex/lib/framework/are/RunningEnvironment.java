package com.evrirex.lib.framework.are;

import android.content.Context;

/**
 * The running environment of the app; the context is set by {@link ContextManager#initContext}.
 */
public class RunningEnvironment {

    public static Context sAppContext;
}
