/*
 * Null checks for arguments; isStrNull also treats an empty string as missing, as
 * TextUtils.isEmpty does.
 */
package com.garrora.evrirex.hybrid.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Argument checks of the SDK.
 */
public class HybridUtils {

    public static boolean isContextNull(Context context) {
        return context == null;
    }

    public static boolean isObjNull(Object object) {
        return object == null;
    }

    public static boolean isStrNull(String text) {
        return TextUtils.isEmpty(text);
    }
}
