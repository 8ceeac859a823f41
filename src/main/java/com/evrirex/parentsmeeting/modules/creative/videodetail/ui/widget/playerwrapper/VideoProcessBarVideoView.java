/*
 * Adds a bottom seek bar, through VideoBottomBridge, whenever playback opens. It feeds the bar
 * duration, cached duration and position on each playing update, and removes it when playback
 * completes or opening fails. The bar's visibility follows controller-bottom change events. It
 * also follows mIsLand and isVerticalVideo when the bar is added. Subclasses share
 * ctLiteracyCommentViewModel and move the bar through changeVideoBarTranlateY.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.widget.VideoBottomBridge;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtLiteracyCommentViewModel;

public class VideoProcessBarVideoView extends MediaControllerVideoView {
    private VideoBottomBridge videoBottomBridge;
    public CtLiteracyCommentViewModel ctLiteracyCommentViewModel;
    private RelativeLayout.LayoutParams layoutParams;

    public VideoProcessBarVideoView(Context context) {
        super(context);
    }

    public VideoProcessBarVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        addBottomSeekBar();
        // The controller bottom is cast to NewCtMediaControllerBottom. A type 1 event shows the
        // bar only when mIsLand is false and isVerticalVideo is true. A type 2 event always hides
        // it.
        if (mMediaController != null) {
            NewCtMediaControllerBottom bottomVideoController = (NewCtMediaControllerBottom) mMediaController.getControllerBottom();
            bottomVideoController.setBottomChangeListener(new NewCtMediaControllerBottom.BottomControllerChangeListener() {
                @Override
                public void controllerChange(int type) {
                    if (type == 1) {
                        if (videoBottomBridge != null) {
                            videoBottomBridge.setVisible(!mIsLand && isVerticalVideo);
                        }
                    } else if (type == 2) {
                        if (videoBottomBridge != null) {
                            videoBottomBridge.setVisible(false);
                        }
                    }
                }
            });
        }

    }

    @Override
    protected void playComplete() {
        super.playComplete();
        removeSeekBar();
    }

    @Override
    protected void uiOnPlaying(long cur, long duration) {
        super.uiOnPlaying(cur, duration);
        if (videoBottomBridge != null) {
            videoBottomBridge.setDuration(duration);
            videoBottomBridge.setVideoCachedDuration(getVideoCachedDuration());
            videoBottomBridge.setSeekPos(cur);
        }
    }

    @Override
    protected void uiOpenFailed(int playFail, int errorExtra) {
        super.uiOpenFailed(playFail, errorExtra);
        removeSeekBar();
    }

    /**
     * Removes any existing bar first so repeated opens never stack bars. The bridge object is
     * reused, but each call creates fresh layout params with bottomMargin 0.
     */
    public void addBottomSeekBar() {
        removeSeekBar();
        if (videoBottomBridge == null) {
            videoBottomBridge = new VideoBottomBridge();
        }
        createCtVideoViewModelIfNull();
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoBottomBridge.addView(2, getContext(), this, layoutParams);
        //默认设置是false
        if (mIsLand || !isVerticalVideo) {
            videoBottomBridge.setVisible(false);
        }
    }

    /**
     * 让底部进度条移动位置
     */
    protected void changeVideoBarTranlateY(float bottomMargin) {
        if (layoutParams != null && layoutParams.bottomMargin != (int) -bottomMargin) {
            layoutParams.bottomMargin = (int) -bottomMargin;
            videoBottomBridge.setLayoutParams(layoutParams);
        }
    }


    private void createCtVideoViewModelIfNull() {
        if (ctLiteracyCommentViewModel == null) {
            ctLiteracyCommentViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(CtLiteracyCommentViewModel.class);
        }
    }


    private void removeSeekBar() {
        if (videoBottomBridge != null) {
            videoBottomBridge.removeView();
        }
    }

}
