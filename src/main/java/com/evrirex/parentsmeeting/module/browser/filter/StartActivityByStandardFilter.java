/*
 * Tells whether a URI should be opened the standard way: true only when its "m" query parameter
 * exactly equals an entry of moduleSet.
 */
package com.evrirex.parentsmeeting.module.browser.filter;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class StartActivityByStandardFilter {
    public static final List<String> moduleSet = Arrays.asList(
            "contentcenter/communityVideoDetail"
    );

    public static boolean needStartByStandard(Uri uri) {
        // A missing "m" gives null, which never equals the non-null entries, so the result is
        // false.
        String m = uri.getQueryParameter("m");
        for (String s : moduleSet) {
            if (TextUtils.equals(s, m)) {
                return true;
            }
        }
        return false;
    }
}
