/*
 * Drives playback-review video. In mode "1", the player's single output is split into a PPT view
 * and a teacher-header view, each an RtmpCutView registered with the room provider. initPlayer
 * creates the player and, in that mode, the cut views. onOpenSuccess then attaches a texture view
 * to each cut view, with a LiveRtmpTextureCall that holds the native player pointer and a
 * sub-rectangle, and hides the player's own root view. removeView tears the texture views and
 * callbacks down on failure, stop, destroy and mode change, and isShow carries the teacher
 * header's visibility across events and reopenings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.module.videoplayer.entity.PlayOption;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.ps.MediaErrorInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtmpCutView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.LiveRtmpTextureCall;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.HalfLiveLoadingView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.RtcLivePlayView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view.TriLiveLoadingView;

import java.util.ArrayList;

public class LiveBackPlayNewModQualityDriver extends BaseLiveBackPlayDriver {

    /**
     * Null until initRtmpCutViews runs in mode "1", and each method that walks it checks for null
     * first; it holds the PPT view at index 0 and the teacher view at index 1.
     */
    RtmpCutView[] mRtmpCutViews;

    boolean isShowing = false;

    /**
     * Last visibility requested through the "quality_live" event; it starts true and is read by
     * onOpenSuccess, so a header view built after the event still gets the requested visibility.
     */
    boolean isShow = true;

    public LiveBackPlayNewModQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle onLiveInited) {
        super(liveRoomProvider, onLiveInited);
    }

    /**
     * 初始化播放器
     */
    @Override
    protected void initPlayer() {
        // Options go to setOptions ahead of initIJKPlayer; keep that order when adding options.
        ArrayList<PlayOption> options = new ArrayList<>();
        options.add(new PlayOption(4, "yuv-callback", 1L));
        options.add(new PlayOption(4, "mediacodec", 0L));

        setOptions(options);
        initIJKPlayer("live_video");

        // Cut views are built only in mode "1"; in other modes mRtmpCutViews stays null until
        // onModeChange switches to "1".
        if ("1".equals(mCurrentMode)) {
            initRtmpCutViews();
        }

        // Each "quality_live" event carries a boolean under "show_or_gone". The listener is
        // registered even when no cut views exist; in that case hideOrShowTeacherHeaderVideo only
        // records the flag.
        PluginEventBus.register(
                this,
                "quality_live",
                data -> hideOrShowTeacherHeaderVideo(data.getBoolean("show_or_gone"))
        );

    }

    /**
     * Creates the teacher and PPT containers, each wrapping a new RtcLivePlayView, gives them the
     * level keys "videoteacher" and "videoppt", and adds each root view to the room provider with
     * a region built from its region type. onModeChange calls this only while mRtmpCutViews is
     * null, so the containers are not added twice there.
     */
    private void initRtmpCutViews() {
        RtmpCutView rtmpTeacher = new RtmpCutView("teacher_header",  new RtcLivePlayView(mContext));
        RtmpCutView rtmpPPT = new RtmpCutView("ppt",  new RtcLivePlayView(mContext));
        rtmpTeacher.setViewLevelKey("videoteacher");
        rtmpPPT.setViewLevelKey("videoppt");
        mRtmpCutViews = new RtmpCutView[]{rtmpPPT, rtmpTeacher};
        for (int i = 0; i < mRtmpCutViews.length; i++) {
            RtmpCutView rtmpCutView = mRtmpCutViews[i];
            mLiveRoomProvider.addView(
                    this
                    , rtmpCutView.getmRootView()
                    , rtmpCutView.getViewLevelKey()
                    , new LiveViewRegion(rtmpCutView.getRegionType())
            );
        }
    }

    /**
     * 开始加载视频
     */
    @Override
    public void onOpenStart() {
        super.onOpenStart();
    }

    /**
     * 视频加载成功
     */
    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        if ("1".equals(mCurrentMode) && mRtmpCutViews != null) {
            // Both callbacks get the same native player pointer; only their rectangles and tags
            // differ.
            long ptr = mIJKController.getPlayer().getNativeMediaPlayer();
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                RtmpCutView rtmpCutView = mRtmpCutViews[i];
                // An existing texture view is detached and reused, and a new SurfaceTextureView is
                // made only when none exists, so reopening does not pile up views.
                TextureView curView = rtmpCutView.getCurrentView();
                if (curView != null) {
                    rtmpCutView.removeView(curView);
                } else {
                    curView = new SurfaceTextureView(mContext);
                }
                rtmpCutView.setCurrentView(curView);
                LiveRtmpTextureCall callback = rtmpCutView.getCallback();
                // A callback from an earlier open is unhooked from the view and stopped before the
                // new one is set, so the old and new callbacks are not both attached.
                if (callback != null) {
                    curView.setSurfaceTextureListener(null);
                    callback.stop();
                }
                // Teacher rectangle: x from 0.75 to 1, y from 0 to about 1/3. The PPT rectangle in
                // the else branch spans x from 0 to 0.75 at full height, so the two share only the
                // edge at x 0.75.
                if ("teacher_header".equals(rtmpCutView.getRegionType())) {
                    RectF region = new RectF();
                    region.left = 0.75f;
                    region.right = 1;
                    region.top = 0;
                    region.bottom = 0.33333334f;
                    LiveRtmpTextureCall rtmpTextureCallHeader = new LiveRtmpTextureCall(region);
                    rtmpTextureCallHeader.setPtr(ptr);
                    rtmpTextureCallHeader.setVideoTag("LiveBackPlayNewModQualityDriverT");
                    rtmpCutView.setCallback(rtmpTextureCallHeader);
                    curView.setSurfaceTextureListener(rtmpTextureCallHeader);
                    // Applies the flag last set by the "quality_live" event, so a hide request
                    // made before the video opened is kept.
                    curView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    rtmpCutView.addView(curView);
                } else {
                    RectF region = new RectF();
                    region.left = 0;
                    region.right = 0.75f;
                    region.top = 0;
                    region.bottom = 1;
                    LiveRtmpTextureCall rtmpTextureCallPPT = new LiveRtmpTextureCall(region);
                    rtmpTextureCallPPT.setPtr(ptr);
                    rtmpTextureCallPPT.setVideoTag("LiveBackPlayNewModQualityDriverP");
                    rtmpCutView.setCallback(rtmpTextureCallPPT);
                    curView.setSurfaceTextureListener(rtmpTextureCallPPT);
                    rtmpCutView.addView(curView);
                }
            }
            // 把原SurfaceView隐藏
            mIJKController.getRootView().setVisibility(View.INVISIBLE);

        } else {
            // Outside mode "1", or when no cut views exist, the player's own root view is shown;
            // this undoes the hiding from an earlier mode-"1" open.
            mIJKController.getRootView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 视频加载失败
     */
    @Override
    public void onOpenFailed(MediaErrorInfo errorInfo) {
        super.onOpenFailed(errorInfo);
        // Drops the texture views and callbacks left from an earlier successful open; the cut-view
        // containers stay registered with the room provider.
        removeView("onOpenFailed");
    }

    /**
     * Stores the flag first, so it is kept even when no cut views exist yet. It then changes
     * visibility only on the teacher-header view that currently has a texture view and leaves the
     * PPT view alone.
     */
    private void hideOrShowTeacherHeaderVideo(boolean show) {
        isShow = show;
        if (mRtmpCutViews == null) {
            return;
        }
        for (int i = 0; i < mRtmpCutViews.length; i++) {
            RtmpCutView rtmpCutView = mRtmpCutViews[i];
            TextureView textureView = rtmpCutView.getCurrentView();
            if (textureView != null && rtmpCutView.getRegionType() == "teacher_header") {
                textureView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * Detaches each cut view's texture view, clears it, then stops and clears its callback; times
     * counts the stopped callbacks, e.g. 2 after a normal mode-"1" open. Nothing happens while
     * mRtmpCutViews is null, and a second call finds no current views and logs nothing.
     */
    private void removeView(String method) {
        int times = 0;
        if (mRtmpCutViews != null) {
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                RtmpCutView rtmpCutView = mRtmpCutViews[i];
                TextureView textureView = rtmpCutView.getCurrentView();
                if (textureView != null) {
                    rtmpCutView.removeView(textureView);
                    rtmpCutView.setCurrentView(null);
                    LiveRtmpTextureCall callback = rtmpCutView.getCallback();
                    if (callback != null) {
                        rtmpCutView.setCallback(null);
                        callback.stop();
                        times++;
                    }
                }
            }
        }

        if (times > 0) {
            mDLLoggerToDebug.d("removeView:method=" + method + ",times=" + times);
        }
    }

    /**
     * Reuses an existing loading view by handing it to the controller again. Otherwise it picks
     * HalfLiveLoadingView when the current stream is the main stream and TriLiveLoadingView for
     * any other stream. mMainStreamId must be non-null here.
     */
    @Override
    protected void initLoadingView() {
        if (mLoadingView != null) {
            if (mIJKController != null) {
                mIJKController.setLoadingView(mLoadingView);
            }
            return;
        }
        if (mMainStreamId.equals(mCurrentStreamId)) {
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }
        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        // The area covers are turned off only when the loading view is first created; the early
        // return above leaves a reused view as it is.
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false, "LiveBackPlay1v6Driver_initLoadingView");
    }

    @Override
    public void onStopPlay() {
        super.onStopPlay();
        removeView("onStopPlay");
    }


    /**
     * 界面销毁
     */
    @Override
    public void onDestroy() {
        removeView("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onModeChange(String currentMode, int currentStreamType, long currentPosition) {
        // The loading view is set up first; then the player's root view is shown and old texture
        // views are removed, so nothing from the previous mode stays attached when changeMode
        // runs.
        initLoadingView();
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        removeView("onModeChange");
        // Checks the field mCurrentMode, not the currentMode argument, and builds containers only
        // if none exist, so repeated switches to "1" do not register them twice.
        if ("1".equals(mCurrentMode)) {
            if (mRtmpCutViews == null) {
                initRtmpCutViews();
            }
        }
        mIJKController.changeMode(currentMode, currentStreamType, currentPosition);
    }
}
