/*
 * Shows the teacher's video by placing one SurfaceView into this plugin's inflated root, replacing
 * whatever was there before.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

/**
 * @Description 老师的视频view
 */
public class TeacherHeaderView extends BaseLivePluginView {

    public TeacherHeaderView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_video_call_teacher;
    }

    public void addSurfaceView(SurfaceView surfaceView) {
        // The inflated root serves as the container. It is cleared first so that at most one video
        // remains, and the surface is detached from any old parent because Android refuses to add
        // a view that already has one.
        ViewGroup inflateView = (ViewGroup) getInflateView();
        inflateView.removeAllViews();

        ViewParent parent = surfaceView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(surfaceView);
        }
        // The video fills the container in both directions.
        inflateView.addView(surfaceView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Leaves the container empty; addSurfaceView can be called again afterwards.
     */
    public void removeSurfaceView() {
        ViewGroup inflateView = (ViewGroup) getInflateView();
        inflateView.removeAllViews();
    }
}
