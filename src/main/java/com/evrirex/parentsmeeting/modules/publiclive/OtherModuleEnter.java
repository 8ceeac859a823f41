/*
 * Static entry points into live-course screens. One method parses a lecture URL into a numeric id
 * and opens PublicLiveDetailActivity. The others pass their arguments to a LiveVideoEnter class in
 * another module through ReflexCenter. Those target classes and methods are named by string and
 * resolved at run time. Each Class array must match the target method's parameter list exactly,
 * with primitive int.class and boolean.class where the target takes primitives.
 */
package com.evrirex.parentsmeeting.modules.publiclive;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.lib.xesrouter.route.ReflexCenter;
import com.evrirex.parentsmeeting.modules.publiclive.activity.PublicLiveDetailActivity;

public class OtherModuleEnter {

    /**************公开直播*************/
    /**
     * 直播详情页
     *
     * @param urlStr   例如 ".../Lecturelives/detailH5/36920"
     */
    public static boolean intentToPublicLiveDetailActivity(Activity activity, String urlStr) {
        try {
            int start = 0;
            // The id starts after the matched segment: 9 is the length of "detailH5/" and 4 is the
            // length of "app/". A URL that contains neither path returns false without opening
            // anything.
            if (urlStr.contains("/Lecturelives/detailH5/")) {
                start = urlStr.indexOf("detailH5/") + 9;
            } else if (urlStr.contains("/Lecturelives/app/")) {
                start = urlStr.indexOf("app/") + 4;
            } else {
                return false;
            }
            // For ".../Lecturelives/detailH5/36920?from=x", the query is cut first, then any
            // further path, leaving "36920".
            String idString = urlStr.substring(start);
            int index = idString.indexOf("?");
            if (index != -1) {
                idString = idString.substring(0, index);
            }
            index = idString.indexOf("/");
            if (index != -1) {
                idString = idString.substring(0, index);
            }
            // Cuts at the first non-digit, so "36920abc" becomes "36920". If nothing is left,
            // parseInt throws and the method returns false.
            for (int j = 0; j < idString.length(); j++) {
                char charAt = idString.charAt(j);
                if (charAt < '0' || charAt > '9') {
                    idString = idString.substring(0, j);
                    break;
                }
            }
            // Parsing and then converting back to a string drops leading zeros, so "036920" is
            // passed on as "36920".
            int id = Integer.parseInt(idString);
            PublicLiveDetailActivity.intentTo(activity, 3, id + "");
            return true;
        } catch (Exception e) {
            // Any failure, including a null urlStr, is reported with the URL as the exception
            // message, and the method returns false.
            MobclickAgent.reportError(activity, new Exception(urlStr, e));
        }
        return false;
    }


    /**************  直播   begin ****************/

    /**
     * 进入直播详情页
     * @param type 0直播间，1直播回放，2无视频直播页，3大班听课详情页
     */
    public static void intentToLiveVideoActivity(Activity activity,
                                                        String liveId, String courseName,int type) {
        // The Class array and argument array must stay in the same order as the target method's
        // parameters, or the reflective lookup will not match.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToLiveVideoActivity",
                new Class[]{Activity.class,String.class,String.class, int.class},
                new Object[]{activity,liveId,courseName,type}
        );
    }
    /**
     * 进入直播详情页
     * @param type 0直播间，1直播回放，2无视频直播页，3大班听课详情页
     */
    public static void intentToLiveVideoActivityLecture(Activity activity,
                                                 String liveId, int type) {
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToLiveVideoActivityLecture",
                new Class[]{Activity.class,String.class,int.class},
                new Object[]{activity,liveId,type}
        );

    }
    /**
     * 进入直播详情页
     * @param type 0直播间，1直播回放，2无视频直播页，3大班听课详情页
     * @param isACTION_VIEW 是不是webview进入
     */
    public static void intentToLiveVideoActivityLecture(Activity activity,
                                        String liveId, int type, boolean isACTION_VIEW) {
        // The extra boolean.class picks the four-argument overload of the same target method.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToLiveVideoActivityLecture",
                new Class[]{Activity.class,String.class,int.class, boolean.class},
                new Object[]{activity,liveId,type,isACTION_VIEW}
        );

    }
    /**
     * 进入大班回放
     */
    public static void intentToLectureLivePlayBackVideo(Activity activity,
                                              Bundle bundle, String coursId) {
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.livevideo.LiveVideoEnter",
                "intentToLectureLivePlayBackVideo",
                new Class[]{Activity.class, Bundle.class, String.class},
                new Object[]{activity, bundle, coursId}
        );
    }

    /**
     * 进入大班直播详情页
     */
    public static void intentTo(Activity activity, Bundle bundle, String url) {
        // Unlike the methods above, this one targets LiveVideoEnter in the livepublic package.
        ReflexCenter.invokeMethodWithParams(
                "com.evrirex.parentsmeeting.modules.livepublic.LiveVideoEnter",
                "intentTo",
                new Class[]{Activity.class, Bundle.class, String.class},
                new Object[]{activity, bundle, url}
        );
    }
}
