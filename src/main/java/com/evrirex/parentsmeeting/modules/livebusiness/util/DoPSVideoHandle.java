package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.text.TextUtils;

/**
 * Paths of network videos as the player and the pre-download cache know them: the address without
 * its query (signatures, tokens) and fragment, so that one video keeps one path.
 */
public class DoPSVideoHandle {

    /**
     * The path a playback video is played and its position saved under.
     */
    public static String getPSVideoPath(String url) {
        return stripQuery(url);
    }

    /**
     * The path a video of the video plugin is looked up under in the pre-download cache.
     */
    public static String getVideoPlugPath(String url) {
        return stripQuery(url);
    }

    private static String stripQuery(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = url.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }
}
