/*
 * Replays the flash and read moments during playback, using the base playback driver's mBll, which
 * createBll builds. startInteract reads a history entry and starts the Bll once for each distinct
 * interaction id. endInteract, or leaving class mode, removes the plugin. A seek out of range
 * sends a forced pub=false message through activeInteract.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.driver.playback;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseLivePlayBackPluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1v6主讲老师闪光时刻回放驱动
 *
 */
public class FlashMoment1V6PlaybackDriver extends BaseLivePlayBackPluginDriver<FlashMomentBll> {

    /**
     * Id of the last interaction started, used to ignore repeated history entries for the same
     * interaction.
     */
    private String mCurrentInteractId;

    private boolean isReadMoment;

    public FlashMoment1V6PlaybackDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
    }


    @Override
    protected void startInteract(JSONObject skipHistory, boolean required) {
        // The required flag doubles as the read-moment flag and is kept so onSeekRangeOut can pass
        // it back.
        this.isReadMoment = required;
        String interactId = null;
        try {
            if (skipHistory.has("interactionId")) {
                interactId = skipHistory.getString("interactionId");
            }

            // TextUtils.equals treats two nulls as equal, and the field starts null. So an entry
            // without interactionId is skipped when no id has been started yet.
            if (isSameInteract(interactId)) {
                return;
            }

            this.mCurrentInteractId = interactId;
            String pubTime = "";
            if (skipHistory.has("pubTime")) {
                pubTime = skipHistory.getString("pubTime");
            }
            int duration = skipHistory.has("duration") ? skipHistory.getInt("duration") : 0;
            // Playback history uses the key "gold" where the live message uses "goldNum". Missing
            // values default to 0.
            int gold = skipHistory.has("gold") ? skipHistory.getInt("gold") : 0;

            // The resource id is set only for the read moment.
            if (required) {
                mBll.setResourceId(skipHistory.optString("resourceId"));
            }
            mBll.setReadMoment(required);
            mBll.setInteractId(interactId);
            mBll.startInteraction(pubTime, duration, gold);

        } catch (JSONException e) {

        }
    }

    private boolean isSameInteract(String interactId) {
        return TextUtils.equals(interactId, mCurrentInteractId);
    }

    @Override
    protected void endInteract(JSONObject skipHistory) {
        destroySelf();
    }

    @Override
    public void onModeChanged(String message) {
        try {
            String mode = new JSONObject(message).optString("mode");
            if (LiveBussUtil.isInClassMode(mode)) {
                return;
            }
            if (mBll != null) {
                mBll.onModeChanged();
            }
            destroySelf();
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        try {
            JSONObject jsonObject = new JSONObject();
            // The built message has pub=false and force=true.
            jsonObject.put("pub", false);
            jsonObject.put("force", true);
            activeInteract(false, jsonObject, isReadMoment);
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    @Override
    protected String getInteractionKey() {
        return String.valueOf(209);
    }

    @Override
    protected String getReadMomentMetaKey() {
        return String.valueOf(216);
    }

    @Override
    public FlashMomentBll createBll() {
        return new FlashMomentBll(this, null, getRtcBusinessTag(), mInitModuleJsonStr, mLiveRoomProvider);
    }

    /**
     * Overridden by the 3V3 playback driver. createBll uses the returned tag.
     */
    protected String getRtcBusinessTag() {
        return "1v6_main_class";
    }
}
