/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit): the web door, which opens a typed URL in
 * the app.
 */
package com.didichuxing.doraemonkit.kit.webdoor;

import android.content.Context;

public class WebDoorManager {

    public interface WebDoorCallback {

        void overrideUrlLoading(Context context, String url);
    }
}
