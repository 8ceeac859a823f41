/*
 * Drives 3v3 live playback and picks between an RTC player and the IJK (RTMP) player. In
 * "in-class" mode, new record live uses IJK and everything else uses RTC. In other modes,
 * accompany rooms use RTC and the rest use IJK. onModeChange plays a transition animation, removes
 * both view sets, and then calls playRecordLive, playRtmp or playRtc; mCurrentPlayer records the
 * player in use. A "media_control_bar" observer reports open success when the rate button is
 * shown. Debug builds also add a test view and a "player_notice" hook that sends message "144"
 * with isUseRTC set to 0.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.Group3v3RtcPlayer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.Group3v3TestView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.LiveBusinessGroupTransAnim;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3v3直播播放驱动
 */
public class LivePlay3v3Driver extends BaseLivePlayDriver {
    /**
     * RTMP views; removeRtmpView detaches them and resets this to null.
     */
    RtmpView[] mRtmpViews;
    /**
     * Set each time an RTC player is created and reset to null by removeRtcView.
     */
    RtcView[] mRtcViews;
    /**
     * Kept as one instance so onDestroy can unregister the same observer it registered.
     */
    private final VideoRateChange videoRateChange = new VideoRateChange();

    public LivePlay3v3Driver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this, "media_control_bar", videoRateChange);
        if (AppConfig.DEBUG) {
            // Debug builds only: adds a test view to the "live_video" region.
            liveRoomProvider.addView(this, new Group3v3TestView(mContext, this, liveRoomProvider, 11), "test", new LiveViewRegion("live_video"));
            PluginEventBus.register(this, "player_notice", new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if ("player_change_rtc".equals(pluginEventData.getOperation())) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Builds a message with isUseRTC set to 0 and feeds it through this
                            // driver's own onMessage under key "144".
                            jsonObject.put("isUseRTC", 0);
                            onMessage("144", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initPlayer() {
        // In class, new record live goes to IJK; otherwise an RTC player is built.
        if ("in-class".equals(mCurrentMode)) {
            if (isNewRecordLive()) {
                initIJKPlayer();
            } else {
                // The array is assigned to mRtcViews and passed in the same expression, and the
                // factory lambda supplies the Group3v3RtcPlayer.
                initRtcPlayer(mRtcViews = new RtcView[]{new RtcView("live_video", new RtcLivePlayView(mContext))},
                        () -> new Group3v3RtcPlayer(mContext, mLiveRoomProvider, this));
            }
        } else {
            // Outside class, only accompany rooms use RTC.
            if (getLiveRoomProvider().getDataStorage().getRoomData().isAccompany()) {
                initRtcPlayer(mRtcViews = new RtcView[]{new RtcView("live_video", new RtcLivePlayView(mContext))},
                        () -> new Group3v3RtcPlayer(mContext, mLiveRoomProvider, this));

            } else {
                initIJKPlayer();
            }
        }
    }

    @Override
    protected String getToken() {
        // Accompany rooms join with the tutor token; all other rooms use the regular token.
        if (mLiveRoomProvider.getDataStorage().getRoomData().isAccompany()) {
            return mRtcConfig.getTutorToken();
        }
        return mRtcConfig.getToken();
    }

    @Override
    protected void initLoadingView() {
        super.initLoadingView();
        // Whatever loading view exists after the base call is removed from the room, together with
        // its courseware and teacher areas, and dropped.
        if (mLoadingView != null) {
            if (mLoadingView.getCourseWareArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getCourseWareArea());
            }
            if (mLoadingView.getTeacherArea() != null) {
                mLiveRoomProvider.removeView(mLoadingView.getTeacherArea());
            }
            mLiveRoomProvider.removeView(mLoadingView);
            mLoadingView = null;
        }

        // In class gets the half-body loading view; other modes get the three-area view.
        if ("in-class".equals(mCurrentMode)) {
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
            if (mRtcController != null) {
                mRtcController.setLoadingView(mLoadingView);
            }
        } else {
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
            if (mRtcController != null) {
                mRtcController.setLoadingView(mLoadingView);
            }
        }

        // Both controllers, when present, share the same loading view.
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
    }

    /**
     * 动画
     */
    @Override
    protected void startTransAnim() {
        // The animation is created once and reused for later mode changes.
        if (mTransAnim == null) {
            mTransAnim = new LiveBusinessGroupTransAnim((Activity) mContext);
            mTransAnim.setLiveRoomProvider(mLiveRoomProvider);
        }
        mTransAnim.onModeChange();
    }

    @Override
    protected void onModeChange(String mode) {
        startTransAnim();
        // Both view sets are cleared before a player is chosen, so the old player's views never
        // stay attached.
        removeRtmpView();
        removeRtcView();
        if ("in-class".equals(mode)) {
            // In class, IJK is stopped and hidden before the RTC, RTMP or record path starts.
            if (mIJKController != null) {
                mIJKController.stopPlay();
                mIJKController.getRootView().setVisibility(View.INVISIBLE);
            }
            if (isNewRecordLive()) {
                playRecordLive();
            } else if (mRtcConfig == null) {
                playRtmp();
            } else {
                playRtc();
            }
        } else {
            if (mRtcController != null) {
                // The RTC player is only paused here; playRtc destroys and rebuilds it if it is
                // needed.
                mRtcController.pausePlayer();
            }
            if (mIJKController != null && mIJKController.getRootView() != null) {
                mIJKController.getRootView().setVisibility(View.INVISIBLE);
            }
            if (mLiveRoomProvider.getDataStorage().getRoomData().isAccompany()) {
                playRtc();
            } else {
                playRtmp();
            }
        }
    }

    private void playRtmp() {
        if (mRtcController != null) {
            // RTC is paused and hidden so only the IJK picture shows.
            mRtcController.pausePlayer();
            mRtcController.setRootViewShow(false);
        }
        // The first call creates the IJK player; later calls only rebuild and re-add the loading
        // view.
        if (mIJKController == null) {
            initIJKPlayer();
        } else {
            initLoadingView();
            addLoadingView();
        }

        // Fluency mode plays the SD counselor stream and any other mode plays the normal one,
        // always from position 0.
        if (PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode) {
            mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideoSD(), 1, 0.0F);
        } else {
            mIJKController.changeMode(mEnterConfig.getCounselorTeacherVideo(), 1, 0.0F);
        }
        mCurrentPlayer = PlayerConstants.PLAYER_IJK;
    }

    private void playRtc() {
        // The old controller and views are destroyed so every RTC switch starts from a new player
        // and a new view array.
        if (mRtcController != null) {
            mRtcController.onDestroy();
        }
        removeRtcView();
        initRtcPlayer(mRtcViews = new RtcView[]{new RtcView("live_video", new RtcLivePlayView(mContext))},
                () -> new Group3v3RtcPlayer(mContext, mLiveRoomProvider, LivePlay3v3Driver.this));
        mCurrentPlayer = PlayerConstants.PLAYER_RTC;
    }

    @Override
    protected void setRtcVolume(float volume) {
        if (mRtcController != null) {
            // The cast truncates toward zero, so 1.9 becomes 1.
            mRtcController.setVolumeTeacherId((int) volume);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer that the constructor registered.
        PluginEventBus.unregister("media_control_bar", videoRateChange);
    }

    class VideoRateChange implements androidx.lifecycle.Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "video_rate_button_show":
                    // Reports open success for "rtc" when the control bar shows the video rate
                    // button; other operations are ignored.
                    PlayerActionBridge.playerOnOpenSuccess(getClass(), "rtc");
                    break;
            }
        }
    }

    private void removeRtmpView() {
        if (mRtmpViews != null) {
            for (int i = 0; i < mRtmpViews.length; i++) {
                RtmpView buffer = mRtmpViews[i];
                // Entries without a current texture view are skipped, and a root view is removed
                // only while it still has a parent.
                SurfaceTextureView liveTextureView = buffer.getCurrentTextureView();
                if (liveTextureView != null) {
                    buffer.removeView(liveTextureView);
                    buffer.setCurrentView(null);
                    BaseLivePluginView buffer1 = buffer.getmRootView();
                    if (buffer1 != null && buffer1.getParent() != null) {
                        mLiveRoomProvider.removeView(buffer1);
                    }
                }
            }
            mRtmpViews = null;
        }
    }

    /**
     * 在新录播中不需要清晰度切换
     *
     * @param smoothMode 清晰度
     */
    @Override
    protected void changeSmoothMode(int smoothMode) {
        // New record live keeps its stream; the call ends here without changing the stream.
        if (isNewRecordLive()) {
            return;
        }
        super.changeSmoothMode(smoothMode);
    }

    private void removeRtcView() {
        if (mRtcViews != null) {
            for (int i = 0; i < mRtcViews.length; i++) {
                RtcView rtcView = mRtcViews[i];
                BaseLivePluginView buffer1 = rtcView.getmRootView();
                // A root view is removed only while it is still attached.
                if (buffer1 != null && buffer1.getParent() != null) {
                    mLiveRoomProvider.removeView(buffer1);
                }
            }
            if (mRtcController != null) {
                // The controller drops its reference to the views as well as this driver.
                mRtcController.setRtcViews(null);
            }
            mRtcViews = null;
        }
    }
}
