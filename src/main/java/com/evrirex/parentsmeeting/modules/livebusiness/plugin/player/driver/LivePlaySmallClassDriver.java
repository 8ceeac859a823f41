/*
 * Drives the teacher-header and ppt video of a small-class room. The base class handles RTC and
 * this driver adds RTMP views for the IJK fallback. It registers a media-control-bar observer that
 * reports the RTC player open, and unregisters it in onDestroy. It uses a SmallLiveLoadingView for
 * the overlay, and in debug builds it adds a test panel. Messages are passed to the base without
 * any handling of their own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.Group3v3TestView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessGroupTransAnim;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.SmallLiveLoadingView;

public class LivePlaySmallClassDriver extends BaseSmallPlayDriver {
    boolean isShow = true;
    /**
     * 收到倍速按钮显示事件时通知播放器打开成功
     */
    private final VideoRateChange videoRateChange = new VideoRateChange();

    public LivePlaySmallClassDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this, "media_control_bar", videoRateChange);
        mDebugLog.d("mRtcConfig="+mRtcConfig);
        // Debug builds only: a test panel is added over the "live_video" region.
        if (AppConfig.DEBUG) {
            BaseLivePluginView testView = new Group3v3TestView(mContext, this, liveRoomProvider, 32);
            liveRoomProvider.addView(this, testView, "test", new LiveViewRegion("live_video"));
        }
    }

    @Override
    public void addIJKRootView() {
        super.addIJKRootView();
        // In class the IJK root view is hidden, because the streams are shown through the RTMP
        // views added next.
        if ("in-class".equals(mCurrentMode)) {
            mIJKController.getRootView().setVisibility(View.INVISIBLE);
        }
        addRtmpView();
    }

    @Override
    protected void addRtmpView() {
        if ("in-class".equals(mCurrentMode)) {
            // The rectangles are fractions: the teacher view spans 0.75 to 1 across and the top
            // third down, and the ppt view spans the left three quarters at full height.
            RectF LandscapeRight = new RectF();
            LandscapeRight.left = 0.75f;
            LandscapeRight.right = 1f;
            LandscapeRight.top = 0f;
            LandscapeRight.bottom = 1f / 3f;

            RectF LandscapeLeft = new RectF();
            LandscapeLeft.left = 0f;
            LandscapeLeft.right = 0.75f;
            LandscapeLeft.top = 0f;
            LandscapeLeft.bottom = 1f;
            RtmpView rtmpTeacherView = new RtmpView("teacher_header", new RtcLivePlayView(mContext),
                    LandscapeRight, 320, 240, "videoteacher");
            RtmpView rtmpStudentView = new RtmpView("ppt", new RtcLivePlayView(mContext),
                    LandscapeLeft, 960, 720, "videoppt");
            mRtmpViews = new RtmpView[]{rtmpTeacherView, rtmpStudentView};
            for (RtmpView rtmpView : mRtmpViews) {

                // An RtmpView with an empty level falls back to the "video" level.
                String level = "video";
                if (!TextUtils.isEmpty(rtmpView.getLevel())) {
                    level = rtmpView.getLevel();
                }
                mLiveRoomProvider.addView(this, rtmpView.getmRootView(), level,
                        new com.evrirex.base.live.framework.live.bean.LiveViewRegion(rtmpView.getRegionType()));
            }

        }
    }

    /**
     * Reads mRtcConfig, so it is only meaningful while an RTC config is present.
     */
    @Override
    protected String getToken() {
        //伴读时取 tutor token
        return mLiveRoomProvider.getDataStorage().getRoomData().isAccompany() ?
                mRtcConfig.getTutorToken() : mRtcConfig.getToken();
    }

    @Override
    protected void initLoadingView() {
        // A SmallLiveLoadingView is made only when the base left no overlay, and it is attached to
        // whichever controllers exist. The debug log is set on every call.
        super.initLoadingView();
        if (mLoadingView == null) {
            mLoadingView = new SmallLiveLoadingView(mLiveRoomProvider, this, mContext, skinType);
            if (null != mRtcController) {
                mRtcController.setLoadingView(mLoadingView);
            }
            if (null != mIJKController) {
                mIJKController.setLoadingView(mLoadingView);
            }
        }
        mLoadingView.setDebugLog(mDLLoggerToDebug);
    }

    @Override
    protected void addRtcRootView(RtcView[] rtcViews) {
        for (int i = 0; i < rtcViews.length; i++) {
            RtcView rtcView = rtcViews[i];
            LiveViewRegion liveViewRegion = new LiveViewRegion(rtcView.getRegionType());
            // The level comes from plugin config by each view's level key, and the region comes
            // from its region type.
            mLiveRoomProvider.addView(this, rtcView.getmRootView(), mPluginConfData.getViewLevel(rtcView.getViewLevelKey()), liveViewRegion);
        }
    }

    @Override
    protected void startTransAnim() {
        // noTransAnim turns the animation off. Otherwise one animation is made lazily and reused,
        // and the cast requires mContext to be an Activity.
        if (noTransAnim) {
            return;
        }
        if (null == mTransAnim) {
            mTransAnim = new LiveBusinessGroupTransAnim((Activity) mContext);
            mTransAnim.setLiveRoomProvider(mLiveRoomProvider);
        }
        mTransAnim.onModeChange();
    }

    @Override
    protected void changeSmoothMode(int mode) {
        super.changeSmoothMode(mode);
    }

    @Override
    public void onMessage(String event, String message) {
        super.onMessage(event, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("media_control_bar", videoRateChange);
    }

    /**
     * When the control bar shows its rate button, the player is reported opened as "rtc", with
     * VideoRateChange as the reporting class.
     */
    class VideoRateChange implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "video_rate_button_show":
                    PlayerActionBridge.playerOnOpenSuccess(this.getClass(), "rtc");
                default:
                    break;
            }
        }
    }

    @Override
    protected void addLoadingView() {
        if (mLoadingView != null) {
            // The view is removed every time, before it is added at the "loading" level, so that
            // it is not already attached when added again.
            mLiveRoomProvider.removeView(mLoadingView);
            mLiveRoomProvider.addView(this, mLoadingView, mPluginConfData.getViewLevel("loading"), new LiveViewRegion("live_video"));
        }
    }

    @Override
    protected void setRtcVolume(float volume) {
        if (mRtcController != null) {
            // The float is truncated toward zero, so 0.8 becomes 0.
            int strVolume = (int) volume;
            mRtcController.setVolumeTeacherId(strVolume);
        }
    }
}
