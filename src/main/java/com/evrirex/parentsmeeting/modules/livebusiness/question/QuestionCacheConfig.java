/*
 * Holds a constant debug flag set to false, plus two static debug hooks that take a message string
 * or a Context.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import android.content.Context;

public class QuestionCacheConfig {
    public final static boolean isDebug = false;

    public static void debugToast(final String str){
    }

    public static void debugView(Context context) {
    }
}
