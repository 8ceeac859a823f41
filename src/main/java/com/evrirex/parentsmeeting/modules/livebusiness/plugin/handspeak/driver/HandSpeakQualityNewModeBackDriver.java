/*
 * Drives the hand-raise speaking interaction during playback for a class mode that reports itself
 * as quality, new-model and 1v6, reusing the Group1v1BackDriver flow under INTERACT.HAND_SPEAK.
 * For event "197" it reads beginTime and endTime from the message and compares them with the
 * current playback position to decide whether a voice tip pager is shown or removed. Every event,
 * including "197", is then passed on to the parent driver. The pager is one shared field: it is
 * created lazily when shown and set back to null in onPageEnd.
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

public class HandSpeakQualityNewModeBackDriver extends Group1v1BackDriver implements TipsPagerListener {
    /**
     * Holds the same provider that is passed to the parent constructor.
     */
    public ILiveRoomProvider mBaseLivePluginDriver;
    /**
     * Null until the first show; onPageEnd sets it back to null, so the next show builds a new
     * pager.
     */
    TipsPager tipsPager;

    public HandSpeakQualityNewModeBackDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
        mBaseLivePluginDriver = provider;
    }

    @Override
    public void onMessage(String event, String message) {
        switch (event) {
            case "197":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    long beginTime = jsonObject.optLong("beginTime");
                    long endTime = jsonObject.optLong("endTime");
                    // Dividing by 1000 puts the position in the unit compared with beginTime and
                    // endTime; integer division truncates, so 12999 becomes 12.
                    long curTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000L;
                    // The window is half-open: with beginTime 100 and endTime 160, position 100
                    // shows the tip and 160 removes it. A missing field reads as 0 through
                    // optLong, so with both missing the window is empty and no tip is shown.
                    if (curTime >= beginTime && curTime < endTime) {
                        showTripsPage("举手发言开始了", R.drawable.ic_livebasic_common_tips_voice);
                    } else if ((curTime < beginTime || curTime >= endTime) && tipsPager != null) {
                        mLiveRoomProvider.removeView(tipsPager);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
        super.onMessage(event, message);
    }

    @Override
    public INTERACT getInteractType ( ) {
        return INTERACT.HAND_SPEAK;
    }

    @Override
    public boolean getQualityClassNewModel ( ) {
        return true;
    }

    @Override
    public boolean getIs1v6Class ( ) {
        return true;
    }

    @Override
    public boolean getIsQualityClass ( ) {
        return true;
    }

    /**
     * Reuses the existing pager; if it is already attached it is detached first, so the add below
     * never attaches it twice.
     */
    private void showTripsPage(String tips, int iconRes) {
        LiveViewRegion gravity = new LiveViewRegion("live_video");
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else if (tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.showIconTips(tips, iconRes);
        // Attached under the "group_connect_splash" key in the "live_video" region.
        mLiveRoomProvider.addView(this, tipsPager, "group_connect_splash", gravity);
    }

    @Override
    public void onPageEnd(String page) {
        if (tipsPager != null) {
            // Detaches the pager before the reference is dropped, so a later show starts from a
            // new instance.
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager = null;
    }
}
