/*
 * Opens the phone's dialer with a number filled in; placing the call is left to the user.
 */
package com.evrirex.lib.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class TelUtil {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        // Starting an activity from a context that is not an activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
