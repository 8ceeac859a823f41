/*
 * Holds one RTMP video slot drawn on a plain TextureView: the plugin root view, its region type,
 * the current texture view and the texture callback, plus a corner radius and a level key. Views
 * are added to and removed from the livebusiness_video_content container, which is found in the
 * root view on every call, so that id must exist there. showCurrentView toggles only the stored
 * texture view and does nothing before one is set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.rtcplaybase.LiveRtmpTextureCall;

public class RtmpCutView {
    private BaseLivePluginView mRootView;
    private TextureView mCurrentView;
    private @LiveRegionType
    String regionType;
    private int cornerRadius;
    private String viewLevelKey;
    /**
     * Only stored and returned; this class never invokes it.
     */
    private LiveRtmpTextureCall mTextureCall;

    public RtmpCutView(@LiveRegionType String regionType, BaseLivePluginView liveViewAction) {
        this.regionType = regionType;
        this.mRootView = liveViewAction;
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
    public void setCurrentView(TextureView textureView) {
        this.mCurrentView = textureView;
    }

    public TextureView getCurrentView() {
        return mCurrentView;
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
     * INVISIBLE rather than GONE keeps the view's space in the container.
     */
    public void showCurrentView(boolean isShow) {
        if(mCurrentView != null) {
            mCurrentView.setVisibility(isShow?View.VISIBLE:View.INVISIBLE);
        }
    }
    public void setCallback(LiveRtmpTextureCall mCallback) {
        this.mTextureCall = mCallback;
    }

    public LiveRtmpTextureCall getCallback(){
        return mTextureCall;
    }
}
