package com.lanvara.appcommon.util;

import android.database.Cursor;

/**
 * Small helpers of the app layer.
 */
public class AppCommonUtil {

    /** Closes a cursor that may be null or already closed. */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
