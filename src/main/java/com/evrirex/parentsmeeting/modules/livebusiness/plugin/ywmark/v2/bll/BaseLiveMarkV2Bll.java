/*
 * Mark controller for live classes, built on BaseMarkV2Bll. Every started mark takes a screenshot;
 * there is no modify path. After a successful create it marks the state succeeded at once, shows
 * one of two toasts depending on a stored first-time flag, and passes the type, content and video
 * time to LiveObserver. The create URL comes from the config's "setUrl", with a default.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Data;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.File;

public abstract class BaseLiveMarkV2Bll extends BaseMarkV2Bll {

    /**
     * Used when the module config has no non-empty "setUrl" entry.
     */
    private static final String DEFAULT_LIVE_SET_URL = LiveInterConfig.HTTP_HOST + "/v1/student/video/metadata/set";

    private IMarkScreenShot mScreenShot;
    private LiveObserver mLiveObserver;
    protected int mType;
    protected String mContent;

    public BaseLiveMarkV2Bll(Context context, LiveHttpManager liveHttpManager, DLLogger logger) {
        super(context, liveHttpManager, logger);
    }

    public void initialize(int bizId, int planId, String channelId, LiveObserver observer) {
        // Until this runs, mScreenShot is null and onStartMark takes no screenshot.
        mScreenShot = buildIScreenShot();
        mLiveObserver = observer;
        initializeInternal(bizId, planId, channelId, observer, mScreenShot);
    }

    @Override
    protected void onStartMark(int type, String content) {
        super.onStartMark(type, content);

        mType = type;
        mContent = content;
        if (mScreenShot != null) {
            mScreenShot.startScreenShot();
        }
    }

    @Override
    protected void onCreateMarkSucceed(File file, MarkRequestEntity entity) {
        // Success is set before the toasts, without waiting for any list request, unlike the
        // playback controller.
        setMarkingSuccess();
        // The key is separate from the playback controller's. The first success shows the longer
        // hint toast and clears the flag; every later one shows the short toast.
        boolean isFirst = ShareDataManager.getInstance().getBoolean("sp_livevideo_mark_suc_show",
                true, 1);
        if (isFirst) {
            BigLiveToast.showToast("已标记，可在回放中查看", true);
            ShareDataManager.getInstance().put("sp_livevideo_mark_suc_show",
                    false, 1);
        } else {
            BigLiveToast.showToast("标记成功", true);
        }

        if (mLiveObserver != null) {
            // The observer gets the created entity's own type, content and videoTime, not the
            // mType and mContent fields.
            mLiveObserver.onMarkSuccess(entity.type, entity.content, entity.videoTime);
        }
    }

    protected void onClickMark(int x, int y, int w, int h) {
        // With no cached types it starts an untyped mark with type 0 and empty content; type 0
        // maps to the importance icon in MarkV2Data.getIconByType.
        if (MarkV2Data.isEmpty()) {
            onStartMark(0, "");
        } else {
            super.showPopUpWindow(x, y, w, h);
        }
    }

    @Override
    public String getCreateMarkUrl() {
        // optString returns "" for a missing key, which selects the default URL.
        String url = mModuleConfigJSONObject == null ? "" : mModuleConfigJSONObject.optString("setUrl");
        return TextUtils.isEmpty(url) ? DEFAULT_LIVE_SET_URL : url;
    }

    public static abstract class LiveObserver extends Observer {

        public abstract void onMarkSuccess(int type, String content, long timeMs);
    }
}
