/*
 * Drives RTC playback where only the teacher's video is shown, in the first RtcView, on top of
 * what BaseRtcPlayer provides. A user is the target only when its aid equals teacherId, and
 * playback counts as successful while videoTeacherJoined is set. A new render surface replaces the
 * first RtcView's current view and gets a listener that logs size changes. A disconnect or failure
 * tells the play listener on the main thread that the teacher left, and clears the joined flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.eaydu.omni.listener.RTCConnectionStateType;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;

public class Group3v3RtcPlayer extends BaseRtcPlayer {

    public Group3v3RtcPlayer(Context context, ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context, mLiveRoomProvider);
    }

    /**
     * Success mirrors videoTeacherJoined, so it turns false as soon as connectionChanged sees a
     * disconnect or failure.
     */
    @Override
    public boolean playerSuccess() {
        return videoTeacherJoined;
    }

    /**
     * Only aid is compared and uid is ignored, so teacherId 1001 and aid 1001 match for any uid.
     */
    @Override
    public boolean isTargeUser(int uid, long aid) {
        boolean targetUser = teacherId == aid;
        XesLog.d("SimpleBusinessPlayLog", "isTargeUser:uid=" + aid + ":tid=" + teacherId);
        return targetUser;
    }

    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams params) {
        XesLog.dt("SimpleBusinessPlayLog", "onRenderViewCreated:rtcViews=" + rtcViews.length);
        // Only the first RtcView receives the surface; an empty array throws here before the
        // root-view check.
        RtcView rtcView = rtcViews[0];
        BaseLivePluginView rootView = rtcView.getmRootView();
        SurfaceView currView = rtcView.getCurrentView();
        if (rootView != null) {
            // The old surface is detached first, so the previous surface is not left beside the
            // new one.
            if (currView != null) {
                rtcView.removeView(currView);
            }
            rtcView.setCurrentView(surfaceView);
            rtcView.addView(surfaceView, params);
            surfaceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                int lastWidth, lastHeight;
                int lastPWidth, lastPHeight;

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int w = right - left;
                    int h = bottom - top;
                    // The parent is read on each callback, so a surface already removed from the
                    // RtcView produces no log.
                    ViewGroup viewParent = (ViewGroup) surfaceView.getParent();
                    if (viewParent == null) {
                        return;
                    }
                    int pw = viewParent.getWidth();
                    int ph = viewParent.getHeight();
                    // The four last* fields start at zero, so the first layout with any non-zero
                    // size logs; later passes log only when the view or its parent changes size.
                    if (w != lastWidth || h != lastHeight || pw != lastPWidth || ph != lastPHeight) {
                        mDebugLog.d("onLayoutChange:width=" + w + ",height=" + h + ",widthP=" + pw + ",heightP=" + ph);
                        lastWidth = w;
                        lastHeight = h;
                        lastPWidth = pw;
                        lastPHeight = ph;
                    }
                }
            });
        }
    }

    @Override
    protected void connectionChanged(RTCConnectionStateType state, String reason) {
        if (RTCConnectionStateType.RTCConnectionStateTypeDisconnected.equals(state) ||
                RTCConnectionStateType.RTCConnectionStateTypeFailed.equals(state)) {
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayEventListener != null) {
                        mPlayEventListener.onVideoTeacherLeveRoom();
                    }
                }
            });
            // teacherConnectionLeve is set only if the teacher had joined. The flags change on the
            // calling thread, before the posted callback runs.
            if (videoTeacherJoined) {
                teacherConnectionLeve = true;
            }
            videoTeacherJoined = false;
        }
    }

    @Override
    String getRtcTag() {
        return "rtc_group";
    }
}
