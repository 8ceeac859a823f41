/*
 * Extends GroupRtcPlayer to render the teacher into SurfaceTextureViews instead of SurfaceViews.
 * In in-class mode each RtcView gets a texture view, reused or newly built, plus a
 * TextureLiveSurfaceCreate for teacherId's video. The callback's rectangle comes from the RtcView
 * or from a default per region, and its tag names the region kind. After the loop the teacher view
 * is hidden through Group1v1EventBridge. In other modes the supplied surfaceView goes into the
 * first RtcView only, as in the parent.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase;

import android.content.Context;
import android.graphics.RectF;
import android.view.SurfaceView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.event.Group1v1EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.RtcView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.TextureLiveSurfaceCreate;
import com.evrirex.parentsmeeting.modules.livebusiness.util.TextureVideoViewOutlineProvider;

public class QualityRtcPlayer extends GroupRtcPlayer {

    public QualityRtcPlayer(Context context, ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        super(context, mLiveRoomProvider, baseLivePluginDriver);
    }

    //渲染视频
    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams params) {
        mDebugLog.d("onRenderViewCreated:rtcViews=" + rtcViews.length);
        String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
        // Only in-class mode builds texture views; the supplied surfaceView lends its Context for
        // new ones and is otherwise unused in this branch.
        if ("in-class".equals(mode)) {
            for (RtcView rtcView : rtcViews) {
                BaseLivePluginView rootView = rtcView.getmRootView();
                SurfaceTextureView currView = rtcView.getCurrentTextureView();
                if (rootView != null) {
                    // A reused view is detached, then attached again below with a fresh callback
                    // passed through setSurfaceCreate.
                    if (currView != null) {
                        rtcView.removeView(currView);
                    } else {
                        currView = new SurfaceTextureView(surfaceView.getContext());
                    }
                    rtcView.setCurrentTextureView(currView);
                    if ("teacher_header".equals(rtcView.getRegionType())) {
                        // A rectangle stored on the RtcView takes priority. The teacher_header
                        // default is left 0 to 0.25 and top 0.75 to 1 of the frame.
                        RectF rectF = rtcView.getRectFT();
                        if (rectF == null) {
                            rectF = new RectF();
                            rectF.left = 0;
                            rectF.right = 0.25f;
                            rectF.top = 0.75f;
                            rectF.bottom = 1.0f;
                        }
                        // The T and P suffixes of the video tag mark teacher_header and other
                        // regions respectively.
                        TextureLiveSurfaceCreate widgetSurfaceCreate = new TextureLiveSurfaceCreate(teacherId, rectF, 0, true);
                        widgetSurfaceCreate.setVideoTag("QualityRtcPlayerT");
                        currView.setSurfaceCreate(widgetSurfaceCreate);
                        currView.setOutlineProvider(new TextureVideoViewOutlineProvider(rtcView.getCornerRadius()));
                        currView.setClipToOutline(true);
                        // teacher_header fills its RtcView through MATCH_PARENT params (-1, -1);
                        // other regions use the caller's params.
                        rtcView.addView(currView, new ConstraintLayout.LayoutParams(-1, -1));
                    } else {
                        // Without a stored rectangle, other regions default to the full width and
                        // the top three quarters of the frame, 0 to 0.75.
                        RectF rectF = rtcView.getRectFT();
                        if (rectF == null) {
                            rectF = new RectF();
                            rectF.left = 0f;
                            rectF.right = 1.0f;
                            rectF.top = 0;
                            rectF.bottom = 0.75f;
                        }
                        TextureLiveSurfaceCreate widgetSurfaceCreate = new TextureLiveSurfaceCreate(teacherId, rectF, 0, true);
                        widgetSurfaceCreate.setVideoTag("QualityRtcPlayerP");
                        currView.setSurfaceCreate(widgetSurfaceCreate);
                        currView.setOutlineProvider(new TextureVideoViewOutlineProvider(rtcView.getCornerRadius()));
                        currView.setClipToOutline(true);
                        rtcView.addView(currView, params);
                    }
                }
            }
            // Called once after every RtcView is handled, with this player's runtime class.
            Group1v1EventBridge.hideTeacherView(getClass());
        } else {
            // Outside in-class the first RtcView takes surfaceView directly, with no cut callback
            // or clipping.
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
