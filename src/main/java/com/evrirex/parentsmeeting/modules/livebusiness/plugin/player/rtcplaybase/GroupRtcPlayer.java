/*
 * Plays the teacher's RTC video for small-class rooms and keeps its views in the right screen
 * regions. The constructor subscribes to full_mode_change events and moves RtcViews between the
 * ppt and live_video regions when full mode toggles. When a render view is created in in-class
 * mode, each RtcView gets its own SurfaceView. That view's holder callback feeds a rectangle of
 * teacherId's video through RtcCutVideo. In any other mode the supplied surface goes to the first
 * RtcView only. A disconnect reports an open failure to the play listener and clears the joined
 * flag that playerSuccess returns.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.graphics.RectF;
import android.view.SurfaceView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

/**
 * 小班课 rtc 播放器
 *
 */
public class GroupRtcPlayer extends BaseRtcPlayer {

    public GroupRtcPlayer(Context context, ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context, mLiveRoomProvider);
        // The observer runs for every full_mode_change event but acts only on the video_full
        // operation; a null rtcViews makes the event a no-op.
        PluginEventBus.register(baseLivePluginDriver, "full_mode_change", new Observer<PluginEventData>() {

            @Override
            public void onChanged(PluginEventData eventData) {
                if ("video_full".equals(eventData.getOperation())) {
                    boolean isFull = eventData.getBoolean("video_full");
                    if (rtcViews != null) {
                        // Entering full mode moves each view in ppt into live_video; views in any
                        // other region, such as teacher_header, stay where they are.
                        if (isFull) {
                            for (int j = 0; j < rtcViews.length; j++) {
                                RtcView rtcView = rtcViews[j];
                                BaseLivePluginView rootView = rtcView.getmRootView();
                                if ("ppt".equals(rtcView.getRegionType())) {
                                    // The root view is removed before setRegionType and addView,
                                    // so it is attached again under the new region rather than
                                    // added a second time.
                                    mLiveRoomProvider.removeView(rootView);
                                    rtcView.setRegionType("live_video");
                                    mLiveRoomProvider.addView(baseLivePluginDriver, rootView, "video",
                                            new LiveViewRegion(rtcView.getRegionType()));
                                }
                            }
                        } else {
                            // Leaving full mode does the reverse and returns live_video views to
                            // ppt, so toggling twice restores views that started in ppt.
                            for (int j = 0; j < rtcViews.length; j++) {
                                RtcView rtcView = rtcViews[j];
                                BaseLivePluginView rootView = rtcView.getmRootView();
                                if ("live_video".equals(rtcView.getRegionType())) {
                                    mLiveRoomProvider.removeView(rootView);
                                    rtcView.setRegionType("ppt");
                                    mLiveRoomProvider.addView(baseLivePluginDriver, rootView, "video",
                                            new LiveViewRegion(rtcView.getRegionType()));
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Success mirrors videoTeacherJoined, which connectionChanged clears on disconnect or failure.
     */
    @Override
    public boolean playerSuccess() {
        return videoTeacherJoined;
    }

    /**
     * Only aid is compared with teacherId and uid plays no part, so aid 1001 matches teacherId
     * 1001 for any uid.
     */
    @Override
    public boolean isTargeUser(int uid, long aid) {
        boolean targetUser = teacherId == aid;
        mDebugLog.d("isTargeUser:uid=" + aid + ":tid=" + teacherId);
        return targetUser;
    }

    //渲染视频
    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams params) {
        mDebugLog.d("onRenderViewCreated:rtcViews=" + rtcViews.length);
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        // In in-class mode every RtcView with a root view gets a SurfaceView. The supplied
        // surfaceView only lends its Context and is not attached itself. RtcViews without a root
        // view are skipped.
        if ("in-class".equals(mode)) {
            for (RtcView rtcView : rtcViews) {
                BaseLivePluginView rootView = rtcView.getmRootView();
                SurfaceView currView = rtcView.getCurrentView();
                if (rootView != null) {
                    // An existing view is detached and then re-added below with a new callback; a
                    // fresh SurfaceView is built only when none exists.
                    if (currView != null) {
                        rtcView.removeView(currView);
                    } else {
                        currView = new SurfaceView(surfaceView.getContext());
                    }
                    rtcView.setCurrentView(currView);
                    // The two branches differ in the source rectangle, the fixed buffer size and
                    // the layout params. Both register a LiveSurfaceCreate on the holder, so
                    // drawing starts in its surfaceCreated.
                    if ("teacher_header".equals(rtcView.getRegionType())) {
                        RectF rectF = new RectF();
                        rectF.left = 0.75f;
                        rectF.right = 1;
                        rectF.top = 0;
                        rectF.bottom = 0.44444445f;
                        // The rectangle is given as fractions of the frame, here left 0.75 to
                        // right 1 and top 0 to about 0.444. It is handed unchanged to
                        // RtcCutVideo.javastart.
                        LiveSurfaceCreate widgetSurfaceCreate = new LiveSurfaceCreate((int) teacherId, rectF, 0);
                        // The same callback object is stored on the RtcView as well as registered
                        // on the holder.
                        rtcView.setCallback(widgetSurfaceCreate);
                        currView.getHolder().addCallback(widgetSurfaceCreate);
                        currView.setOutlineProvider(new TextureVideoViewOutlineProvider(rtcView.getCornerRadius()));
                        currView.setClipToOutline(true);
                        // setFixedSize makes the holder's buffer 320x240 whatever the view's
                        // on-screen size. The view fills its RtcView through MATCH_PARENT params
                        // (-1, -1).
                        currView.getHolder().setFixedSize(320, 240);
                        rtcView.addView(currView, new ConstraintLayout.LayoutParams(-1, -1));
                    } else {
                        RectF rectF = new RectF();
                        rectF.left = 0f;
                        rectF.right = 0.75f;
                        rectF.top = 0;
                        rectF.bottom = 1;
                        LiveSurfaceCreate widgetSurfaceCreate = new LiveSurfaceCreate((int) teacherId, rectF, 0);
                        rtcView.setCallback(widgetSurfaceCreate);
                        currView.getHolder().addCallback(widgetSurfaceCreate);
                        currView.setOutlineProvider(new TextureVideoViewOutlineProvider(rtcView.getCornerRadius()));
                        currView.setClipToOutline(true);
                        // Other regions take the left three quarters of the full frame height, use
                        // a 960x540 buffer and are laid out with the caller's params.
                        currView.getHolder().setFixedSize(960, 540);
                        rtcView.addView(currView, params);
                    }
                }
            }
        } else {
            // Outside in-class only the first RtcView is used; it takes the supplied surfaceView
            // directly, with no cut callback.
            RtcView rtcView = rtcViews[0];
            BaseLivePluginView rootView = rtcView.getmRootView();
            SurfaceView currView = rtcView.getCurrentView();
            if (rootView != null) {
                if (currView != null) {
                    rtcView.removeView(currView);
                }
                rtcView.setCurrentView(surfaceView);
                rtcView.addView(surfaceView, params);
            }
        }
    }

    @Override
    protected void connectionChanged(RTCConnectionStateType state, String reason) {
        // Only the Disconnected and Failed states act here; any other state leaves the flags
        // untouched.
        if (RTCConnectionStateType.RTCConnectionStateTypeDisconnected.equals(state) || RTCConnectionStateType.RTCConnectionStateTypeFailed.equals(state)) {
            //这里有可能会失败
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayEventListener != null) {
                        if (null != mDebugLog && state != null) {
                            mDebugLog.d("rtc connectionChanged:state=" + state.name() + " ,reason=" + reason);
                        }
                        // Unlike Group3v3RtcPlayer, which reports that the teacher left, this
                        // player reports the drop as an open failure.
                        mPlayEventListener.onOpenFailed();
                    }
                }
            });
            // The flags change immediately on the calling thread, ahead of the posted callback.
            // teacherConnectionLeve is set only when the teacher had joined, so a second
            // disconnect leaves it as it is.
            if (videoTeacherJoined) {
                teacherConnectionLeve = true;
            }
            videoTeacherJoined = false;
        }
    }

    /**
     * Returns the same tag as Group3v3RtcPlayer.
     */
    @Override
    String getRtcTag() {
        return "rtc_group";
    }


}
