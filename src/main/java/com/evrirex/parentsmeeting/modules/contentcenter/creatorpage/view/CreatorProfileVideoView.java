/*
 * Player view for the creator profile that replaces the default controller with a
 * CreatorMediaControllerView and its bottom bar. It fits the controls to orientation: seeking,
 * vertical mode and the end view's back button are enabled only in landscape. After the view is
 * reattached, a paused player is briefly played muted and then paused again. shareEntity is kept
 * so that a controller built later still receives it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class CreatorProfileVideoView extends PlayVideoView {
    private Logger logger = LoggerFactory.getLogger("CardPlayVideoView");
    private ShareEntity shareEntity;

    public CreatorProfileVideoView(Context context) {
        super(context);
    }

    public CreatorProfileVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attachMediaController() {
        super.attachMediaController();
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        if (endView != null) {
            removeView(endView);
            // Removing and re-adding puts the end view last among the children, so it draws above
            // them.
            addView(endView);
        } else {
            CreatorMediaControllerView mediaController = new CreatorMediaControllerView(getContext(), this);
            mMediaController = mediaController;
            // Applies the stored share entity, so a controller rebuilt on rotation keeps what
            // setShareEntity set earlier.
            mMediaController.setShareEntity(shareEntity);
            mediaController.setShareVisible(false);
            NewCtMediaControllerBottom controllerBottom = new NewCtMediaControllerBottom(getContext(), mediaController, this);
            mediaController.setControllerBottom(controllerBottom);
            controllerBottom.setPlayNextVisable(false);
            controllerBottom.setAutoOrientation(true);
            addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //竖版时显示半屏控制器逻辑
            setDestroyNotStop(true);
            playerCoverView.showBack(false);
            // Vertical mode and seeking start off here. onConfigurationChanged turns both on in
            // landscape.
            mMediaController.setCanVer(false);
            mMediaController.setCanSeek(false);
        }
    }

    /**
     * Set when the view leaves the window and cleared on the next surface creation, so the step
     * below runs once per reattach.
     */
    private boolean detached = false;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // Runs only after a reattach with no end view and no visible error, and only for an
        // initialized player that is not playing. It plays at zero volume, then after 180 ms
        // restores the volumes saved before muting and pauses again.
        if (detached && endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
            if (isInitialized() && !isPlaying()) {
                final float left = leftVolume;
                final float right = rightVolume;
                setVolume(0, 0);
                start();
                XesMainHandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVolume(left, right);
                        pause();
                    }
                }, 180);
            }
        }
        // Reset every time, so a surface created without a prior detach is left alone.
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getVisibility() != View.VISIBLE) {
            // Hidden views skip the controller rebuild.
            return;
        }
        // Rebuilds the controller on each rotation, then overrides the portrait defaults set in
        // attachMediaController. Seeking and vertical mode are on in landscape and off in
        // portrait.
        attachMediaController();
        playerCoverView.showBack(false);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mMediaController != null) {
            mMediaController.setCanVer(isLand);
            mMediaController.setCanSeek(isLand);
        }
        if (endView != null) {
            endView.findViewById(R.id.player_iv_video_end_back).setVisibility(isLand ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stored for controllers created later, and pushed to the current controller if there is one.
     */
    public void setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        if (mMediaController != null) {
            mMediaController.setShareEntity(shareEntity);
        }
    }

    @Override
    protected void createCover() {
        // Supplies CreatorPlayerCoverView as the cover, which the other methods here reach through
        // playerCoverView.
        playerCoverView = new CreatorPlayerCoverView(getContext(), this);
    }

    @Override
    public void addEndView(View view) {
        // The end view must contain player_iv_video_end_back, because the lookup result is used
        // without a null check. The button shows only in landscape, matching
        // onConfigurationChanged.
        super.addEndView(view);
        boolean isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        View back = view.findViewById(R.id.player_iv_video_end_back);
        if (isLand) {
            back.setVisibility(View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
        }

    }
}
