/*
 * Describes one RTMP video slot: the plugin root view, its region type and a rect, with an
 * optional size and level set by the longer constructors, plus the SurfaceView or
 * SurfaceTextureView and the surface callback placed in it. Views enter and leave the
 * livebusiness_video_content container, which is looked up in the root view on every call. Unlike
 * the other slot classes, showCurrentView toggles both the SurfaceView and the texture view,
 * whichever are set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class RtmpView {
    private BaseLivePluginView mRootView;
    private SurfaceView mCurrentView;

    private SurfaceTextureView mCurrentTextureView;
    private SurfaceHolder.Callback callback;
    private @LiveRegionType
    String regionType;
    /**
     * Every constructor replaces this new RectF with the rect passed in.
     */
    RectF rectFT = new RectF();
    /**
     * width and height stay 0 with the three-argument constructor; no constructor sets radius, so
     * it stays 0 until setRadius.
     */
    private int width, height, radius;
    /**
     * Stays null unless the six-argument constructor or setLevel sets it.
     */
    private String level;

    public RtmpView(@LiveRegionType String regionType, BaseLivePluginView liveViewAction, RectF rectFT) {
        this.regionType = regionType;
        this.mRootView = liveViewAction;
        this.rectFT = rectFT;
    }

    public RtmpView(@LiveRegionType String regionType, BaseLivePluginView liveViewAction, RectF rectFT, int width, int height) {
        this.regionType = regionType;
        this.mRootView = liveViewAction;
        this.rectFT = rectFT;
        this.width = width;
        this.height = height;
    }

    public RtmpView(@LiveRegionType String regionType, BaseLivePluginView liveViewAction, RectF rectFT, int width,
                    int height, String level) {
        this.regionType = regionType;
        this.mRootView = liveViewAction;
        this.rectFT = rectFT;
        this.width = width;
        this.height = height;
        this.level = level;
    }


    @LiveRegionType
    public String getRegionType() {
        return regionType;
    }

    public void setRegionType(@LiveRegionType String regionType) {
        this.regionType = regionType;
    }

    public BaseLivePluginView getmRootView() {
        return mRootView;
    }

    public void setCurrentView(SurfaceView currentView) {
        this.mCurrentView = currentView;
    }

    public SurfaceView getCurrentView() {
        return mCurrentView;
    }

    public SurfaceTextureView getCurrentTextureView() {
        return mCurrentTextureView;
    }

    public void setCurrentTextureView(SurfaceTextureView mCurrentTextureView) {
        this.mCurrentTextureView = mCurrentTextureView;
    }

    /**
     * Each view is null-checked separately, so a slot holding only one kind still toggles that
     * one.
     */
    public void showCurrentView(boolean isShow) {
        if (mCurrentView != null) {
            mCurrentView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
        if (mCurrentTextureView != null) {
            mCurrentTextureView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCallback(SurfaceHolder.Callback callback) {
        this.callback = callback;
    }

    public SurfaceHolder.Callback getCallback() {
        return callback;
    }

    /**
     * There is no setter, so the rect object is fixed by the constructor, though whoever holds it
     * can still change its fields.
     */
    public RectF getRectFT() {
        return rectFT;
    }

    public void removeView(View view) {
        ((ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content)).removeView(view);
    }

    public void addView(View view) {
        ((ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content)).addView(view);
    }

    public void addView(View view, ConstraintLayout.LayoutParams params) {
        ((ViewGroup) mRootView.findViewById(R.id.livebusiness_video_content)).addView(view, params);
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
