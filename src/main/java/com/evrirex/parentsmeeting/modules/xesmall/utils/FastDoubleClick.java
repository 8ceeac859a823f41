/*
 * Reports whether a call comes within 1000 ms of the last accepted call, using one static
 * timestamp shared by all callers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.os.SystemClock;

public class FastDoubleClick {

    //不能一秒钟之内点击，防止连点
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if ( time - lastClickTime < 1000L) {
            return true;
        }
        // Only accepted calls move the timestamp. After an accepted call at 5000 ms, a call at
        // 5600 returns true and one at 6100 returns false.
        lastClickTime = time;
        return false;
    }

}
