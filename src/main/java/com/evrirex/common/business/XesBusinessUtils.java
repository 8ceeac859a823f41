package com.evrirex.common.business;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;

/**
 * Small page helpers: the immersive status bar, and the source ids that tell the mall where a
 * purchase funnel started.
 */
public class XesBusinessUtils {

    /** Stored (app store) id of the content that led the user into the mall. */
    private static final String SP_FUNNEL_SOURCE_ID = "xes_mall_funnel_source_id";

    /** Stored (app store) source id of the subject page the user came from. */
    private static final String SP_SUBJECT_SOURCE_ID = "xes_mall_subject_source_id";

    /**
     * Lays the page out under a transparent status bar.
     *
     * @param lightStatusBar whether the status bar icons are dark (for a light page top)
     */
    public static void setSteep(Activity activity, boolean lightStatusBar) {
        if (activity == null) {
            return;
        }
        XesBarUtils.setFullStatusBar(activity);
        XesBarUtils.setLightStatusBar(activity, lightStatusBar);
    }

    public static void setXesFunnelSourceID(String sourceId) {
        ShareDataManager.getInstance().put(SP_FUNNEL_SOURCE_ID, sourceId == null ? "" : sourceId, 2);
    }

    /**
     * Clears the funnel source id.
     *
     * @param clearSubject whether the subject page's source id is cleared too
     */
    public static void clearXesFunnelSourceID(boolean clearSubject) {
        ShareDataManager.getInstance().put(SP_FUNNEL_SOURCE_ID, "", 2);
        if (clearSubject) {
            clearSubjectSourceId();
        }
    }

    /**
     * Records the source id carried by a subject page's jump url (its "sourceId" or "source_id"
     * query parameter).
     */
    public static void setUmsLog(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Uri uri = Uri.parse(jumpUrl);
        if (uri.isOpaque()) {
            return;
        }
        String sourceId = uri.getQueryParameter("sourceId");
        if (TextUtils.isEmpty(sourceId)) {
            sourceId = uri.getQueryParameter("source_id");
        }
        if (!TextUtils.isEmpty(sourceId)) {
            ShareDataManager.getInstance().put(SP_SUBJECT_SOURCE_ID, sourceId, 2);
        }
    }

    public static void clearSubjectSourceId() {
        ShareDataManager.getInstance().put(SP_SUBJECT_SOURCE_ID, "", 2);
    }
}
