/*
 * Playback media controller variant that adds a right-hand column with mark-unknown and screenshot
 * buttons, plus two right-anchored popup menus for playback speed and video mode. Each popup is
 * built on its first click and reused after that. Opening one popup dismisses the other, and the
 * current choice is highlighted before the popup is shown. Picking a mode writes a mode code to
 * room data and informs the live room provider and the player bridge. videoChange then updates the
 * gold container and resetSpeed runs. Picking a speed goes to setSpeed and the player bridge, and
 * is logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LiveBackQualityMediaControlView extends BaseLiveBackMediaControlView {

    private RelativeLayout rlGoldContainer;
    //视频选择弹出框文本列表
    private PopupWindowRight videoChangePopupWindowRight;
    //速度选择弹出框文本列表
    private PopupWindowRight speedPopupWindowRight;

    private FrameLayout flMarkUnknow;
    private FrameLayout flScreenShot;

    /**
     * setScreenVisible(false) runs right after the base constructor, and again after each mode
     * change and when the right column is set up.
     */
    public LiveBackQualityMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        setScreenVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_quality_media_controller_live;
    }

    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_ps_zhujianghuifang_popwindow_layout;
    }

    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_ps_playspeed_popwindow_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Any of these lookups may return null if the layout lacks the id, so later code
        // null-checks each field before use.
        rlGoldContainer = findViewById(R.id.live_business_rl_glod_container);
        // rightRoot is inherited from the base class and is assigned here to the right column
        // container.
        rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
        flMarkUnknow = findViewById(R.id.live_business_right_fl_unknow_container);
        flScreenShot = findViewById(R.id.live_business_right_fl_screen_shot_container);

        // These two calls must follow the lookups above, because they read the fields just
        // assigned.
        addRightMediaControl();
        addRightMediaControlListener();

    }

    /**
     * The gold container is shown only when the playback mode is "1", which is set when "主讲回放" is
     * picked. Modes "2", "3" and a null mode hide it, because TextUtils.equals returns false for
     * null.
     */
    public void videoChange(){
        super.videoChange();
        if (rlGoldContainer != null) {
            if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "1")) {
                rlGoldContainer.setVisibility(View.VISIBLE);
            } else {
                rlGoldContainer.setVisibility(View.GONE);
            }
        }
        setScreenVisible(false);

    }

    /**
     * GONE removes the container from layout rather than leaving a blank gap. This call does
     * nothing before initViews has found the view.
     */
    public void setMarkUnknowVisible(boolean visible) {
        if (flMarkUnknow != null) {
            flMarkUnknow.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private void addRightMediaControl() {
        if (rightRoot != null) {
            rightRoot.setVisibility(View.VISIBLE);
        }
        setScreenVisible(false);
    }

    private void addRightMediaControlListener() {
        if (flMarkUnknow != null) {
            flMarkUnknow.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.markUnknowOnClick();
                    }
                }
            });
        }
        if (flScreenShot != null) {
            flScreenShot.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    // The controller is hidden before the screenshot handler is called with the
                    // container view and the context.
                    hide();
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(flScreenShot, mContext);
                    }
                }
            });
        }

    }



    @Override
    protected void onSpeedClick() {
        // The speed list is fixed at five entries, from 2.0x down to 0.8x. Each Pair holds the
        // label and the float multiplier.
        if (speedPopupWindowRight == null) {
            speedPopupWindowRight = new PopupWindowRight(mContext);
            Pair[] speedItemData = {new Pair("2.0x", 2.0f),
                    new Pair("1.5x", 1.5f),
                    new Pair("1.25x", 1.25f),
                    new Pair("1.0x", 1.0f),
                    new Pair("0.8x", 0.8f)};
            speedPopupWindowRight.setItemData(speedItemData);
            speedPopupWindowRight.setItemClickListener((pos, text, data) -> {
                float speed = (float) data;
                // Re-picking the current speed returns here, so no setSpeed call, toast or log
                // follows. The exact float comparison matches because both values come from the
                // same literals.
                if (speed == currentSpeed) {
                    return;
                }
                setSpeed((float) data);
                PlayerActionBridge.changeSpeed(this.getClass(), (float) data);
                currentSpeed = (float) data;
                // A set autoResetSpeed suppresses one toast and is cleared after any real change.
                // Example: with the flag set, a change from 1.0 to 1.5 shows no toast and leaves
                // the flag false.
                if(!autoResetSpeed) {
                    BigLiveToast.showToast("已调整为" + speed + "倍速播放", LiveBussUtil.isPrimary(mDataStorage));
                }
                autoResetSpeed = false;

                // Each value is turned into text with "" +, so a null value is logged as the text
                // "null".
                String uuid = UUID.randomUUID() + "";
                Map<String, String> logMap = new HashMap<>();
                logMap.put("logtype", "usersetspeed");
                logMap.put("speed", "" + speed);
                logMap.put("uuid", "" + uuid);
                logMap.put("mInitialized", "" + ThreadMap.getInstance().getAndRemoveKey("play_setspeed_init"));
                logMap.put("streamId", "" + ThreadMap.getInstance().getAndRemoveKey("play_setspeed_streamid"));
                UmsAgentManager.umsAgentDebug(getContext(), LogConfig.PLAY_SET_SPEED, logMap);
            });
        }
        // Every entry whose multiplier equals currentSpeed is highlighted. A speed not in the
        // list, such as 1.75, highlights nothing.
        Pair[] data = speedPopupWindowRight.getData();
        for(int i = 0; i < data.length; i++){
            if((float)data[i].second == currentSpeed){
                speedPopupWindowRight.setItemClicked(i);
            }
        }
        // A popup that is already open is dismissed and then shown again below, so a second click
        // does not close it.
        if (speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight != null && videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }

        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException.
        speedPopupWindowRight.showAtRight((Activity) mContext);
    }

    protected void onVideoChangeClick() {
        // The items are read from videoModels only when the popup is first created, so later
        // changes to videoModels do not appear. Each Pair holds the model label and its index.
        if (videoChangePopupWindowRight == null) {
            videoChangePopupWindowRight = new PopupWindowRight(mContext);
            if(videoModels != null) {
                Pair[] videoItemData = new Pair[videoModels.size()];
                for (int i = 0; i < videoModels.size(); i++) {
                    videoItemData[i] = new Pair(videoModels.get(i), i);
                }
                videoChangePopupWindowRight.setItemData(videoItemData);
            }
            videoChangePopupWindowRight.setItemClickListener((pos, text, data) -> {
                // Each label sets a mode code, a provider mode, a metadata index and a file id.
                // Example: "课后辅导" gives mode "3", "in-training", requestMetaData(2) and the
                // after-class file id. An unmatched label skips to the shared steps below.
                if (TextUtils.equals(text, "主讲回放")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("1");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-class");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(0);
                    PlayerActionBridge.changeMode(this.getClass(), "1", mDataStorage.getEnterConfig().getFileId(), mDataStorage.getEnterConfig().getProtocol());
                    if(mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(text, "课前辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("2");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(1);
                    PlayerActionBridge.changeMode(this.getClass(), "2", mDataStorage.getEnterConfig().getBeforeClassFileId(), mDataStorage.getEnterConfig().getProtocol());
                    if(mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(text, "课后辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("3");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(2);
                    PlayerActionBridge.changeMode(this.getClass(), "3", mDataStorage.getEnterConfig().getAfterClassFileId(), mDataStorage.getEnterConfig().getProtocol());
                    if(mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                }
                // The shared steps run for any picked label: the gold container is refreshed for
                // the new mode, the button text and currentVideoModel are updated, and the speed
                // is reset.
                videoChange();

                tvVideoChange.setText(text);
                currentVideoModel = text;
                resetSpeed();
            });
        }

        if (speedPopupWindowRight != null && speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }
        // Entries are matched by comparing their label text with currentVideoModel. Each first
        // value is cast to String.
        Pair[] data = videoChangePopupWindowRight.getData();
        for(int i = 0; i < data.length; i++){
            if(TextUtils.equals((String)data[i].first, currentVideoModel)){
                videoChangePopupWindowRight.setItemClicked(i);
            }
        }
        videoChangePopupWindowRight.showAtRight((Activity) mContext);
    }

    @Override
    public String getSpeakAllText() {
        return "同时发言";
    }
}
