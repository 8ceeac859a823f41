/*
 * Drives the group speaking feature during playback by reacting to one signalling event. Each such
 * message is checked against the playback position. A message that marks the start records the
 * interaction id, logs the start, lazily builds a StatementsBackBll and shows its pager. Any other
 * message stops it. Stopping hands the saved start time to the bll, logs the end and drops the
 * bll, so the next start builds a fresh one. Seeking out of range also stops, and resume is
 * forwarded to a live bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.driver;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll.StatementsBackBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.log.StatementsLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

/**
 * 发言driver
 */
public class StatementsBackDriver extends BaseLivePluginDriver {

    StatementsBackBll statementsBll;

    String interactId;

    long startTime;
    /**
     * 直播间管理器
     */
    ILiveRoomProvider mLiveRoomProvider;

    public StatementsBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        this.mLiveRoomProvider = liveRoomProvider;
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "193"://大组讨论分组
                try {
                    final JSONObject jsonObject = new JSONObject(message);
                    JSONObject properties = jsonObject.optJSONObject("properties");
                    // Start versus stop is decided from the playback position, not from a flag in
                    // the payload, so a message that is not a start always ends the session.
                    if (CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider,message)) {
                        if (properties != null) {
                            // If properties is missing, the id from the previous start is kept and
                            // reused for logging.
                            interactId = properties.optString("interactionId");
                        }
                        StatementsLog.start(mLiveRoomProvider.getDLLogger(), interactId);
                        boolean isTopic = jsonObject.optBoolean("local_init_topic");
                        if (statementsBll == null) {
                            statementsBll = new StatementsBackBll(this, mLiveRoomProvider, interactId);
                        }
                        startTime = System.currentTimeMillis();
                        onStart();
                    } else {
                        onStop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            default:
                break;
        }
    }


    private void onStart() {
        if (statementsBll != null) {
            statementsBll.showPager();
        }
    }


    /**
     * Logs the end even when no bll exists, so an unmatched stop still writes an end record with
     * the last known id.
     */
    private void onStop() {
        if (statementsBll != null) {
            statementsBll.stop(startTime);
        }
        StatementsLog.end(mLiveRoomProvider.getDLLogger(), interactId);
        statementsBll = null;
    }


    /**
     * seek超出回调
     */
    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        onStop();
    }


    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (statementsBll != null) {
            statementsBll.onResume();
        }
    }
}
