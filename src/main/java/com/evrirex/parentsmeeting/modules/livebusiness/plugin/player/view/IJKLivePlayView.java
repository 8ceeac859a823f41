/*
 * Plugin view that binds the live video view and a texture view from its layout, hands them to
 * callers, and keeps their visibility in step with its own.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayerTextureView;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveVideoView;

/**
 * 提供视频播放相关的接口
 *
 */
public class IJKLivePlayView extends BaseLivePluginView {

    /**
     * 视频播放器
     */
    private LiveVideoView mVideoView;
    private PlayerTextureView mTextureView;

    public IJKLivePlayView(@NonNull Context context) {
        super(context);
        // mVideoView is assigned only in initViews, so this line relies on the superclass
        // constructor having already run initViews; no surface callback is passed here.
        mVideoView.initialize(context, null, false);
    }

    public IJKLivePlayView(@NonNull Context context, VideoView.SurfaceCallback surfaceCallback) {
        super(context);
        // Same as the other constructor, except that the caller's surface callback is handed to
        // the player.
        mVideoView.initialize(context, surfaceCallback, false);
    }

    public void initViews() {
        super.initViews();
        mVideoView = (LiveVideoView) findViewById(R.id.lvv_live_business_player);
        mTextureView = (PlayerTextureView) findViewById(R.id.ptv_live_business_player);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_ijkliveplay_player;
    }

    /**
     * Callers receive the player typed as the general VideoView.
     */
    public VideoView getVideoView() {
        return mVideoView;
    }

    public PlayerTextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public void setVisibility(int visibility) {
        // The null checks matter if this runs before initViews has bound the children, for example
        // while the superclass is still being constructed.
        super.setVisibility(visibility);
        if (mVideoView != null) {
            mVideoView.setVisibility(visibility);
        }
        if(mTextureView != null){
            mTextureView.setVisibility(visibility);
        }
    }

}
