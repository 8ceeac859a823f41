/*
 * A playback driver for the 1v6 quality class's hand-speak interaction, built on
 * Group1v1BackDriver. On topic 197 it compares the playback position with the message's begin/end
 * window. Inside the window it shows a voice tip; outside, it removes any tip. Every message is
 * then passed on to the base driver. The tip pager is reused between shows and is cleared when its
 * page ends.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.handspeak.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.INTERACT;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.driver.Group1v1BackDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import org.json.JSONObject;

/**
 * 1v6举手
 */

public class HandSpeakQualityBack1v6Driver extends Group1v1BackDriver implements TipsPagerListener {
    /**
     * Topic of the message that carries the hand-raise begin and end times.
     */
    private static final String EVENT_HANDS_UP_STATE = "197";
    public ILiveRoomProvider mBaseLivePluginDriver;
    TipsPager tipsPager;

    public HandSpeakQualityBack1v6Driver(ILiveRoomProvider mILiveRoomProvider, Bundle mExtras) {
        super(mILiveRoomProvider, mExtras);
        mBaseLivePluginDriver = mILiveRoomProvider;
    }

    @Override
    public INTERACT getInteractType() {
        return INTERACT.HAND_SPEAK;
    }

    @Override
    public void onMessage(String t, String jsonStr) {
        switch (t) {
            case EVENT_HANDS_UP_STATE:
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // Playback time is divided by 1000 before the comparison. For example, 125000
                    // gives 125, which is inside a 120–180 window and shows the tip; 180 is
                    // outside, since endTime is exclusive.
                    long currentTimeMillis = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    if ((currentTimeMillis >= beginTime) && (currentTimeMillis < endTime)) {
                        showTripsPage("举手发言开始了", R.drawable.ic_livebasic_common_tips_voice);
                    } else if ((currentTimeMillis < beginTime) || (currentTimeMillis >= endTime)) {
                        if (tipsPager != null) {
                            mLiveRoomProvider.removeView(tipsPager);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
        // Runs for every topic, including 197, after the handling above.
        super.onMessage(t, jsonStr);
    }

    private void showTripsPage(String s, int drawableId) {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // The first call creates the pager. Later calls detach it if it still has a parent, so the
        // same view is not added twice.
        if (null == tipsPager) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else {
            if (null != tipsPager.getParent()) {
                mLiveRoomProvider.removeView(tipsPager);
            }
        }
        // Text and icon are set before the pager is added to the view region.
        tipsPager.showIconTips(s, drawableId);
        mLiveRoomProvider.addView(this, tipsPager, "group_connect_splash", liveViewRegion);
    }

    @Override
    public void onPageEnd(String popText) {
        //提问框结束回调
        if (null != tipsPager) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        // Cleared so that the next showTripsPage builds a new pager.
        tipsPager = null;
    }

    @Override
    public boolean getIs1v6Class() {
        return true;
    }

    @Override
    public boolean getIsQualityClass() {
        return true;
    }
}
