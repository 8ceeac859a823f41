/*
 * Plays a recorded class through the IJK player and, when mCurrentMode is "1", splits the picture
 * into two cut views: courseware first, then the teacher header, both added to the live room. On
 * each successful open, every cut view gets a texture view and a fresh LiveRtmpTextureCall. Each
 * call is bound to the player's native pointer and to that region's rectangle from the provider,
 * and the IJK root view is hidden. A "quality_live" event toggles the teacher header, and isShow
 * remembers that choice for later opens. removeView tears down the textures and callbacks on open
 * failure, stop, destroy and mode change.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.driver;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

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

/**
 * 直播回放播放驱动，模式为"1"时将播放器画面裁切到课件区和老师头像区
 */
public class LiveBackUnifyPlayDriver extends BaseLiveBackPlayDriver {
    /**
     * Stays null until initRtmpCutViews runs, which happens at init or at a later mode change to
     * "1"; every loop over it checks for null first.
     */
    RtmpCutView[] mRtmpCutViews;
    boolean isShowing = false;
    /**
     * The last teacher-header visibility set by the "quality_live" event; it defaults to true and
     * is applied each time onOpenSuccess attaches a new texture view.
     */
    boolean isShow = true;

    public LiveBackUnifyPlayDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void initPlayer() {
        ArrayList<PlayOption> options = new ArrayList<>();
        options.add(new PlayOption(4, "yuv-callback", 1L));
        options.add(new PlayOption(4, "mediacodec", 0L));
        setOptions(options);
        initIJKPlayer("live_video");
        // In other modes no cut views exist yet; onModeChange creates them later if the mode
        // becomes "1".
        if ("1".equals(mCurrentMode)) {
            initRtmpCutViews();
        }
        //每次增加和减少直接处理显示和隐藏不用重新建连
        PluginEventBus.register(this, "quality_live", pluginEventData -> {
            // Only changes visibility, so the player keeps its connection and its texture
            // callbacks running.
            hideOrShowTeacherHeaderVideo(pluginEventData.getBoolean("show_or_gone"));
        });
    }

    private void initRtmpCutViews() {
        RtmpCutView rtmpTeacherHeaderRtmpCutView = new RtmpCutView("teacher_header", new RtcLivePlayView(mContext));
        RtmpCutView rtmpPptRtmpCutView = new RtmpCutView("ppt", new RtcLivePlayView(mContext));
        rtmpTeacherHeaderRtmpCutView.setViewLevelKey("videoteacher");
        rtmpPptRtmpCutView.setViewLevelKey("videoppt");
        // 先添加课件区域，再添加老师头像区域
        mRtmpCutViews = new RtmpCutView[]{rtmpPptRtmpCutView, rtmpTeacherHeaderRtmpCutView};
        for (int i = 0; i < mRtmpCutViews.length; i++) {
            RtmpCutView buffer = mRtmpCutViews[i];
            // Each root view is placed under its level key, in a region named after its region
            // type ("ppt" or "teacher_header").
            mLiveRoomProvider.addView(this, buffer.getmRootView(), buffer.getViewLevelKey(), new LiveViewRegion(buffer.getRegionType()));
        }
    }

    @Override
    public void onOpenStart() {
        super.onOpenStart();

    }

