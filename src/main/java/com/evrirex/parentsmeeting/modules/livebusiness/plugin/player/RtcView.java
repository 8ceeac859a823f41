/*
 * Holds one RTC video slot: the plugin root view, the region it fills, and the surface, texture
 * view and surface callback placed in it, plus a corner radius, a level key and a rect. addView
 * and removeView look up the livebusiness_video_content container inside the root view on every
 * call, so the root layout must contain that id. RtcLivePlayController's setRootViewShow toggles
 * the root view, while showCurrentView here toggles only the texture view.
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

public class RtcView {

    private BaseLivePluginView mRootView;
    private SurfaceView mCurrentSurfaceView;
    /**
     * Only stored and returned; nothing here registers it with a SurfaceHolder.
     */
    private SurfaceHolder.Callback  callback;
    /**
     * This holds the texture view; the SurfaceView is kept in mCurrentSurfaceView.
     */
    private SurfaceTextureView mCurrentView;
    private RectF rectFT;
    private @LiveRegionType
    String regionType;
    private int cornerRadius;
    private String viewLevelKey;

    public RtcView(@LiveRegionType String regionType, BaseLivePluginView liveViewAction) {
        this.regionType = regionType;
        this.mRootView = liveViewAction;
    }

    public void setRectFT(RectF rectFT) {
        this.rectFT = rectFT;
    }

    public RectF getRectFT() {
        return rectFT;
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

    public void setCurrentTextureView(SurfaceTextureView currentTextureView) {
        mCurrentView = currentTextureView;
    }
    public void setCurrentView(SurfaceView currentView) {
        this.mCurrentSurfaceView = currentView;
    }

    public SurfaceView getCurrentView() {
        return mCurrentSurfaceView;
    }
    public SurfaceTextureView getCurrentTextureView() {
        return mCurrentView;
    }

    public void setCallback(SurfaceHolder.Callback callback) {
        this.callback = callback;
    }

    public SurfaceHolder.Callback getCallback(){
        return callback;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void removeView(View view){
        ((ViewGroup)mRootView.findViewById(R.id.livebusiness_video_content)).removeView(view);
    }
    public void addView(View view){
        ((ViewGroup)mRootView.findViewById(R.id.livebusiness_video_content)).addView(view);
    }
    public void addView(View view, ConstraintLayout.LayoutParams params){
        ((ViewGroup)mRootView.findViewById(R.id.livebusiness_video_content)).addView(view,params);
    }
    public String getViewLevelKey() {
        return viewLevelKey;
    }

    public void setViewLevelKey(String viewLevelKey) {
        this.viewLevelKey = viewLevelKey;
    }

    /**
     * Affects only the texture view; the SurfaceView keeps its visibility. Nothing happens before
     * a texture view is set.
     */
    public void showCurrentView(boolean isShow) {
        if(mCurrentView != null) {
            mCurrentView.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
    }
}
