/*
 * Stand-in for KPSwitch fork addition: the Android 11+ (API 30) variant of the panel/keyboard
 * conflict helper, of which the app calls only destory(Activity) when a live room closes. The
 * served KPSwitch 1.6.2 never attaches this variant to an activity, so there is nothing to release.
 */
package cn.dreamtobe.kpswitch.util;

import android.app.Activity;

public class KPSwitchConflictUtilR {

    public static void destory(Activity activity) {
    }
}
