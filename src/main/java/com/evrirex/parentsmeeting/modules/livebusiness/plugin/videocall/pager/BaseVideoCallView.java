/*
 * Base class for the video-call panel shown during a live lesson. It owns the container that
 * remote SurfaceViews are moved into and out of, and it stores the primary and playback flags and
 * the interaction id supplied by callers. initViews asks the subclass for its video size before
 * running the parent setup, and the size is then read back through the getters. The hooks for
 * lesson state, speaker, head, mask and hand count are empty here, so a subclass overrides only
 * what its layout supports.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLayoutLivePluginView;

public abstract class BaseVideoCallView extends BaseLayoutLivePluginView {
    /**
     * 是否是主讲分组
     */
    protected final boolean mIsPrimary;
    /**
     * 是否是回放界面
     */
    protected final boolean mIsPlayback;

    /**
     * Filled in by the subclass's initVideoViewSize and read back through getVideoViewWidth when
     * the video area is sized.
     */
    protected int videoViewWidth;

    protected int videoViewHeight;

    /**
     * Kept so that subclasses can attach the interaction id to the events they log.
     */
    protected String mInteractionId;

    /**
     * Holds the remote render views. The subclass must assign it before any add or remove render
     * call, because those methods use it without a null check.
     */
    protected FrameLayout flVideoContainer;

    public BaseVideoCallView(Context context, int layoutId, boolean isPrimary, boolean isPlayback) {
        super(context, layoutId);
        this.mIsPrimary = isPrimary;
        this.mIsPlayback = isPlayback;
    }

    @Override
    public void initViews() {
        // The size is filled in first, and only then does the parent's view setup run.
        initVideoViewSize();
        super.initViews();
    }

    protected abstract void initVideoViewSize();

    public void setInteractionId(String interactionId) {
        this.mInteractionId = interactionId;
    }

    public void removeRenderView(SurfaceView remoteSurfaceView) {
        if (remoteSurfaceView == null) {
            return;
        }
        // A null surface is ignored, and a surface that is not in the container is simply not
        // found.
        flVideoContainer.removeView(remoteSurfaceView);
    }

    public void removeRenderView() {
        flVideoContainer.removeAllViews();
    }

    public void addRenderView(SurfaceView surfaceView) {
        if (surfaceView == null) {
            return;
        }
        // The surface is detached from its current parent first, because Android throws if a view
        // that already has a parent is added again. This lets the same SurfaceView move between
        // containers.
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        if (parent != null) {
            parent.removeView(surfaceView);
        }
        flVideoContainer.addView(surfaceView);
        if (surfaceView.getVisibility() != View.VISIBLE) {
            surfaceView.setVisibility(View.VISIBLE);
        }
        // After addView to a FrameLayout the child holds FrameLayout.LayoutParams, so this cast
        // holds. Centring it then needs requestLayout to take effect.
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        lp1.gravity = Gravity.CENTER;
        surfaceView.requestLayout();
    }

    public int getVideoViewWidth() {
        return videoViewWidth;
    }

    public int getVideoViewHeight() {
        return videoViewHeight;
    }

    /**
     * 讲课中
     */
    public void on() {
    }


    /**
     * 下课
     */
    public void off() {
    }

    /**
     * 显示通话挂断对话框
     */
    public boolean showConformDlg(int type){
        return false;
    }
    /**
     * 设置其他提示语
     *
     * @param state
     */
    public void showVideoMask(boolean isShow, int state) {
    }

    /**
     * 设置主讲
     */
    public void setSpeaker(String name, String className) {
    }

    /**
     * 这个地方设置成了老师头像
     *
     * @param bitmap
     */
    public void setHead(Bitmap bitmap) {
    }

    /**
     * 显示隐藏主讲头像
     *
     * @param isShow
     */
    public void showHead(boolean isShow) {
    }

    /**
     * @param speakingState -1未知，0未发言，1发言中,2发言结束
     * @param handState     0未抢麦，1抢麦
     */
    public void updateUI(int speakingState, int handState, boolean canSelected) {
    }


    public void setPopClickListener(VideoSwitchPopupWindow.PopClickListener clickListener) {
    }


    /**
     * 设置抢麦监听
     *
     * @param onClickListener
     */
    public void setRaiseHandClickListener(View.OnClickListener onClickListener) {
    }

    /**
     * 更新抢麦的人数
     *
     * @param total
     */
    public void updateHandNum(int total) {
    }

    /**
     * 控制抢麦人数显示
     *
     * @param visible
     */
    public void setHandNumVisible(boolean visible) {
    }
}
