/*
 * Static helpers for the floating window: cutting text to a length with an ellipsis, and reading
 * the display size through a view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.floatwindow.tool;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

public class SoundWavesTool {

    public static Activity activity;

    public static Bundle bundle;


    public static String subStringWithDot(String backString, int len) {
        String reString = backString;
        // Example: "abcdef" with len 4 gives "abcd..."; a string of len characters or fewer comes
        // back unchanged.
        if (backString.length() > len) {
            reString = backString.substring(0, len) + "...";
        }
        return reString;
    }

    public static void launchBigLiveVideoActivity(final Activity activity) {

    }

    public static Point getDisplaySize(View view) {
        final Point point = new Point();
        // Needs an attached view, since getDisplay returns null otherwise.
        view.getDisplay().getSize(point);
        return point;
    }

}
