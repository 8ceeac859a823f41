/*
 * Drives the playback controller for a recorded live lesson: it builds the control bar and a skip
 * tip overlay, listens to player time callbacks, framework request callbacks and plugin bus
 * topics, and pushes progress, play state, mark points and button visibility into the view. Seek
 * permission comes from a remaining-time value kept in FinishCourseMgr. That value is seeded at
 * construction, counted down by online-progress events and read by updateSeekState to enable or
 * disable dragging on both the control bar and the gesture view. Metadata events of one type are
 * collected after each metadata load. While the seek bar is locked, they are checked on every
 * playing tick to show or hide the skip tip. Player callbacks post their view updates to
 * LiveMainHandler.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.share.LecShareBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseBusinessAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.base.BaseMediaControlDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants.FinishCourseMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.lock.LockMediaControlLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseLiveBackMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.BaseMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.LiveBackMediaControlView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view.SkipRestTipView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于直播回放界面缩略控制器
 */
public class MediaControlLiveBackDriver extends BaseMediaControlDriver implements FrameworkRequestCallback, PlayerTimeCallBack {
    /**
     * Control bar view. getMediaView creates it lazily as a LiveBackMediaControlView, and most
     * handlers skip their work while it is still null.
     */
    protected BaseLiveBackMediaControlView mediaView;

    /**
     * True once mark points were laid out for the current duration. It is cleared after a metadata
     * load with events and on a stream switch, so onPlaying lays the points out again on its next
     * tick.
     */
    protected boolean isInitPointView;
    /**
     * Set by onMetaDataRequestSuccess and never cleared here. onPlaying will not build mark points
     * before it is true.
     */
    private boolean isMetaDataRequestSuccess;
    /**
     * Makes sure updatePausePlay(true) is sent only on the first tick with a positive duration.
     * Later play and pause changes arrive through player_notice operations in onChanged.
     */
    private boolean isPlaying;
    /**
     * Metadata events whose IRC type is 178, rebuilt on each metadata load.
     * checkAndShowSkipRestTips reads each one as a begin/end window in seconds.
     */
    private ArrayList<MetaDataEvent> mList = new ArrayList<>();
    SkipRestTipView mSkipRestTipView;
    /**
     * Limits the left-time mismatch log to one report per driver instance.
     */
    private boolean alreadyReportLeftTimeError; // 剩余时间异常是否已上报

    /**
     * Wiring happens in a fixed order. Views are added first, then this driver registers for
     * request callbacks, player time and bus topics, and finally module data and the initial seek
     * lock are applied. The gesture topic goes to a separate GestureEvent observer, while the
     * other four topics come to onChanged.
     */
    public MediaControlLiveBackDriver(ILiveRoomProvider mLiveRoomProvider, Bundle bundle) {
        super(mLiveRoomProvider, bundle);
        initViews();
        mLiveRoomProvider.addFrameworkRequestCallBack(this);
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "media_control_bar", this);
        PluginEventBus.register(this, "gesture", new GestureEvent());
        PluginEventBus.register(this, "achieve", this);
        PluginEventBus.register(this, "key_user_online", this);
        getRolePlaySet();
        // Seeds the remaining time from the enter config and applies the first lock state, logged
        // under source 12.
        initCanSeek();

        // A second callback waits for module data. Only when module 1011 has content does it show
        // the share button and replace the click listener set in getMediaView with one that also
        // handles share and message-type clicks.
        mLiveRoomProvider.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
                String shareContent = mLiveRoomProvider.getModule("1011");
                if (XesStringUtils.isEmpty(shareContent)) {
                    return;
                }

