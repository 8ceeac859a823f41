/*
 * Recognises the app's own URL schemes and rewrites links to the current business line's scheme.
 * isAppScheme prefix-matches trimmed text against SCHEME_WHITE, and changeScheme uses
 * AppBaseInfo's line checks to pick a replacement.
 */
package com.evrirex.lib.framework.config;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;

public class AppSchemeInfo {
    private static String WxScheme = "xeswangxiao://";
    private static String QaScheme = "xeswxquality://";
    private static String subScheme = "xeswxsubject://";
    private static String hsScheme = "xeswxhs://";

    public static String[] SCHEME_WHITE = {"xeswangxiao://", "xeswxquality://", "xeswxsubject://", "xeswxhs://"};

    /**
     * 判断是否属于app scheme  白名单
     *
     * @param scheme
     * @return
     */
    public static boolean isAppScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        for (int i = 0; i < SCHEME_WHITE.length; i++) {
            if (scheme.trim().startsWith(SCHEME_WHITE[i])) {
                return true;
            }
        }

        return false;

    }

    /**
     * 判断是否属于app scheme  白名单
     *
     * @param uri
     * @return
     */
    public static boolean isAppScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        return isAppScheme(uri.toString());
    }

    public static String changeScheme(URI mUri) {
        if (mUri != null) {
            return changeScheme(mUri.toString());
        } else {
            // The String overload returns a null argument as null, but this one gives "".
            return "";
        }
    }

    public static String changeScheme(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            scheme = scheme.trim();
            if (AppBaseInfo.isHighSchoolApp()) {
                scheme = scheme.replace(WxScheme, hsScheme);
            } else if (AppBaseInfo.isSubjectApp()) {
                scheme = scheme.replace(WxScheme, subScheme);
            }
        }
        return scheme;
    }
}
