package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the address of the game rank page from the configured one.
 */
public class RankUrlExpander {

    /**
     * The configured rank page with the plan and the student added as query parameters
     * ("planId", "stuId"). An empty address is returned as it is.
     */
    public static String expandUrl(String url, String planId, String stuId) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("planId", planId == null ? "" : planId)
                .appendQueryParameter("stuId", stuId == null ? "" : stuId)
                .build()
                .toString();
    }
}
