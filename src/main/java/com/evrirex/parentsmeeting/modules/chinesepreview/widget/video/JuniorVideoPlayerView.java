/*
 * Video player view that swaps the parent's controller for a JuniorMediaControllerView with a
 * JuniorMediaControllerBottom, re-running that setup on each configuration change and on
 * setFlow(false). Settings kept here (extra-tab flag, tab click listener, hide listener) are
 * copied onto each new bottom bar, and the listener setters also push to the current one. Detach
 * and surface callbacks share the detached flag so a paused video's frame is redrawn once after
 * the view returns to a window.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.video;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.parentsmeeting.module.play.item.TabAdapter;
import com.evrirex.parentsmeeting.module.play.ui.widget.OnVideoChange;
import com.evrirex.parentsmeeting.module.play.ui.widget.PlayVideoView;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;

/**
 * @Description 去除分享框
 * 1、onSurfaceCreated 加载数据之后第一帧先start再pause
 * 2、onConfigurationChanged解决playVideoView没有横竖屏切换
 */
public class JuniorVideoPlayerView extends PlayVideoView {

    private float currentSpeed = 1.0f;
    private JuniorMediaControllerBottom controllerBottom;
    /**
     * Read only when a controller is built, so set it before attachMediaController or trigger a
     * rebuild for it to take effect.
     */
    private boolean enableMuchTab = false;
    private TabAdapter.TabClickListener tabClickListener;
    public JuniorMediaControllerBottom.OnHideListener onHideListener;
    /**
     * Set on detach and cleared at the end of the next onSurfaceCreated.
     */
    private boolean detached = false;

    public JuniorVideoPlayerView(Context context) {
        super(context);
    }

    public JuniorVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
    *创建播放控制器
    */
    @Override
    public void attachMediaController() {
        super.attachMediaController();
        // The existing controller is released and removed first so a rebuild never stacks two
        // controllers.
        if (mMediaController != null) {
            mMediaController.release();
            removeView(mMediaController);
        }
        // Removing and re-adding moves the end view to the last child, drawing it above the
        // others; no controller is built while it is present.
        if (endView != null) {
            removeView(endView);
            addView(endView);
            return;
        }
        // 播放出错时不添加控制器
        if (playerCoverView.getErrorVisibility() == VISIBLE) {
            return;
        }
        JuniorMediaControllerView mcv = new JuniorMediaControllerView(getContext(), this);
        mMediaController = mcv;
        // 去除分享
        mcv.setShareVisible(false);
        // enableMuchTab is fixed at build time, and both listeners are copied so they survive each
        // rebuild.
        controllerBottom = new JuniorMediaControllerBottom(getContext(), mcv, this, enableMuchTab);
        controllerBottom.setTabClickListener(tabClickListener);
        controllerBottom.setOnHideListener(onHideListener);
        mcv.setControllerBottom(controllerBottom);
        controllerBottom.setPlayNextVisable(false);
        controllerBottom.setAutoOrientation(true);
        addController(mMediaController, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        //设置销毁的时候不停止
        setDestroyNotStop(true);
        //隐藏 playview 的 back
        playerCoverView.showBack(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Override
    public void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);
        // Acts only for the first surface after a detach, with no end view or error, on an
        // initialized player that is paused.
        if (detached && endView == null && playerCoverView.getErrorVisibility() != View.VISIBLE) {
            if (isInitialized()) {
                if (!isPlaying()) {
                    // 静音播放一小段后暂停并恢复音量，以便重新显示画面
                    final float left = leftVolume;
                    final float right = rightVolume;
                    setVolume(0, 0);
                    start();
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVolume(left, right);
                            pause();
                        }
                    }, 180);
                }
            }
        }
        // Cleared unconditionally so later surface recreations without a detach skip the replay.
        detached = false;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 横竖屏切换，重新绑定media
        attachMediaController();
        //隐藏 playview 的 back
        playerCoverView.showBack(false);
        // 横竖屏切换的时候也需要刷新endview
        if (endView != null) {
            // The end view's back button is shown only in landscape.
            boolean mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            View backView = endView.findViewById(R.id.player_iv_video_end_back);
            if (mIsLand) {
                backView.setVisibility(VISIBLE);
            } else {
                backView.setVisibility(GONE);
            }
        }
    }

    public void setFlow(boolean flow) {
        // Passes the flag to disable and to the cover view; true then detaches the controller
        // while false rebuilds one through attachMediaController.
        disable(flow);
        playerCoverView.setFlow(flow);
        if (flow) {
            detachedMediaController();
        } else {
            attachMediaController();
        }
    }

    public void setCurrentSpeed(float currentSpeed) {
        // Does nothing before the first controller is built; the value is not stored here, so a
        // controller rebuilt later does not receive it from this view.
        if (controllerBottom != null) {
            controllerBottom.setCurrentSpeed(currentSpeed);
        }
    }

    public boolean isEnableMuchTab() {
        return enableMuchTab;
    }

    public void setEnableMuchTab(boolean enableMuchTab) {
        this.enableMuchTab = enableMuchTab;
    }

    @Override
    public void addEndView(View endView) {
        super.addEndView(endView);
    }

    public TabAdapter.TabClickListener getTabClickListener() {
        return tabClickListener;
    }

    public void setTabClickListener(TabAdapter.TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
        // Also pushed to the current bottom bar, if any, so a change applies without a rebuild.
        if (controllerBottom != null) {
            controllerBottom.setTabClickListener(tabClickListener);
        }
    }

    public JuniorMediaControllerBottom.OnHideListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(JuniorMediaControllerBottom.OnHideListener onHideListener) {
        this.onHideListener = onHideListener;
        // Like the tab listener, stored for future bars and applied to the current one.
        if (controllerBottom != null) {
            controllerBottom.setOnHideListener(onHideListener);
        }
    }

    @Override
    public int getGap(OnVideoChange onVideoChange) {
        // Tablets get a gap of 0; other devices keep the parent's value.
        if (DeviceUtils.isTablet(activity)) {
            return 0;
        }
        return super.getGap(onVideoChange);
    }
}