                mediaView.setShareVisible(true);
                mediaView.setBusinessClickListener(new BaseBusinessAction() {
                    @Override
                    public void shareOnClick() {
                        super.shareOnClick();
                        LecShareBridge.showShareView(MediaControlLiveBackDriver.class);
                    }

                    @Override
                    public void selectMsgTypeOnClick() {
                        super.selectMsgTypeOnClick();
                        mediaView.showMsgPopupWindow();
                    }

                    @Override
                    public void switchUrlOnClick() {
                        // Forces onPlaying to re-create mark points for the new stream's duration
                        // on its next tick.
                        isInitPointView = false;
                    }

                    @Override
                    public void markUnknowOnClick() {
                        super.markUnknowOnClick();
                        MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                    }

                    // While the bar is dragged, the gesture view shows the time being sought;
                    // onRealSeekEnd hides it again.
                    @Override
                    public void onRealSeekControl(long progress, long position) {
                        if (gestureView != null) {
                            gestureView.setPlayTimeShow(progress, position);
                        }
                    }

                    @Override
                    public void onRealSeekEnd() {
                        if (gestureView != null) {
                            gestureView.hidePlayTimeShow();
                        }
                    }
                });
            }
        });
    }

    // 读取模块64中的学科名并设置到控制器
    private void getRolePlaySet() {
        String modules64 = mLiveRoomProvider.getModule("64");
        if (modules64 != null) {
            // A parse failure or a missing subjectName is swallowed, leaving the subject name
            // unset. The view is only updated if it already exists.
            try {
                JSONObject jsonObject = new JSONObject(modules64);
                String subjectName = jsonObject.getString("subjectName");
                if (mediaView != null) {
                    mediaView.setRolePlaySubjectName(subjectName);
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    protected BaseMediaControlView getMediaView() {
        // Built once and cached, so later calls return the same instance with the same click
        // listener until the module callback replaces it.
        if (mediaView == null) {
            mediaView = new LiveBackMediaControlView(mContext, this, mLiveRoomProvider.getDataStorage());

            if (mediaView instanceof LiveBackMediaControlView)
                ((LiveBackMediaControlView) mediaView).addControllerRightView();
            mediaView.setBusinessClickListener(new BaseBusinessAction() {

                // Same behaviour as the module-driven listener, minus share and message-type
                // handling; a stream switch clears the mark-point flag.
                @Override
                public void switchUrlOnClick() {
                    isInitPointView = false;
                }

                @Override
                public void markUnknowOnClick() {
                    super.markUnknowOnClick();
                    MediaControllerEventBridge.markUnknowClick(MediaControlLiveBackDriver.class);
                }

                @Override
                public void onRealSeekControl(long progress, long position) {
                    if (gestureView != null) {
                        gestureView.setPlayTimeShow(progress, position);
                    }
                }

                @Override
                public void onRealSeekEnd() {
                    if (gestureView != null) {
                        gestureView.hidePlayTimeShow();
                    }
                }
            });
        }
        return mediaView;
    }

    /**
     * Adds the control bar to the base layer and the skip tip to the media_control_tip layer, both
     * over the full region.
     */
    public void initViews() {
        mLiveRoomProvider.addView(this, this.mediaView, "base", getMediaLiveViewRegion());
        mSkipRestTipView = new SkipRestTipView(mLiveRoomProvider.getWeakRefContext().get());
        mSkipRestTipView.setCallBack(new SkipRestTipView.CallBack() {
            @Override
            public void clickSkipRest(long endTime) {
                // The window end is kept in seconds, so it is scaled to milliseconds for seekTo:
                // an end of 200 seeks to 200000.
                seekTo(endTime * 1000);
            }
        });
        mLiveRoomProvider.addView(this, this.mSkipRestTipView, "media_control_tip", new LiveViewRegion("all"));
    }

    /**
     * Overridable region for the control bar; the default covers the whole area.
     */
    protected LiveViewRegion getMediaLiveViewRegion() {
        return new LiveViewRegion("all");
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("gesture", this);
        PluginEventBus.unregister("achieve", this);
        PluginEventBus.unregister("key_user_online", this);

        if (mSkipRestTipView != null) {
            mSkipRestTipView.onDestroy();
        }
    }

    @Override
    public void onMessage(String tag, String msg) {
    }

    @Override
    public void onMetaDataRequestSuccess() {

        //加载一次就启用播放点
        isMetaDataRequestSuccess = true;
        mediaView.clearPointView();
        mList.clear();
        if(mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null && mLiveRoomProvider.getDataStorage().getMetadataEntity() != null &&
                !XesEmptyUtils.isEmpty(mLiveRoomProvider.getDataStorage().getMetadataEntity().event)){
            isInitPointView = false;
            List<MetaDataEvent> list = mLiveRoomProvider.getDataStorage().getMetadataEntity().event;
            for (int i = 0; i < list.size(); i++) {
                MetaDataEvent event = list.get(i);
                // Only type 178 events become skip windows; other types are ignored here.
                if (event.getIrcType() == 178) {
                    mList.add(event);
                }
            }
        }

    }

    @Override
    public void onSeiCurrent(long timestamp) {
    }

    @Override
    public void onPlaying(long position, long duration) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaView == null) {
                    return;
                }
                if (duration > 0 && !isPlaying) {
                    mediaView.updatePausePlay(true);
                    isPlaying = true;
                }
                // 有总时长后初始化标记点
                long totalTime = duration;
                // Points need a positive duration and loaded metadata. The early returns on
                // missing room data matter because updateSeekState needs room data to decide the
                // lock. Laying out the points also re-evaluates the lock under source 13.
                if (totalTime > 0 && isMetaDataRequestSuccess) {
                    if (mLiveRoomProvider == null) {
                        return;
                    }
                    if (mLiveRoomProvider.getDataStorage() == null) {
                        return;
                    }
                    if (mLiveRoomProvider.getDataStorage().getRoomData() == null) {
                        return;
                    }
                    if (!isInitPointView) {
                        mediaView.initPointView(totalTime);
                        updateSeekState(13);
                        isInitPointView = true;
                    }
                }
            }
        });

        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaView == null) {
                    return;
                }
                mediaView.setProgress(position, duration);
            }
        });
        if (FinishCourseMgr.isLockSeekBar()) {
            checkAndShowSkipRestTips(position, duration);
        }
    }

    @Override
    public void onAccuratePauseCallback(long position) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaView == null) {
                    return;
                }
                mediaView.setProgress(position);
            }
        });
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        super.onChanged(pluginEventData);
        if ("player_notice_pause".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                mediaView.updatePausePlay(false);
            }
        } else if ("player_notice_play".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                mediaView.updatePausePlay(true);
            }
        } else if ("live_mark_button_show".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                boolean aBoolean = pluginEventData.optBoolean("live_mark_button_show", false);
                mediaView.setMarkVisible(aBoolean);
            }
        } else if ("live_mark_button_enable".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                boolean aBoolean = pluginEventData.optBoolean("live_mark_button_enable", false);
                mediaView.setMarkEnable(aBoolean);
            }
        } else if ("live_mark_list_button_show".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                boolean aBoolean = pluginEventData.optBoolean("live_mark_list_button_show", false);
                mediaView.setMarkListVisible(aBoolean);
            }
        } else if ("mark_switch_button_show".equals(pluginEventData.getOperation())) {
            boolean aBoolean = pluginEventData.optBoolean("mark_switch_button_show", false);
            if (mediaView != null) {
                mediaView.setMarkSwitchVisible(aBoolean);
            }
        } else if ("media_control_view_show".equals(pluginEventData.getOperation())) {
            boolean aBoolean = pluginEventData.optBoolean("media_control_view_show", false);
            if (mediaView != null) {
                if (aBoolean) {
                    mediaView.show();
                } else {
                    mediaView.hide();
                }
            }
        } else if ("media_control_view_toggle".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                mediaView.toggle();
            }
        } else if ("media_control_view_show_long".equals(pluginEventData.getOperation())) {
            showLong();
        } else if ("media_control_sw_flow_visible".equals(pluginEventData.getOperation())) {
            boolean visibile = pluginEventData.optBoolean("media_control_sw_flow_visible", true);
            if (mediaView != null) {
                mediaView.setSwFlowVisible(visibile);
            }
        } else if ("media_control_select_flow_visible".equals(pluginEventData.getOperation())) {
            boolean visibile = pluginEventData.optBoolean("media_control_select_flow_visible", true);
            if (mediaView != null) {
                mediaView.setSelectFlowVisible(visibile);
            }
        } else if ("mark_unknow_button_show".equals(pluginEventData.getOperation())) {
            if (mediaView != null && mediaView instanceof LiveBackMediaControlView) {
                ((LiveBackMediaControlView) mediaView).setMarkUnknowVisible(pluginEventData.getBoolean("mark_unknow_button_show"));
            }
        } else if ("media_control_close_chat_show".equals(pluginEventData.getOperation())) {
            boolean visibile = pluginEventData.optBoolean("media_control_close_chat_show", false);
            if (mediaView != null) {
                mediaView.setCloseChatVisible(visibile);
            }
        } else if ("media_control_close_chat_state".equals(pluginEventData.getOperation())) {
            boolean isOpenChat = pluginEventData.optBoolean("media_control_close_chat_state", false);
            if (mediaView != null) {
                mediaView.setCloseChatState(isOpenChat);
            }
        } else if ("user_online_progress_change".equals(pluginEventData.getOperation())) {
            // 刷新进度
            if (!FinishCourseMgr.isLockSeekBar()) {
                return;
            }
            // Each progress event takes 60 off the remaining time while locked. For example, 150
            // becomes 90. A value of 40 clamps to 0 and triggers updateSeekState(14), which allows
            // seeking because the remaining time is no longer positive.
            long after = FinishCourseMgr.getLeft() - 60L;
            if (after > 0) {
                FinishCourseMgr.setLeft(after);
            } else {
                FinishCourseMgr.setLeft(0);
                updateSeekState(14);
            }
        } else if ("media_control_chat_button".equals(pluginEventData.getOperation())) {
            if (mediaView != null) {
                mediaView.setShowPlaybackChatButton(true);
                mediaView.setMainClassUIVisibility();
            }
        }
    }

    private void initCanSeek() {
        // getEnterConfig is dereferenced without a null check, so the enter config must exist when
        // the driver is built.
        FinishCourseMgr.setLeft(mLiveRoomProvider.getDataStorage().getEnterConfig().getLeftTime());
        updateSeekState(12);
    }

    /**
     * 有剩余时间时是否锁定进度条拖动
     */
    protected boolean useLockSeekBar(){
        // Returning false here makes canSeek true in updateSeekState, whatever the remaining time
        // or video mode.
        return true;
    }

    /**
     * Handles the gesture topic apart from onChanged. A drag percent is forwarded to the control
     * bar. A gesture lock sets both seek flags on the gesture view directly, without going through
     * updateSeekState or FinishCourseMgr.
     */
    private class GestureEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("gesture_real_percent".equals(pluginEventData.getOperation())) {
                float percent = pluginEventData.getfloat("gesture_real_percent");
                if (AppConfig.DEBUG) {
                    XesLog.dt(TAG, "onChanged:percent=" + percent);
                }
                if (mediaView != null) {
                    mediaView.onRealSeekControl(percent);
                }
            } else if ("gesture_lock".equals(pluginEventData.getOperation())) {
                boolean isLock = pluginEventData.optBoolean("gesture_lock", false);
                if (gestureView != null) {
                    gestureView.setCanSeekTo(!isLock);
                    gestureView.setCanSeek(!isLock);
                }
            }
        }
    }

    /**
     * Converts both times to whole seconds and shows the tip for the first window that strictly
     * contains the position; otherwise it hides the tip. For example, 125500 becomes 125, which
     * falls inside a 100 to 200 window, so the tip offers 200. At exactly 100 or 200, no window
     * matches.
     */
    private void checkAndShowSkipRestTips(long currentTime, long totalTime) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getWeakRefContext() == null
                || mSkipRestTipView == null) {
            return;
        }
        currentTime /= 1000;
        totalTime /= 1000;
        MetaDataEvent event = null;
        for (int i = 0; i < mList.size(); i++) {
            MetaDataEvent mEvent = mList.get(i);
            long beginTime = mEvent.getBeginTime();
            long endTime = mEvent.getEndTime();
            if (currentTime > beginTime && currentTime < endTime) {
                event = mEvent;
                break;
            }
        }
        if (event != null) {
            long endTime = event.getEndTime();
            mSkipRestTipView.showTip(endTime);
        } else {
            mSkipRestTipView.hideTip();
        }
        // Logs once when the position plus the remaining time runs past the end. For example, at
        // 3000 with 900 left in a 3600 video, 3900 exceeds 3600.
        if (!alreadyReportLeftTimeError) {
            if (currentTime + FinishCourseMgr.getLeft() > totalTime) {
                alreadyReportLeftTimeError = true;
                LockMediaControlLog.liveBackTimeError(mLiveRoomProvider.getDLLogger(), currentTime, FinishCourseMgr.getLeft(), totalTime);
            }
        }
    }

    /**
     * Seeking is blocked only when the remaining time is positive, the room's playback video mode
     * is "1" and useLockSeekBar returns true. With 300 left in mode "1", canSeek is false; with 0
     * left it is true. The result is stored in FinishCourseMgr, pushed to both views and then
     * logged by source: 12 for the initial state, 13 after mark points, 14 after the countdown
     * reaches zero. Without room data, nothing happens.
     */
    private void updateSeekState(int from) {
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
            long left = FinishCourseMgr.getLeft();
            boolean unlimited = left > 0;
            boolean isAClassMode = TextUtils.equals(mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode(), "1");
            boolean canSeek = !(unlimited && isAClassMode && useLockSeekBar());
            FinishCourseMgr.setIsCanSeek(canSeek);
            if (mediaView != null) {
                mediaView.setCanSeekTo(canSeek);
            }
            if (gestureView != null) {
                gestureView.setCanSeek(canSeek);
                gestureView.setCanSeekTo(canSeek);
            }
            // A missing plan info leaves planId empty rather than aborting the update.
            String planId = "";
            try {
                planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
            } catch (Exception e) {

            }
            switch (from) {
                case 12:
                    LockMediaControlLog.initSeek(getDLLoggerToDebug(), canSeek, FinishCourseMgr.getLeft(), planId);
                    break;
                case 13:
                    LockMediaControlLog.switchLockOrUnLockSeekbar(getDLLoggerToDebug(), canSeek, isAClassMode, planId);
                    break;
                case 14:
                    LockMediaControlLog.unLockSeekbarByPlay(getDLLoggerToDebug(), planId);
                    break;
                default:
                    break;
            }
        }
    }
}
