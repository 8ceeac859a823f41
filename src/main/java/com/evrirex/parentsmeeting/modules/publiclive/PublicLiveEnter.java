/*
 * Turns a lecture-live URL into a numeric id and opens PublicLiveDetailActivity with type 3. It
 * returns true only when that activity is started.
 */
package com.evrirex.parentsmeeting.modules.publiclive;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

/**
 * 公开直播 appDriver
 */

public class PublicLiveEnter {

    /**公开直播*/
    /**
     * 直播详情页
     *
     * @param urlStr   例如 ".../Lecturelives/detailH5/36920"
     */
    public static boolean intentToPublicLiveDetailActivity(Activity activity, String urlStr) {
        try {
            int start = 0;
            if (urlStr.contains("/Lecturelives/detailH5/")) {
                start = urlStr.indexOf("detailH5/") + 9;
            } else if (urlStr.contains("/Lecturelives/app/")) {
                // The id starts right after the full "/Lecturelives/app/" prefix (18 characters).
                // So "/Lecturelives/app/123/abc?x=1" is reduced to "123".
                start = urlStr.indexOf("/Lecturelives/app/") + "/Lecturelives/app/".length();
            } else {
                return false;
            }
            String idString = urlStr.substring(start);
            int index = idString.indexOf("?");
            if (index != -1) {
                idString = idString.substring(0, index);
            }
            index = idString.indexOf("/");
            if (index != -1) {
                idString = idString.substring(0, index);
            }
            for (int j = 0; j < idString.length(); j++) {
                char charAt = idString.charAt(j);
                if (charAt < '0' || charAt > '9') {
                    idString = idString.substring(0, j);
                    break;
                }
            }
            int id = Integer.parseInt(idString);
            PublicLiveDetailActivity.intentTo(activity, 3, id + "");
            return true;
        } catch (Exception e) {
            // Parse failures and a null urlStr end up here. They are reported with the URL as the
            // message, and the method returns false.
            MobclickAgent.reportError(activity, new Exception(urlStr, e));
        }
        return false;
    }
}
