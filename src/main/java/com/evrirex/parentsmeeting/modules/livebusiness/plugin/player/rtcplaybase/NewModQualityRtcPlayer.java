/*
 * Extends GroupRtcPlayer to render the teacher through SurfaceTextureView proxies instead of
 * SurfaceView callbacks. In in-class mode each RtcView gets a texture view, either reused or
 * fetched from the room provider's proxy for its region and the teacher id. The teacher view is
 * then hidden through Group1v1EventBridge. Other modes put the supplied surface in the first
 * RtcView, as the parent does. Full-mode moves, connection handling and target checks come from
 * GroupRtcPlayer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.view.SurfaceView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event.Group1v1EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

/**
 * 新动优质课RTC播放器
 */
public class NewModQualityRtcPlayer extends GroupRtcPlayer {

    public NewModQualityRtcPlayer(Context context, ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context, mLiveRoomProvider, baseLivePluginDriver);
    }

    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams params) {
        mDebugLog.d("onRenderViewCreated:rtcViews=" + rtcViews.length);
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        if ("in-class".equals(mode)) {
            // The teacher id comes from room data rather than the teacherId field, and a
            // non-numeric id parses to -1.
            int tid = XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getTeacherInfo().getId(), -1);
            for (RtcView rtcView : rtcViews) {
                BaseLivePluginView rootView = rtcView.getmRootView();
                SurfaceTextureView currView = rtcView.getCurrentTextureView();
                if (rootView != null) {
                    if (currView != null) {
                        rtcView.removeView(currView);
                    } else {
                        // A new view is requested only when the RtcView holds none; the region
                        // type, tid and flags are passed to the provider's proxy.
                        currView = mLiveRoomProvider.getSurfaceTextureViewProxy(rtcView.getRegionType(), tid, 0, true).getSurfaceTextureView();
                    }
                    rtcView.setCurrentTextureView(currView);
                    // teacher_header fills its RtcView with MATCH_PARENT params and gets no
                    // outline clipping; other regions get rounded clipping and the caller's
                    // params.
                    if ("teacher_header".equals(rtcView.getRegionType())) {
                        rtcView.addView(currView, new ConstraintLayout.LayoutParams(-1, -1));
                    } else {
                        currView.setOutlineProvider(new TextureVideoViewOutlineProvider(rtcView.getCornerRadius()));
                        currView.setClipToOutline(true);
                        rtcView.addView(currView, params);
                    }
                }
            }
            // Runs once after all RtcViews are handled, passing this player's runtime class.
            Group1v1EventBridge.hideTeacherView(getClass());
        } else {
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
}
