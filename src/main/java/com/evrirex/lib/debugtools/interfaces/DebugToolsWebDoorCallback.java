/*
 * Receives URLs from the DoraemonKit web door, forwarded by DebugTools.setWebDoorCallback.
 */
package com.evrirex.lib.debugtools.interfaces;

import android.content.Context;

public interface DebugToolsWebDoorCallback {
    void overrideUrlLoading(Context context, String url);
}