    @Override
    public void onOpenSuccess() {
        super.onOpenSuccess();
        // Outside mode "1", or before the cut views exist, the plain IJK root view shows the whole
        // picture instead.
        if ("1".equals(mCurrentMode) && mRtmpCutViews != null) {
            // Both callbacks get this same native player pointer and differ only in the rectangle
            // and video tag they are given.
            long ptr = mIJKController.getPlayer().getNativeMediaPlayer();
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                RtmpCutView rtcView = mRtmpCutViews[i];
                TextureView liveTextureView = rtcView.getCurrentView();
                // An existing texture view is detached and reused; a view cleared by removeView is
                // null here, so a new SurfaceTextureView is made.
                if (liveTextureView != null) {
                    rtcView.removeView(liveTextureView);
                } else {
                    liveTextureView = new SurfaceTextureView(mContext);
                }
                rtcView.setCurrentView(liveTextureView);
                LiveRtmpTextureCall buffer = rtcView.getCallback();
                // The listener is cleared before the old callback stops, so the reused texture
                // view never reports surface events to a stopped callback.
                if (buffer != null) {
                    liveTextureView.setSurfaceTextureListener(null);
                    buffer.stop();
                }
                if ("teacher_header".equals(rtcView.getRegionType())) {
                    RectF mainRect = mLiveRoomProvider.getTeacherMainRect("teacher_header");
                    buffer = new LiveRtmpTextureCall(mainRect);
                    buffer.setPtr(ptr);
                    buffer.setVideoTag("LiveBackPlayNewModQualityDriverT");
                    rtcView.setCallback(buffer);
                    liveTextureView.setSurfaceTextureListener(buffer);
                    // Applies isShow, so a hide received before this open still holds on the new
                    // view.
                    liveTextureView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
                    rtcView.addView(liveTextureView);
                } else {
                    RectF mainRect = mLiveRoomProvider.getTeacherMainRect("ppt");
                    buffer = new LiveRtmpTextureCall(mainRect);
                    buffer.setPtr(ptr);
                    buffer.setVideoTag("LiveBackPlayNewModQualityDriverP");
                    rtcView.setCallback(buffer);
                    liveTextureView.setSurfaceTextureListener(buffer);
                    // With no data storage, or when neither old 1v6 flag is set, the courseware
                    // view is added with default layout params.
                    if (mLiveRoomProvider.getDataStorage() == null ||
                            !(mLiveRoomProvider.getDataStorage().isOldGroup1V6Live() ||
                                    mLiveRoomProvider.getDataStorage().isOldQuality1V6Live())) {
                        rtcView.addView(liveTextureView);
                    } else {
                        // Zero size with all four edges tied to the parent lets the 16:9 ratio
                        // decide the other side; in a 1600x1200 parent the view becomes 1600x900,
                        // centred vertically.
                        ConstraintLayout.LayoutParams liveVideoParams =
                                new ConstraintLayout.LayoutParams(0, 0);
                        liveVideoParams.dimensionRatio = "16:9";
                        liveVideoParams.leftToLeft = 0;
                        liveVideoParams.rightToRight = 0;
                        liveVideoParams.topToTop = 0;
                        liveVideoParams.bottomToBottom = 0;
                        rtcView.addView(liveTextureView, liveVideoParams);
                    }
                }
            }
            // The cut views now show the picture, so the full IJK view is hidden; onModeChange
            // makes it visible again.
            mIJKController.getRootView().setVisibility(View.INVISIBLE);
        } else {
            mIJKController.getRootView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onOpenFailed(MediaErrorInfo errorInfo) {
        super.onOpenFailed(errorInfo);
        // Releases the texture views and callbacks set up by an earlier successful open.
        removeView("onOpenFailed");
    }

    /**
     * 隐藏或显示老师头部区域
     */
    private void hideOrShowTeacherHeaderVideo(boolean isShow) {
        // Stored even when no cut views exist, so the next onOpenSuccess applies it.
        this.isShow = isShow;
        if (mRtmpCutViews == null) {
            return;
        }
        for (int i = 0; i < mRtmpCutViews.length; i++) {
            RtmpCutView buffer = mRtmpCutViews[i];
            TextureView currentView = buffer.getCurrentView();
            if (currentView != null && buffer.getRegionType() == "teacher_header") {
                // INVISIBLE rather than GONE keeps the view's layout space.
                currentView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }


    private void removeView(String reason) {
        // Counts only views that also had a callback; nothing is logged when no callback was
        // stopped.
        int removeCount = 0;
        if (mRtmpCutViews != null) {
            for (int i = 0; i < mRtmpCutViews.length; i++) {
                RtmpCutView buffer = mRtmpCutViews[i];
                TextureView liveTextureView = buffer.getCurrentView();
                if (liveTextureView != null) {
                    buffer.removeView(liveTextureView);
                    // Clearing the current view makes the next onOpenSuccess build a new
                    // SurfaceTextureView.
                    buffer.setCurrentView(null);
                    LiveRtmpTextureCall call = buffer.getCallback();
                    if (call != null) {
                        buffer.setCallback(null);
                        // The callback is detached from the cut view before it stops, so later
                        // code never reaches a stopped callback through getCallback.
                        call.stop();
                        removeCount++;
                    }
                }
            }
        }
        if (removeCount > 0) {
            mDLLoggerToDebug.d("removeView:method=" + reason + ",times=" + removeCount);
        }
    }

    /**
     * 加载view
     */
    @Override
    protected void initLoadingView() {
        // An existing loading view is reused and only rebound to the controller, so calls from
        // onModeChange do not create a new one.
        if (mLoadingView != null) {
            if (mIJKController != null) {
                mIJKController.setLoadingView(mLoadingView);
            }
            return;
        }
        if (mMainStreamId.equals(mCurrentStreamId)) {
            // 当前为主画面，显示半身画面
            mLoadingView = new HalfLiveLoadingView(mContext, skinType);
        } else {
            // 当前为辅画面，显示1 3画面
            mLoadingView = new TriLiveLoadingView(mContext, skinType);
        }

        if (mIJKController != null) {
            mIJKController.setLoadingView(mLoadingView);
        }
        // Both area covers start hidden.
        mLoadingView.showTeacherAreaCover(false);
        mLoadingView.showCoursewareAreaCover(false, "LiveBackPlay1v6Driver_initLoadingView");
    }


    @Override
    public void onStopPlay() {
        super.onStopPlay();
        removeView("onStopPlay");
    }

    @Override
    public void onDestroy() {
        // Cut-view textures and callbacks are released before the base class tears down the rest.
        removeView("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onModeChange(String mode, int streamId, long currentPosition) {
        // 每次切换前，重写初始化调用LoadingView
        initLoadingView();
        // The IJK view becomes visible again; in mode "1", onOpenSuccess hides it again after the
        // new stream opens.
        mIJKController.getRootView().setVisibility(View.VISIBLE);
        removeView("onModeChange");
        // Uses mCurrentMode, and builds the cut views only once, the first time mode "1" is
        // reached.
        if ("1".equals(mCurrentMode) && mRtmpCutViews == null) {
            initRtmpCutViews();
        }
        // Hands the mode, stream and resume position to the controller, which reopens the stream
        // and triggers the open callbacks above.
        mIJKController.changeMode(mode, streamId, currentPosition);
    }
}
