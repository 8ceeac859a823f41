/*
 * Drives the playback control overlay for recorded lessons, on top of the views and state of
 * BaseLiveBackMediaControlView. initViews must run before the other methods, since it binds the
 * views and wires the click handlers for 15-second rewind, next section, section list and
 * screenshot. It also keeps the top, bottom and right bars padded to line up with the live video
 * anchor whenever the width changes. The speed and video-source popups are created on first use
 * and reused; each dismisses the other before it shows. onSwitchSection and showVideo share the
 * showVideo flag to decide whether the bottom bar stays visible.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.mediacontroller.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.utils.ThreadMap;
import com.evrirex.parentsmeeting.module.videoplayer.config.LogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseLiveBackMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.PopupWindowRight;
import com.evrirex.parentsmeeting.modules.liverecord.R;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.chapterssections.log.ChapterSectionLog;

import java.util.HashMap;
import java.util.UUID;

public class LiveRecordMediaControlView extends BaseLiveBackMediaControlView {
    /**
     * Created on the first onSpeedClick and reused afterwards, so its item list and click handler
     * are set up only once.
     */
    private PopupWindowRight speedPopupWindowRight;
    /**
     * Created on the first onVideoChangeClick; its items come from videoModels as they are at that
     * moment and are never rebuilt.
     */
    private PopupWindowRight videoChangePopupWindowRight;
    private RelativeLayout rlGoldContainer;

    private ImageView ivScreenShot;
    private TextView tvBackward;
    private TextView tvSection;
    private ImageView ivNextSection;
    private View rlBottomContent;
    private View videoClickDelegate;
    /**
     * Last value passed to showVideo(); onSwitchSection reads it so the bottom bar stays visible
     * for the video controls even when there is only one section.
     */
    private boolean showVideo = false;

    @Override
    public int getLayoutId() {
        return R.layout.live_business_liverecord_media_controller_play;
    }

    @Override
    public int getVideoChangePopWindowLayoutId() {
        return R.layout.live_business_ps_zhujianghuifang_popwindow_layout;
    }

    @Override
    public int getSpeedPopWindowLayoutId() {
        return R.layout.live_business_ps_playspeed_popwindow_layout;
    }

    public LiveRecordMediaControlView(Context context, BaseLivePluginDriver baseLivePluginDriver, DataStorage dataStorage) {
        super(context, baseLivePluginDriver, dataStorage);
        // The screen toggle is hidden here and again in addRightMediaControl and videoChange, so
        // it stays hidden after each of those runs.
        setScreenVisible(false);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlGoldContainer = findViewById(R.id.live_business_rl_glod_container);
        rightRoot = findViewById(R.id.live_business_mediactr_right_rl);
        ivScreenShot = findViewById(R.id.live_business_right_iv_screen_shot_container);
        tvBackward = findViewById(R.id.tv_video_mediacontroller_controls_backward);
        tvSection = findViewById(R.id.tv_video_mediacontroller_controls_section);
        ivNextSection = findViewById(R.id.iv_live_record_mediacontroller_controls_next);
        rlBottomContent = findViewById(R.id.rl_video_mediacontroller_bottom_content);
        videoClickDelegate = findViewById(R.id.video_mediacontroller_click_delegate);
        setSwFlowVisible(false);
        addRightMediaControl();
        addRightMediaControlListener();
        tvBackward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click seeks back 15 seconds and adds a new tip view on top. Each tip
                // removes itself after 3000 ms, so rapid clicks stack several tips that disappear
                // one by one.
                PlayerActionBridge.backward(LiveRecordMediaControlView.class, 15);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.live_record_layout_top_tip, null);
                TextView tv = view.findViewById(R.id.tv_live_record_layout_top_tip);
                Drawable top = getResources().getDrawable(R.drawable.bg_live_record_backward);
                // setCompoundDrawables draws with the drawable's own bounds, so without this the
                // icon would have zero size and not appear.
                top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
                tv.setCompoundDrawables(top, null, null, null);
                tv.setText("已后退 15s");
                // Only the left padding is changed to 12dp; the other three sides keep the
                // layout's values.
                tv.setPadding(XesDensityUtils.dp2px(12), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                addView(view);

                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                }, 3000);
                ChapterSectionLog.recordFallback(ILiveLogger);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivNextSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the click is only tracked by the analytics helper and
                // produces no section log.
                if (mClickListener != null) {
                    ChapterSectionLog.recordNextSection(ILiveLogger);
                    mClickListener.onNextSection();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    ChapterSectionLog.recordSectionEntry(ILiveLogger);
                    mClickListener.showSection();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            // Starts at 0, so the first layout with a non-zero width applies the padding. Later
            // layouts at the same width skip the work.
            int lastWidth;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = right - left;
                if (lastWidth != width) {
                    lastWidth = width;
                    Rect rectAnchorPoint = mLiveRoomProvider.getAnchorPointViewRect("all");
                    Rect rectLiveVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                    // Example: if the "all" rect starts at x=0 and "live_video" at x=120, all
                    // three bars get 120 px padding on both sides, which lines the controls up
                    // with the video area.
                    int alignPadding = rectLiveVideo.left - rectAnchorPoint.left;
                    topRoot.setPadding(alignPadding, topRoot.getPaddingTop(), alignPadding, topRoot.getPaddingBottom());
                    rlBottomContent.setPadding(alignPadding, rlBottomContent.getPaddingTop(), alignPadding, rlBottomContent.getPaddingBottom());
                    rightRoot.setPadding(alignPadding, rightRoot.getPaddingTop(), alignPadding, rightRoot.getPaddingBottom());
                }

            }
        });
    }

    /**
     * 切换视频布局
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void videoChange() {
        super.videoChange();
        if (rlGoldContainer != null) {
            // Mode "1" is the value onVideoChangeClick stores for the main lecture item, so the
            // gold container is shown only for that source.
            if (TextUtils.equals(mDataStorage.getRoomData().getPlaybackVideoMode(), "1")) {
                rlGoldContainer.setVisibility(View.VISIBLE);
            } else {
                rlGoldContainer.setVisibility(View.GONE);
            }
        }
        // Re-applied after the base class's videoChange so the screen toggle stays hidden after
        // every source switch.
        setScreenVisible(false);
    }

    /**
     * 添加右侧媒体控制条
     */
    private void addRightMediaControl() {
        if (rightRoot != null) {
            // rightRoot was just bound in initViews; the null check covers layouts that lack that
            // view.
            rightRoot.setVisibility(View.VISIBLE);
        }
        setScreenVisible(false);
    }

    private void addRightMediaControlListener() {
        if (ivScreenShot != null) {
            ivScreenShot.setOnClickListener(new OnUnDoubleClickListener() {

                @Override
                public void onUnDoubleClick(View v) {
                    // The controller is hidden before the screenshot callback runs. The image view
                    // and context are passed to the listener.
                    hide();
                    if (mClickListener != null) {
                        mClickListener.screenShotOnClick(ivScreenShot, mContext);
                    }
                }
            });
        }
    }

    /**
     * 倍速
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onSpeedClick() {
        if (speedPopupWindowRight == null) {
            speedPopupWindowRight = new PopupWindowRight(mContext);
            //设置倍速
            speedPopupWindowRight.setItemData(new Pair[]{new Pair<>("2.0x", 2.0f), new Pair<>("1.5x", 1.5f)
                    , new Pair<>("1.25x", 1.25f), new Pair<>("1.0x", 1.0f), new Pair<>("0.8x", 0.8f)});
            speedPopupWindowRight.setItemClickListener((position, title, object) -> {
                float speed = (float) object;
                // Tapping the speed already in use returns early: no speed change, no tip, no log,
                // and autoResetSpeed is left as it was.
                if (speed == currentSpeed) {
                    return;
                }
                setSpeed(speed);
                PlayerActionBridge.changeSpeed(getClass(), speed);
                currentSpeed = speed;
                // When autoResetSpeed is set, the tip is skipped for this one change. The flag is
                // then cleared, so the next user change shows the tip again.
                if (!autoResetSpeed) {
                    String content = "已调整为" + speed + "倍速播放";
                    final View view = LayoutInflater.from(getContext()).inflate(R.layout.live_record_layout_top_tip, null);
                    TextView tv = view.findViewById(R.id.tv_live_record_layout_top_tip);
                    tv.setText(content);
                    addView(view);

                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeView(view);
                        }
                    }, 3000);
                }
                autoResetSpeed = false;
                // Each speed change gets a fresh UUID. The two ThreadMap entries are looked up by
                // fixed keys and joined to empty strings, so a missing value is logged as "null".
                String uuid = UUID.randomUUID() + "";
                HashMap<String, String> umsParams = new HashMap<String, String>();
                umsParams.put("logtype", "usersetspeed");
                umsParams.put("speed", speed + "");
                umsParams.put("uuid", uuid + "");
                umsParams.put("mInitialized", "" + ThreadMap.getInstance().getAndRemoveKey("play_setspeed_init"));
                umsParams.put("streamId", "" + ThreadMap.getInstance().getAndRemoveKey("play_setspeed_streamid"));
                UmsAgentManager.umsAgentDebug(getContext(), LogConfig.PLAY_SET_SPEED, umsParams);
            });
        }
        // Marks the item whose value equals currentSpeed. For example, at 1.25 the item at index 2
        // is highlighted. The Float is unboxed, so the match is exact, which holds because both
        // sides come from the same literals.
        Pair<String, Float>[] data = speedPopupWindowRight.getData();
        for (int i = 0; i < data.length; i++) {
            Pair<String, Float> pair = data[i];
            if (pair.second == currentSpeed) {
                speedPopupWindowRight.setItemClicked(i);
            }
        }
        // A popup that is already open is closed and then reopened. The other popup is also
        // closed, so at most one of the two is open at a time.
        if (speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight != null && videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }
        // Requires mContext to be an Activity, otherwise the cast throws.
        speedPopupWindowRight.showAtRight((Activity) mContext);
    }

    @Override
    protected void setSpeed(float speed) {
        if (tvSpeed != null) {
            // At normal speed the label reads "倍速" instead of a number. Otherwise it shows the
            // value, for example 1.5 becomes "1.5×". Nothing is logged when tvSpeed is null.
            if (speed == 1) {
                tvSpeed.setText("倍速");
            } else {
                tvSpeed.setText(speed + "×");
            }
            ChapterSectionLog.recordSpeed(ILiveLogger, speed + "×");
        }
    }

    /**
     * 视频切换
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onVideoChangeClick() {
        if (videoChangePopupWindowRight == null) {
            videoChangePopupWindowRight = new PopupWindowRight(mContext);
            if (videoModels != null) {
                // Each model name is paired with its index in videoModels; the handler below
                // dispatches on the title, not on that index.
                Pair<String, Integer>[] models = new Pair[videoModels.size()];
                for (int i = 0; i < videoModels.size(); i++) {
                    models[i] = new Pair<>(videoModels.get(i), i);
                }
                videoChangePopupWindowRight.setItemData(models);
            }
            videoChangePopupWindowRight.setItemClickListener((position, title, pos) -> {
                // Each known title stores its playback mode ("1", "2" or "3"), switches the room
                // mode, requests metadata with index 0, 1 or 2, and announces the matching file
                // id. A title that matches none of them changes none of these but still runs the
                // shared steps below.
                if (TextUtils.equals(title, "主讲回放")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("1");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-class");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(0);
                    PlayerActionBridge.changeMode(LiveRecordMediaControlView.this.getClass(), "1", mDataStorage.getEnterConfig().getFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(title, "课前辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("2");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(1);
                    PlayerActionBridge.changeMode(LiveRecordMediaControlView.this.getClass(), "2", mDataStorage.getEnterConfig().getBeforeClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                } else if (TextUtils.equals(title, "课后辅导")) {
                    mDataStorage.getRoomData().setPlaybackVideoMode("3");
                    baseLivePluginDriver.getLiveRoomProvider().changeMode("in-training");
                    baseLivePluginDriver.getLiveRoomProvider().requestMetaData(2);
                    PlayerActionBridge.changeMode(LiveRecordMediaControlView.this.getClass(), "3", mDataStorage.getEnterConfig().getAfterClassFileId(),
                            mDataStorage.getEnterConfig().getProtocol());
                    if (mClickListener != null) {
                        mClickListener.switchUrlOnClick();
                    }
                }
                // Runs for every selection: refreshes the layout through videoChange, updates the
                // button label, remembers the title for the next highlight, and resets the speed.
                videoChange();
                tvVideoChange.setText(title);
                currentVideoModel = title;
                resetSpeed();
            });
        }
        if (speedPopupWindowRight != null && speedPopupWindowRight.isShowing()) {
            speedPopupWindowRight.dismiss();
        }
        if (videoChangePopupWindowRight.isShowing()) {
            videoChangePopupWindowRight.dismiss();
        }
        // The current source is highlighted by comparing titles, so the stored title must match an
        // item text exactly.
        Pair<String, Integer>[] datas = videoChangePopupWindowRight.getData();
        for (int i = 0; i < datas.length; i++) {
            Pair<String, Integer> pair = datas[i];
            if (TextUtils.equals(pair.first, currentVideoModel)) {
                videoChangePopupWindowRight.setItemClicked(i);
            }
        }
        videoChangePopupWindowRight.showAtRight((Activity) mContext);
    }

    public void onSwitchSection(String section, int total, int curSection, int isGold) {
        // The next-section button stays visible but is disabled when isGold is 1.
        if (isGold == 1) {
            ivNextSection.setEnabled(false);
        } else {
            ivNextSection.setEnabled(true);
        }
        boolean isShow = false;
        // A single section hides both section controls. Otherwise the label shows position, total
        // and name; for example, curSection 2, total 3 and "Intro" become "2/3 Intro".
        if (total == 1) {
            ivNextSection.setVisibility(View.GONE);
            tvSection.setVisibility(View.GONE);
        } else {
            isShow = true;
            ivNextSection.setVisibility(View.VISIBLE);
            tvSection.setVisibility(View.VISIBLE);
            tvSection.setText(curSection + "/" + total + " " + section);
        }
        // The click delegate and bottom bar are hidden only when there are no section controls and
        // the video controls are off. Either one showing keeps them visible.
        if (!isShow && !showVideo) {
            videoClickDelegate.setVisibility(View.GONE);
            rlBottomContent.setVisibility(View.GONE);
        } else {
            // Visibility is only set when it differs, so repeated section switches don't reset
            // views that are already shown.
            if (videoClickDelegate.getVisibility() != View.VISIBLE) {
                videoClickDelegate.setVisibility(View.VISIBLE);
            }
            if (rlBottomContent.getVisibility() != View.VISIBLE) {
                rlBottomContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getSpeakAllText() {
        return "同时发言";
    }

    /**
     * Stores the flag for onSwitchSection, then shows or hides pause, rewind, speed and the seek
     * bar together. tvBackward and tvSpeed are not null-checked, so initViews must have run first.
     */
    public void showVideo(boolean showVideo) {
        this.showVideo = showVideo;
        if (mPauseButton != null) {
            mPauseButton.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        }
        tvBackward.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        tvSpeed.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        if (rlSeekBarLayout != null) {
            rlSeekBarLayout.setVisibility(showVideo ? View.VISIBLE : View.GONE);
        }
        // The cast assumes ivScreenShot sits directly in a RelativeLayout. With the video controls
        // on, it sits 20dp below the right center view; with them off, it is centered vertically
        // with no top margin.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivScreenShot.getLayoutParams();
        if (showVideo) {
            lp.topMargin = XesDensityUtils.dp2px(20);
            lp.addRule(RelativeLayout.BELOW, R.id.live_business_right_center);
            lp.removeRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            lp.topMargin = 0;
            lp.removeRule(RelativeLayout.BELOW);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }
        // The modified params are set back on the view so the new rules take effect.
        ivScreenShot.setLayoutParams(lp);
    }
}
