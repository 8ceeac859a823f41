/*
 * Drives the teacher-header and ppt video of a quality-class room, over RTC through
 * NewModQualityRtcPlayer or over RTMP views fed by the IJK player. The constructor wires up the
 * inputs: a media-control-bar observer that reports the RTC player open, a "quality_live" observer
 * that shows or hides the teacher header, and a plugin action that moves or resets the RTC teacher
 * header. Message "144" with isUseRTC 0 clears mRtcConfig and falls back to RTMP. In debug builds
 * a test panel is added, and a "player_change_rtc" notice injects that same message.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.app.Activity;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.NewModQualityRtcPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.Group3v3TestView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessGroupTransAnim;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.NewModQualityLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayNewModQualityDriver extends BaseQualityPlayDriver {
    boolean isShow = true;
    /**
     * 收到倍速按钮显示事件时通知播放器打开成功
     */
    private final VideoRateChange videoRateChange;

    public LivePlayNewModQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        // Debug builds only. The listener turns a "player_change_rtc" notice into a synthetic
        // "144" message with isUseRTC 0, so it goes down the same RTMP fallback as one from the
        // server.
        if (AppConfig.DEBUG) {
            BaseLivePluginView testView = new Group3v3TestView(mContext, this, liveRoomProvider, 38);
            liveRoomProvider.addView(this, testView, "test", new LiveViewRegion("live_video"));

            PluginEventBus.register(this, "player_notice", new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if ("player_change_rtc".equals(pluginEventData.getOperation())) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("isUseRTC", 0);
                            LivePlayNewModQualityDriver.this.onMessage("144", data.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Kept in a final field so that onDestroy can unregister the same observer instance.
        videoRateChange = new VideoRateChange();
        PluginEventBus.register(this, "media_control_bar", videoRateChange);
        mDebugLog.d("mRtcConfig="+mRtcConfig);

        PluginEventBus.register(this, "quality_live", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                // "show_or_gone" true shows the teacher header and false hides it.
                boolean showOrGone = pluginEventData.getBoolean("show_or_gone");
                showTeacherHeader(showOrGone);
            }
        }, true);
        // One action name serves two param names. "moveTeacherHeader" carries the target region,
        // level key, position and size, while "resetTeacherHeader" needs no data. The incoming
        // data is returned unchanged, including null.
        liveRoomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData data) {
                if (data != null) {
                    String paramName = data.getParamName();
                    if (TextUtils.equals(paramName, "moveTeacherHeader")) {
                        String regionType = data.getString("RegionType");
                        String levelKey = data.getString("levelKey");
                        float x = data.getFloat("x");
                        float y = data.getFloat("y");
                        int height = data.getInt("height");
                        int width = data.getInt("width");
                        moveRtcTeacherHeader(regionType, levelKey, x, y, width, height);
                    } else if (TextUtils.equals(paramName, "resetTeacherHeader")) {
                        resetRtcTeacherHeader();
                    }
                }
                return data;
            }

            @Override
            public String getActionName() {
                return "moveTeacherHeader";
            }
        });
    }

    @Override
    public void addIJKRootView() {
        super.addIJKRootView();
        // In class the IJK root view is hidden, because the teacher and ppt streams are shown
        // through the RTMP views added next.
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

    @Override
    protected void playRtc() {
        mDebugLog.d("playRtc");
        // The old controller is destroyed first so two RTC sessions never run at once. The loading
        // view shows while the new one connects, and removeRtcView clears the previous views
        // before new ones are made.
        if (null != mRtcController) {
            mRtcController.onDestroy();
        }
        if (null != mLoadingView) {
            mLoadingView.showLoading(true);
        }
        removeRtcView();
        RtcLivePlayView teacherHeader = new RtcLivePlayView(mContext);

        RtcLivePlayView ppt = new RtcLivePlayView(mContext);

        RtcView teacherHeaderView = new RtcView("teacher_header", teacherHeader);
        RtcView pptView = new RtcView("ppt", ppt);

        teacherHeaderView.setViewLevelKey("videoteacher");
        pptView.setViewLevelKey("videoppt");

        // Ppt comes before the teacher header in this array. The lambda defers building
        // NewModQualityRtcPlayer to initRtcPlayer.
        mRtcViews = new RtcView[]{pptView, teacherHeaderView};

        initRtcPlayer(mRtcViews,
                () -> new NewModQualityRtcPlayer(mContext, mLiveRoomProvider, LivePlayNewModQualityDriver.this));
        // Marks RTC as the active player for the rest of the driver.
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
    }

    @Override
    protected String getToken() {
        //伴读时取 tutor token
        return mLiveRoomProvider.getDataStorage().getRoomData().isAccompany() ?
                mRtcConfig.getTutorToken() : mRtcConfig.getToken();
    }

    @Override
    protected void initLoadingView() {
        // The base may already have created an overlay. Only when it left none is a
        // NewModQualityLiveLoadingView made and attached to the controllers that exist. The debug
        // log is set on every call.
        super.initLoadingView();

        if (mLoadingView == null) {
            mLoadingView = new NewModQualityLiveLoadingView(mLiveRoomProvider, this, mContext, skinType);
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
            // The level comes from plugin config by each view's key ("videoteacher" or
            // "videoppt"), and the region comes from its region type.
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
    protected int getRadiusSize() {
        // Gives rounded corners of 8dp in in-class mode. The result is 0 in any other mode, and
        // also when the provider or its data storage is missing.
        if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null) {
            mLiveRoomProvider.getDataStorage().getRoomData();
            if(LiveBussUtil.isInClassMode(mLiveRoomProvider)){
                return XesDensityUtils.dp2px(8.0F);
            }
        }
        return 0;
    }

    @Override
    public void onMessage(String event, String message) {
        super.onMessage(event, message);
        // optInt returns 0 for a missing key, so a "144" message of "{}" also triggers the RTMP
        // fallback, just like {"isUseRTC":0}. A non-zero value does nothing. Malformed JSON is
        // only logged.
        if ("144".equals(event)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                int isUseRTC = jsonObject.optInt("isUseRTC");
                mDebugLog.d("onMessage:isUseRTC=" + isUseRTC);
                if (isUseRTC == 0) {
                    // The RTC config is cleared before playRtmp, so getToken must not be reached
                    // afterwards until a config is set again.
                    mRtcConfig = null;
                    playRtmp();
                }
            } catch (JSONException e) {
                XesLog.e(e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("media_control_bar", videoRateChange);
    }

    /**
     * When the control bar shows its rate button, the player is reported opened as "rtc". The
     * class passed is VideoRateChange itself, not the driver.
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

    /**
     * 显示或隐藏老师头像区域
     *
     * @param show 是否显示
     */
    private void showTeacherHeader(boolean show) {
        // Showing and hiding are ignored entirely in "in-training" mode.
        if ("in-training".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return;
        }
        // Both the RTC and the RTMP arrays are checked, because either set may be the one on
        // screen.
        if (null != mRtcViews) {
            for (RtcView rtcView : mRtcViews) {
                if (rtcView.getRegionType() == "teacher_header") {
                    rtcView.showCurrentView(show);
                }
            }
        }
        if (null != mRtmpViews) {
            for (RtmpView rtmpView : mRtmpViews) {
                if (rtmpView.getRegionType() == "teacher_header") {
                    rtmpView.showCurrentView(show);
                }
            }
        }
        // When hiding, the whole loading view is set GONE and the teacher-area cover is applied
        // through heldQualityTeacherAreaCover. The cast assumes the overlay is the
        // NewModQualityLiveLoadingView from initLoadingView.
        if (null != mLoadingView && null != mLoadingView.getTeacherArea()) {
            ((NewModQualityLiveLoadingView) mLoadingView).setHildingTeacherare(!show);
            if (!show) {
                mLoadingView.setVisibility(View.GONE);
                ((NewModQualityLiveLoadingView) mLoadingView).heldQualityTeacherAreaCover();
            }
        }

    }

    /**
     * Acts only on views whose texture view exists, which means playRtc has built mRtcViews. For
     * example, x 40, y 60, width 200 and height 150 re-add the root view under levelKey and
     * regionType, size the texture view to 200 by 150, and place it at (40, 60).
     */
    private void moveRtcTeacherHeader(@LiveRegionType String regionType, String levelKey, float x, float y, int width, int height) {
        for (int i = 0; i < mRtcViews.length; i++) {
            RtcView rtcView = mRtcViews[i];
            if (rtcView.getRegionType() == "teacher_header") {
                SurfaceTextureView currentTextureView = rtcView.getCurrentTextureView();
                if (currentTextureView != null) {
                    // The root view is removed before it is re-added, since a view cannot sit in
                    // two parents.
                    mLiveRoomProvider.removeView(rtcView.getmRootView());
                    mLiveRoomProvider.addView(this, rtcView.getmRootView(), levelKey, new LiveViewRegion(regionType));
                    ViewGroup.LayoutParams layoutParams = currentTextureView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    currentTextureView.setLayoutParams(layoutParams);
                    currentTextureView.setX(x);
                    currentTextureView.setY(y);
                }
            }
        }
    }

    /**
     * Undoes moveRtcTeacherHeader. The view goes back to its configured level and its own region,
     * filling its parent at origin (0, 0).
     */
    private void resetRtcTeacherHeader() {
        for (int i = 0; i < mRtcViews.length; i++) {
            RtcView rtcView = mRtcViews[i];
            if (rtcView.getRegionType() == "teacher_header") {
                SurfaceTextureView currentTextureView = rtcView.getCurrentTextureView();
                if (currentTextureView != null) {
                    mLiveRoomProvider.removeView(rtcView.getmRootView());
                    LiveViewRegion liveViewRegion = new LiveViewRegion(rtcView.getRegionType());
                    mLiveRoomProvider.addView(this, rtcView.getmRootView(), mPluginConfData.getViewLevel(rtcView.getViewLevelKey()), liveViewRegion);
                    ViewGroup.LayoutParams layoutParams = currentTextureView.getLayoutParams();
                    layoutParams.width = layoutParams.MATCH_PARENT;
                    layoutParams.height = layoutParams.MATCH_PARENT;
                    currentTextureView.setLayoutParams(layoutParams);
                    currentTextureView.setX(0);
                    currentTextureView.setY(0);

                }
            }
        }
    }

    @Override
    protected void addLoadingView() {
        if (mLoadingView != null) {
            // A view that already has a parent cannot be added again, so it is detached first.
            if (mLoadingView.getParent() != null) {
                mLiveRoomProvider.removeView(mLoadingView);
            }
            mLiveRoomProvider.addView(this, mLoadingView, mPluginConfData.getViewLevel("loading"), new LiveViewRegion("live_video"));

        }
    }

    @Override
    protected void setRtcVolume(float volume) {
        if (mRtcController != null) {
            // The float is truncated toward zero, so 0.8 becomes 0 and 1.9 becomes 1.
            int strVolume = (int) volume;
            mRtcController.setVolumeTeacherId(strVolume);
        }
    }
}
