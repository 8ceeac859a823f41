/*
 * Prepares playback video paths. A null URL is reported as a caught exception and yields null, a
 * URL containing "http" anywhere goes through DoPSVideoHandle.getPSVideoPath, and anything else is
 * returned unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.evrirex.common.base.XrsCrashReport;

public class LiveBackVideoPlayerUtils {
    public static String handleBackVideoPath(String url) {
        if(url == null){
            XrsCrashReport.postCatchedException(new Exception());
            return null;
        }
        boolean http = url.contains("http");
        boolean https = url.contains("https");
        if (http || https) {
            url = DoPSVideoHandle.getPSVideoPath(url);
        }
        return url;
    }
}
