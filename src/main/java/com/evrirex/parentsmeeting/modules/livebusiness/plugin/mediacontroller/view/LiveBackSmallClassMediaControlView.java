/*
 * Playback control bar for a small-class replay. It wires the right-side buttons (mark,
 * screenshot, message-type picker) to mClickListener and shows the gold container only in playback
 * mode "1". It also drives two right-anchored popups, one for playback speed and one for the video
 * source. Each popup is built on its first click and then reused. Opening one dismisses the other,
 * and the item matching currentSpeed or currentVideoModel is marked again. Picking a source writes
 * the mode into room data, switches the room provider's mode, requests metadata and notifies
 * PlayerActionBridge, then runs videoChange and resetSpeed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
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
import java.util.UUID;

public class LiveBackSmallClassMediaControlView extends BaseLiveBackMediaControlView {

    private FrameLayout flMarkUnknow;
    private FrameLayout flScreenShot;
    private PopupWindowRight speedPopupWindowRight;
    private PopupWindowRight videoChangePopupWindowRight;
    private String mClassMessageText;
    private RelativeLayout rlGoldContainer;

    public LiveBackSmallClassMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        // The screen control is kept hidden here, when the right panel is added and after every
        // videoChange.
        setScreenVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liveback_smallclass_media_controller_live;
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
        rlGoldContainer = findViewById(R.id.live_business_rl_glod_container);
        rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
        flMarkUnknow = findViewById(R.id.live_business_right_fl_unknow_container);
        flScreenShot = findViewById(R.id.live_business_right_fl_screen_shot_container);
        tvSelectMsgType = findViewById(R.id.live_business_tv_select_msg_type);
        addRightMediaControl();
        addRightMediaControlListener();
    }

    @Override
    public void videoChange() {
        super.videoChange();
        if (rlGoldContainer != null) {
            // Mode "1" is what the "主讲回放" item writes, so the gold container shows only for that
            // source; modes "2" and "3" hide it.
            if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "1")) {
                rlGoldContainer.setVisibility(VISIBLE);
            } else {
                rlGoldContainer.setVisibility(GONE);
            }
        }
        // Runs after super.videoChange(), so the screen control ends up hidden whatever the base
        // class set.
        setScreenVisible(false);
    }

    @Override
    protected String getClassMessageText() {
        // A null or empty value falls back to the default label until setClassMessageText supplies
        // one.
        if (TextUtils.isEmpty(mClassMessageText)) {
            return "全部消息";
        } else {
            return mClassMessageText;
        }
    }

    @Override
    protected String getGroupMessageText() {
        return "本组消息";
    }

    @Override
    public String getSpeakAllText() {
        return "同时发言";
    }

    public void setClassMessageText(String message) {
        mClassMessageText = message;
        // Relies on initViews having already assigned tvSelectMsgType.
        tvSelectMsgType.setText(mClassMessageText);
    }


    public void setMarkUnknowVisible(boolean visible) {
        if (flMarkUnknow != null) {
            flMarkUnknow.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * 显示右侧布局
     */
    private void addRightMediaControl() {
        if (rightRoot != null) {
            rightRoot.setVisibility(VISIBLE);
        }
        setScreenVisible(false);
    }

    private void addRightMediaControlListener() {
        if (flMarkUnknow != null) {
            // Each right-side button forwards to mClickListener only when one is set.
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
                    // Hides the controls before handing the screenshot view and context to the
                    // listener.
                    hide();
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(flScreenShot, mContext);
                    }
                }
            });
        }

        if (tvSelectMsgType != null) {
            tvSelectMsgType.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    hide();
                    if (mClickListener != null) {
                        mClickListener.selectMsgTypeOnClick();
                    }
                    // Reports the click to the Sensors Data analytics SDK after the listener has
                    // run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
        
    }

    @Override
    protected void onSpeedClick() {
        // Built once. Each item pairs a label with its Float speed, which the click handler casts
        // back.
        if (speedPopupWindowRight == null) {
            speedPopupWindowRight = new PopupWindowRight(mContext);
            speedPopupWindowRight.setItemData(new Pair[]{
                    new Pair<>("2.0x", 2f),
                    new Pair<>("1.5x", 1.5f),
                    new Pair<>("1.25x", 1.25f),
                    new Pair<>("1.0x", 1f),
                    new Pair<>("0.8x", 0.8f),
            });
            speedPopupWindowRight.setItemClickListener((position, item, data) -> {
                float temp = (float) data;
                // Picking the speed already in use returns early, so nothing is re-applied,
                // toasted or logged; for example, tapping 1.0x while playing at 1.0.
                if (temp == currentSpeed) {
                    return;
                }
                setSpeed(temp);
                PlayerActionBridge.changeSpeed(getClass(), temp);
                currentSpeed = temp;
                // autoResetSpeed suppresses the toast for one pick and is cleared right after, so
                // the next pick shows, for example, "已调整为1.5倍速播放".
                if (!autoResetSpeed) {
                    BigLiveToast.showToast("已调整为" + temp + "倍速播放",
                            LiveBussUtil.isPrimary(mDataStorage));
                }
                autoResetSpeed = false;
                // Each speed change logs a fresh uuid. getAndRemoveKey consumes the stored init
                // and stream values, so each is reported with at most one change.
                String uuid = UUID.randomUUID() + "";
                HashMap<String, String> extraData = new HashMap<>();
                extraData.put("logtype", "usersetspeed");
                extraData.put("speed", temp + "");
                extraData.put("uuid", uuid + "");
                extraData.put("mInitialized", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_init") + "");
                extraData.put("streamId", ThreadMap.getInstance().getAndRemoveKey("play_setspeed_streamid") + "");
                UmsAgentManager.umsAgentDebug(getContext(), LogConfig.PLAY_SET_SPEED, extraData);
            });
        }
        // Runs on every open so the item whose value equals currentSpeed is marked. If
        // currentSpeed is not in the list, no item is marked.
        Pair[] data = speedPopupWindowRight.getData();
        for (int i = 0; i < data.length; i++) {
            if ((float) data[i].second == currentSpeed) {
                speedPopupWindowRight.setItemClicked(i);
            }
        }
        if (speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight != null && videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }
        // mContext must be an Activity, or this cast throws ClassCastException.
        speedPopupWindowRight.showAtRight((Activity) mContext);
    }

    @Override
    protected void onVideoChangeClick() {
        if (videoChangePopupWindowRight == null) {
            videoChangePopupWindowRight = new PopupWindowRight(mContext);
            // Items are filled only when the popup is first created; if videoModels is null then,
            // the popup stays empty. Each label is paired with its index, so ["主讲回放","课前辅导"] gives
            // (主讲回放,0) and (课前辅导,1).
            if (videoModels != null) {
                Pair[] data = new Pair[videoModels.size()];
                for (int i = 0; i < videoModels.size(); i++) {
                    final String model = videoModels.get(i);
                    data[i] = new Pair<>(model, i);
                }
                videoChangePopupWindowRight.setItemData(data);
            }
            videoChangePopupWindowRight.setItemClickListener((position, item, data) -> {
                // The source is chosen by label, not index. "主讲回放" sets mode "1", "in-class",
                // metadata 0 and the main file id. "课前辅导" and "课后辅导" set "2"/"3", "in-training",
                // metadata 1/2 and the before- or after-class file id.
                if (TextUtils.equals(item, "主讲回放")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("1");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-class");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(0);
                    PlayerActionBridge.changeMode(this.getClass(),
                            "1",
                            mDataStorage.getEnterConfig().getFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(item, "课前辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("2");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(1);
                    PlayerActionBridge.changeMode(this.getClass(),
                            "2",
                            mDataStorage.getEnterConfig().getBeforeClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(item, "课后辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("3");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(2);
                    PlayerActionBridge.changeMode(this.getClass(),
                            "3",
                            mDataStorage.getEnterConfig().getAfterClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                }
                // Runs even for an unknown label. videoChange refreshes the gold container, and
                // storing the label in currentVideoModel lets the next open mark it.
                videoChange();
                tvVideoChange.setText(item);
                currentVideoModel = item;

                // Playback speed is reset after every source change.
                resetSpeed();
            });
        }
        if (speedPopupWindowRight != null && speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }
        // Marks the entry whose label equals currentVideoModel, comparing text rather than
        // position.
        Pair[] data = videoChangePopupWindowRight.getData();
        for (int i = 0; i < data.length; i++) {
            if (TextUtils.equals((String) data[i].first, currentVideoModel)) {
                videoChangePopupWindowRight.setItemClicked(i);
            }
        }
        videoChangePopupWindowRight.showAtRight((Activity) mContext);
    }
}
