/*
 * Forwards an activity and request code to XesCaptureActivity.start, giving callers one entry
 * point to the capture screen.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.capture;

import android.app.Activity;

import com.evrirex.parentsmeeting.modules.happyexplore.capture.ui.XesCaptureActivity;

public class CaptureEnter {
    public static void start(Activity activity, int requestCode) {
        XesCaptureActivity.start(activity, requestCode);
    }
}
