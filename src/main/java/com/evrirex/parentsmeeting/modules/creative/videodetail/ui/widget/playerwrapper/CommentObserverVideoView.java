/*
 * Ties the player's layout to the comment panel's height. After playback opens, it reads that
 * height from the activity-scoped CtLiteracyCommentViewModel, or waits for its first value, and
 * installs a global layout listener. On each layout pass, the listener compares video height plus
 * comment height with the parent height. It then publishes a comment position status (1, 2 or 3)
 * and shifts the seek bar and the bottom controller up by any overflow. A full-screen observer on
 * CtVideoClassDetailViewModel can force those offsets to zero for horizontal videos.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtLiteracyCommentViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

/**
 * 视频详情页video组件
 */
public class CommentObserverVideoView extends VideoProcessBarVideoView {

    private FragmentActivity fragmentActivity;
    private CtVideoClassDetailViewModel ctVideoClassDetailViewModel;
    /**
     * Last status posted to commentPosStatus. It starts at 0, so the first layout pass always
     * posts a value.
     */
    private int lastCommentStatus;
    private NewCtMediaControllerBottom bottomVideoController;
    //是否横向横屏
    private boolean isHorizeFullScreen = false;
    private ViewTreeObserver.OnGlobalLayoutListener commentLayoutListener;


    public CommentObserverVideoView(Context context) {
        super(context);
    }

    public CommentObserverVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onPlayOpenSuccess() {
        super.onPlayOpenSuccess();
        caculateVideoPoint();
    }

    /**
     * The view model cast needs the context to be a FragmentActivity. If commentHeight already
     * holds a value, it is applied once. If not, each later change is applied, but only when
     * fragmentActivity has been assigned.
     */
    private void caculateVideoPoint() {
        if (ctLiteracyCommentViewModel == null) {
            fragmentActivity = (FragmentActivity) getContext();
            ctLiteracyCommentViewModel = ViewModelProviders.of(fragmentActivity).get(CtLiteracyCommentViewModel.class);
        }
        Integer value = ctLiteracyCommentViewModel.commentHeight.getValue();
        if (value == null) {
            if (fragmentActivity != null) {
                if (fragmentActivity.getLifecycle() != null) {
                    ctLiteracyCommentViewModel.commentHeight.observe(fragmentActivity, new Observer<Integer>() {
                        @Override
                        public void onChanged(Integer integer) {
                            handleVideoComment(integer);
                        }
                    });
                }
            }
        } else {
            handleVideoComment(value);
        }
    }


    /**
     * Replaces the previous global layout listener and registers the full-screen observer once,
     * so doVideoComment reruns on every layout pass with the latest comment height.
     */
    private void handleVideoComment(int commentHeight) {
        // Drops the listener built for the previous height, so only one listener stays active and
        // it uses the newest commentHeight.
        if (commentLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(commentLayoutListener);
        }
        commentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                doVideoComment(commentHeight);

            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(commentLayoutListener);
        // The null check means the isFullScreen observer is registered only the first time a view
        // model is fetched here. ctVideoClassDetailViewModel is set within this same call, before
        // any layout pass can run doVideoComment.
        if (ctVideoClassDetailViewModel == null) {
            ctVideoClassDetailViewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(CtVideoClassDetailViewModel.class);
        ctVideoClassDetailViewModel.isFullScreen.observe((LifecycleOwner) getContext(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a non-vertical video in full screen resets both offsets. The flag then
                // keeps doVideoComment from offsetting again on later layout passes.
                if (!ctLiteracyCommentViewModel.isVerticalVideo() && aBoolean) {
                    changeVideoBarTranlateY(0);
                    changeBottomVideoControllerView(0);
                    //如果是横屏的全屏视频时，不应该在动画
                    isHorizeFullScreen = true;
                } else {
                    isHorizeFullScreen = false;
                }

            }
        });
        }
    }

    /**
     * Runs on every layout pass, so status changes are guarded by lastCommentStatus to avoid
     * repeated setValue calls. Example: parent 2000, video 600, comment 1600 gives a sum of 2200
     * and a space of -200. The status is 2 if the video is within a dp of the real height, else 1.
     * The seek bar gets bottomMargin 200 and the controller gets translationY -200.
     */
    private void doVideoComment(int commentHeight) {
        View viewById = activity.getWindow().getDecorView().findViewById(R.id.creative_rl_parent);
        // The screen height is the fallback. The third ancestor's height is used only when
        // creative_rl_parent exists in the decor view.
        int deBugParentHeight = XesScreenUtils.getScreenHeight();
        if (viewById != null) {
            ViewGroup view = (ViewGroup) getParent().getParent().getParent();
            deBugParentHeight = view.getHeight();
        }
        int deBugVideoHeight = videoView.getHeight();
        ctLiteracyCommentViewModel.debugCommentHeight = commentHeight;
        ctLiteracyCommentViewModel.deBugParentHeight = deBugParentHeight;
        int debugVideoPlusCommentHeight = deBugVideoHeight + commentHeight;
        int deBugSpace = deBugParentHeight - debugVideoPlusCommentHeight;
        int videoTranlateY = deBugSpace;
        // If the video fills the parent, the status is 3 and the seek bar stays put. The
        // controller still moves by the space when that space is not positive.
        if (matchSize(deBugVideoHeight, deBugParentHeight)) {
            if (lastCommentStatus != 3) {
                ctLiteracyCommentViewModel.commentPosStatus.setValue(3);
                lastCommentStatus = 3;
            }
            videoTranlateY = 0;
        } else {
            if (debugVideoPlusCommentHeight >= deBugParentHeight) {
                if (lastCommentStatus != (matchSize(deBugVideoHeight, ctVideoClassDetailViewModel.getVideoRealHeight()) ? 2 : 1)) {
                    if (matchSize(deBugVideoHeight, ctVideoClassDetailViewModel.getVideoRealHeight())) {
                        ctLiteracyCommentViewModel.commentPosStatus.setValue(2);
                        lastCommentStatus = 2;
                    } else {
                        ctLiteracyCommentViewModel.commentPosStatus.setValue(1);
                        lastCommentStatus = 1;
                    }
                }
            } else {
                if (lastCommentStatus != 1) {
                    ctLiteracyCommentViewModel.commentPosStatus.setValue(1);
                    lastCommentStatus = 1;
                }
            }

        }
        //视频，评论区域移动
        if (deBugSpace > 0 || isHorizeFullScreen) {
            changeVideoBarTranlateY(0);
            changeBottomVideoControllerView(0);
        } else {
            changeVideoBarTranlateY(videoTranlateY);
            changeBottomVideoControllerView(deBugSpace);
        }


    }


    /*
     * 判断两个尺寸是否相差不足1dp
     * */
    private boolean matchSize(int width, int height) {
        return Math.abs(width - height) < XesDensityUtils.dp2px(1);
    }

    /**
     * A negative argument lifts the controller's container. Its translationY moves it up and the
     * matching positive bottomMargin offsets it. The container's layout params must be
     * RelativeLayout.LayoutParams.
     */
    private void changeBottomVideoControllerView(int bottomTanlasate) {
        if (mMediaController != null) {
            bottomVideoController = (NewCtMediaControllerBottom) mMediaController.getControllerBottom();
            if (bottomVideoController != null) {
                ViewGroup controllerBottomView = (ViewGroup) bottomVideoController.getParent();
                if (controllerBottomView != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controllerBottomView.getLayoutParams();
                    layoutParams.bottomMargin = -bottomTanlasate;
                    controllerBottomView.setTranslationY(bottomTanlasate);
                }
            }
        }
    }


}
