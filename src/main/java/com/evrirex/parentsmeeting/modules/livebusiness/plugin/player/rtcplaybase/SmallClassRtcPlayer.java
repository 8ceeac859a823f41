/*
 * Attaches render views to the RtcView slots of a GroupRtcPlayer, choosing the layout by room
 * mode. In "in-class" mode each slot with a root view gets a SurfaceTextureView, reused when one
 * is present, driven by a TextureLiveSurfaceCreate built from teacherId and a RectF in 0 to 1
 * fractions. The teacher view is then hidden through Group1v1EventBridge. In any other mode only
 * the first slot shows the SurfaceView supplied by the caller.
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

public class SmallClassRtcPlayer extends GroupRtcPlayer {

    public SmallClassRtcPlayer(Context context, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver livePluginDriver) {
        super(context, liveRoomProvider, livePluginDriver);
    }

    @Override
    public void onRenderViewCreated(SurfaceView surfaceView, ConstraintLayout.LayoutParams layoutParams) {
        mDebugLog.d("onRenderViewCreated:rtcViews=" + rtcViews.length);
        // Any other mode value, null included, takes the else branch.
        boolean isInClass = "in-class".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
        if (isInClass) {
            // Slots without a root view are skipped, but the teacher view is still hidden after
            // the loop.
            for (RtcView rtcView : rtcViews) {
                BaseLivePluginView pluginView = rtcView.getmRootView();
                SurfaceTextureView oldTextureView = rtcView.getCurrentTextureView();
                if (pluginView != null) {
                    SurfaceTextureView surfaceTextureView;
                    // The reused view is detached first because Android throws
                    // IllegalStateException when a view that still has a parent is added again.
                    if (oldTextureView != null) {
                        rtcView.removeView(oldTextureView);
                        surfaceTextureView = oldTextureView;
                    } else {
                        // In this mode the incoming surfaceView supplies only a Context and is
                        // never attached itself.
                        surfaceTextureView = new SurfaceTextureView(surfaceView.getContext());
                    }
                    rtcView.setCurrentTextureView(surfaceTextureView);
                    // Header slot: when it has no rect of its own, the default covers x 0.75 to 1
                    // and y 0 to 0.33333334, the right quarter and top third. It fills its parent
                    // instead of using the caller's layoutParams.
                    if ("teacher_header".equals(rtcView.getRegionType())) {
                        RectF rectF = rtcView.getRectFT();
                        if (rectF == null) {
                            rectF = new RectF();
                            rectF.left = 0.75f;
                            rectF.right = 1f;
                            rectF.top = 0f;
                            rectF.bottom = 0.33333334f;
                        }
                        TextureLiveSurfaceCreate textureLiveSurfaceCreate = new TextureLiveSurfaceCreate(teacherId, rectF, 0, true);
                        textureLiveSurfaceCreate.setVideoTag("SmallClassRtcPlayerT");
                        surfaceTextureView.setSurfaceCreate(textureLiveSurfaceCreate);
                        rtcView.addView(surfaceTextureView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
                    } else {
                        // The default for other slots is x 0 to 0.75 over the full height, the
                        // area left of the default header rect. These slots use the caller's
                        // layoutParams.
                        RectF rectF = rtcView.getRectFT();
                        if (rectF == null) {
                            rectF = new RectF();
                            rectF.left = 0f;
                            rectF.right = 0.75f;
                            rectF.top = 0f;
                            rectF.bottom = 1f;
                        }
                        TextureLiveSurfaceCreate textureLiveSurfaceCreate = new TextureLiveSurfaceCreate(teacherId, rectF, 0, true);
                        textureLiveSurfaceCreate.setVideoTag("SmallClassRtcPlayerP");
                        surfaceTextureView.setSurfaceCreate(textureLiveSurfaceCreate);
                        rtcView.addView(surfaceTextureView, layoutParams);
                    }
                }
            }
            // Runs once, after every slot is set up.
            Group1v1EventBridge.hideTeacherView(getClass());
        } else {
            // Needs at least one slot; an empty array throws ArrayIndexOutOfBoundsException here.
            RtcView rtcView = rtcViews[0];
            BaseLivePluginView pluginView = rtcView.getmRootView();
            SurfaceView oldSurface = rtcView.getCurrentView();
            if (pluginView != null) {
                // The old surface is removed before the new one is added. setCurrentView records
                // the new one so the next call can remove it.
                if (oldSurface != null) {
                    rtcView.removeView(oldSurface);
                }
                rtcView.setCurrentView(surfaceView);
                rtcView.addView(surfaceView, layoutParams);
            }
        }
    }
}
