/*
 * Extends the base playback controller for the video detail screen and adds four things: analytics
 * logging, title visibility, share handling and a gesture hook. It reads the course, play and item
 * ids from CtDetailLog and logs them on brightness, volume, pause/resume, lock, back and share
 * taps. Title visibility follows pad full-screen state or landscape orientation, both at
 * construction and on configuration changes. A comment-panel view model decides whether the bottom
 * status view shows. Gestures pass through VerVideoTouch, which lets a VerticalTouchInter consume
 * vertical slides before the base brightness/volume handling sees them. The host context must be a
 * FragmentActivity, and on pads a PadAdaptionPage, or the casts throw.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.ShareFragment;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.module.play.log.PlayerLog;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.IPlayerCoverView;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.CommonGestures;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyShareEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.store.CtLiteracyShare;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.widget.playerwrapper.MediaControllerVideoView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtLiteracyCommentViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.weidget.VerticalTouchInter;

import java.util.List;

/**
 * The question list is stored here and also pushed into the bottom bar, but only when that bar is
 * a NewBottom.
 */
public class NewCtLivePlaybackMediaController extends NewCtMediaControllerView {
    private List<VideoQuestionEntity> lstQuestionEntity;
    private IPlayerCoverView iPlayerCoverView;
    private VerticalTouchInter verticalTouchInter;

    /**
     * The title is hidden unless the window counts as full screen: pad full-screen mode on a
     * supported pad, otherwise landscape orientation.
     */
    public NewCtLivePlaybackMediaController(Context context, MediaControllerVideoView mediaControllerVideoView) {
        super(context, mediaControllerVideoView);
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!(WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) context) ? ((PadAdaptionPage) context).isPadFullScreen() : land));
        initShadowColor(context);
    }

    /**
     * Observes commentPosStatus for the activity's lifetime. Positions 1 and 2 hide the bottom
     * status view, 3 shows it, and any other value or null leaves it unchanged.
     */
    private void initShadowColor(Context context) {
        CtLiteracyCommentViewModel ctLiteracyCommentViewModel = ViewModelProviders.of((FragmentActivity) context).get(CtLiteracyCommentViewModel.class);
        if (ctLiteracyCommentViewModel != null) {
            ctLiteracyCommentViewModel.commentPosStatus.observe((FragmentActivity) context, new Observer<Integer>() {
                @Override
                public void onChanged(Integer pos) {
                    if (pos != null && viewPlayerStatusBottom != null) {
                        if (pos == 1) {
                            viewPlayerStatusBottom.setVisibility(GONE);
                        } else if (pos == 2) {
                            viewPlayerStatusBottom.setVisibility(GONE);
                        } else if (pos == 3) {
                            viewPlayerStatusBottom.setVisibility(VISIBLE);
                        }

                    }
                }
            });
        }
    }

    /**
     * This can be set after getTouchListener has run, because VerVideoTouch reads the field on
     * each gesture rather than capturing it.
     */
    public void setVerticalTouchInter(VerticalTouchInter verticalTouchInter) {
        this.verticalTouchInter = verticalTouchInter;
    }


    /**
     * This constructor sets no title visibility and registers no comment-position observer, unlike
     * the two-argument one.
     */
    public NewCtLivePlaybackMediaController(Context context, MediaControllerVideoView mediaControllerVideoView, boolean paused) {
        super(context, mediaControllerVideoView, paused);
    }

    /**
     * Re-applies the constructor's title rule, so rotating or toggling pad full screen updates the
     * title.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        hideTitle(!(WindowAdaptionUtil.getPadAdapterRules().isSupportPad((Activity) getContext()) ? ((PadAdaptionPage) getContext()).isPadFullScreen() : land));
    }


    public void setLstQuestionEntity(List<VideoQuestionEntity> lstQuestionEntity) {
        this.lstQuestionEntity = lstQuestionEntity;
        if (controllerBottom instanceof NewBottom) {
            ((NewBottom) controllerBottom).setLstVideoQuestion(this.lstQuestionEntity);
        }
    }

    public void showExercises(boolean show, View.OnClickListener exercisesListener) {
        if (controllerBottom instanceof NewBottom) {
            ((NewBottom) controllerBottom).showExercises(show, exercisesListener);
        }
    }

    public void showExercises(boolean show, String type, View.OnClickListener exercisesListener) {
        if (controllerBottom instanceof NewBottom) {
            ((NewBottom) controllerBottom).showExercises(show, type, exercisesListener);
        }
    }

    public void setiPlayerCoverView(IPlayerCoverView iPlayerCoverView) {
        this.iPlayerCoverView = iPlayerCoverView;
    }

    /**
     * Overridden only to log the brightness gesture. The log passes "5" where showVolume passes
     * "4".
     */
    @Override
    protected void showBrightness() {
        CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
        String courseId = instance.getCourseId();
        String playId = instance.getPlayId();
        String itemId = instance.getItemId();
        PlayerLog.click_07_01_012(itemId, courseId, playId, "5", "1");
    }

    @Override
    protected void showVolume() {
        CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
        String courseId = instance.getCourseId();
        String playId = instance.getPlayId();
        String itemId = instance.getItemId();
        PlayerLog.click_07_01_012(itemId, courseId, playId, "4", "1");
    }

    /**
     * Notifies the cover view only on a hidden-to-shown transition, so repeated show calls while
     * visible don't re-notify it.
     */
    @Override
    public void show(int timeout) {
        if (!mShowing) {
            IPlayerCoverView iPlayerCoverView = this.iPlayerCoverView;
            if (iPlayerCoverView != null) {
                iPlayerCoverView.onControllerShow(isLand());
            }
        }
        super.show(timeout);
    }

    /**
     * Notifies the cover view only when the controller is currently showing, before the base class
     * clears that state.
     */
    @Override
    public void hide() {
        if (mShowing) {
            IPlayerCoverView iPlayerCoverView = this.iPlayerCoverView;
            if (iPlayerCoverView != null) {
                iPlayerCoverView.onControllerhide(isLand());
            }
        }
        super.hide();
    }

    /**
     * Applies the same transition guard as hide(); the timeout itself is handled by the base
     * class.
     */
    @Override
    public void hide(int timeout) {
        if (mShowing) {
            IPlayerCoverView iPlayerCoverView = this.iPlayerCoverView;
            if (iPlayerCoverView != null) {
                iPlayerCoverView.onControllerhide(isLand());
            }
        }
        super.hide(timeout);
    }

    /**
     * The base class toggles playback first, then the tap is logged. A pause keeps the controls up
     * with a 0 timeout. A resume shows them with the 5000 timeout so they hide again.
     */
    @Override
    public void doPauseResume(boolean isplayve) {
        super.doPauseResume(isplayve);
        buryClickEvent(isplayve);
        if (!isplayve) {//暂停
            if (getControllerBottom() != null) {
                show(0);
            }
        } else {
            showBottomAndDelayHideBottom();
        }

    }

    void showBottomAndDelayHideBottom() {
        if (getControllerBottom() != null) {
            delayHideBottom();
        }
    }

    /**
     * The timeout passed to show() after resuming playback.
     */
    private final int HIDE_BOTTOM_DELAY = 5000;

    void delayHideBottom() {
        show(HIDE_BOTTOM_DELAY);
    }

    /**
     * Logs "2" when the flag is true (resume) and "3" when false (pause).
     */
    void buryClickEvent(boolean isplayve) {
        if (isplayve) {
            CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
            String courseId = instance.getCourseId();
            String playId = instance.getPlayId();
            String itemId = instance.getItemId();
            PlayerLog.click_07_01_012(itemId, courseId, playId, "2", "1");
        } else {
            CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
            String courseId = instance.getCourseId();
            String playId = instance.getPlayId();
            String itemId = instance.getItemId();
            PlayerLog.click_07_01_012(itemId, courseId, playId, "3", "1");
        }
    }

    public void setChapterInfo(CtLiteracyChapterInfoEntity ctLiteracyChapterInfoEntity) {
        if (controllerBottom instanceof NewBottom) {
            ((NewBottom) controllerBottom).setChapterInfo(ctLiteracyChapterInfoEntity);
        }
    }

    /**
     * After the base single-tap handling, closes the right-side pop window, if open, via
     * onHide(2).
     */
    @Override
    protected void gestureOnSingleTop() {
        super.gestureOnSingleTop();

        if (controllerBottom != null) {
            if (controllerBottom.isRigthPopWindowShow()) {
                controllerBottom.onHide(2);
            }
        }
    }

    /**
     * description ：拦截手势操作，实现垂直滑动实现菜单弹出
     */
    class VerVideoTouch implements CommonGestures.GestureTouchListener {
        CommonGestures.GestureTouchListener touchListener;

        public VerVideoTouch(CommonGestures.GestureTouchListener touchListener) {
            this.touchListener = touchListener;
        }

        @Override
        public void onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        }

        /**
         * verticalTouchInter gets onStart before the base listener begins the gesture.
         */
        @Override
        public void onGestureBegin() {
            if (verticalTouchInter != null) {
                verticalTouchInter.onStart();
            }
            touchListener.onGestureBegin();
        }

        @Override
        public void onGestureEnd() {
            touchListener.onGestureEnd();
        }

        /**
         * If verticalTouchInter's onChange returns true, the slide is consumed and the base
         * left-slide handling is skipped.
         */
        public void onLeftSlide(float percent) {
            if (verticalTouchInter != null) {
                boolean b = verticalTouchInter.onChange(percent);
                if (b) {
                    return;
                }
            }
            touchListener.onLeftSlide(percent);
        }

        /**
         * Same consume-or-forward rule as onLeftSlide.
         */
        public void onRightSlide(float percent) {
            if (verticalTouchInter != null) {
                boolean b = verticalTouchInter.onChange(percent);
                if (b) {
                    return;
                }
            }
            touchListener.onRightSlide(percent);
        }

        public void onSeekControl(float percent) {
            touchListener.onSeekControl(percent);
        }

        @Override
        public void onSeekTo() {
            touchListener.onSeekTo();
        }

        @Override
        public boolean canSeek() {
            return touchListener.canSeek();
        }

        @Override
        public void onSingleTap() {
            touchListener.onSingleTap();
        }

        @Override
        public void onDoubleTap() {
            touchListener.onDoubleTap();
        }

        @Override
        public void onScale(float scale, int totalScale) {
            touchListener.onScale(scale, totalScale);
        }
    }

    /**
     * Every call returns a fresh wrapper around the base listener.
     */
    @Override
    protected CommonGestures.GestureTouchListener getTouchListener() {
        CommonGestures.GestureTouchListener gestureTouchListener = super.getTouchListener();
        return new VerVideoTouch(gestureTouchListener);
    }

    /**
     * Shares straight to the given channel through CtLiteracyShare, using the share data in
     * CtVideoClassDetailViewModel. Nothing happens when that data is null. The share scene is
     * copied from currentEntity, or falls back to 31 when currentEntity is null.
     */
    @Override
    protected void handleClickShare(ShareEntity currentEntity, int channel) {
        CtLiteracyShareEntity entity = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext()).getCtLiteracyShareEntity();
        if (entity != null) {
            CtLiteracyShare ctLiteracyShare = ViewModelProviders.of((FragmentActivity) mContext).get(CtLiteracyShare.class);
            ShareEntity shareEntity = new ShareEntity();
            if (currentEntity != null) {
                shareEntity.setShareScene(currentEntity.getShareScene());
            } else {
                shareEntity.setShareScene(31);
            }
            shareEntity.setTitle(entity.getTitle());
            shareEntity.setDescription(entity.getDescription());
            shareEntity.setTip(entity.getTip());
            shareEntity.setUrl(entity.getUrl());
            shareEntity.setIsNeedPreView(0);
            shareEntity.setShareType(1);
            shareEntity.setIconUrl(entity.getImageUrl());
            ctLiteracyShare.share((Activity) getContext(), shareEntity, channel, 0);
        }
    }

    /**
     * Opens the share panel instead of sharing to one channel. Unlike the channel overload, it
     * always uses scene 31, tags the share with the current item id as external id and reports
     * results to shareListener.
     */
    @Override
    protected void handleClickShare() {
        CtVideoClassDetailViewModel ctVideoClassDetailViewModel = CtVideoClassDetailViewModel.getInstance((FragmentActivity) getContext());
        CtLiteracyShareEntity entity = ctVideoClassDetailViewModel.getCtLiteracyShareEntity();
        if (entity != null) {
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareScene(31);
            shareEntity.setTitle(entity.getTitle());
            shareEntity.setDescription(entity.getDescription());
            shareEntity.setTip(entity.getTip());
            shareEntity.setUrl(entity.getUrl());
            shareEntity.setIsNeedPreView(0);
            shareEntity.setShareType(1);
            shareEntity.setIconUrl(entity.getImageUrl());
            shareEntity.setExternalId(ctVideoClassDetailViewModel.getCurrentItemId());
            ShareFragment.openXesShare((FragmentActivity) getContext(), shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), shareListener);
        }
    }


    /**
     * Shows a toast for each outcome if the view still has a context. Success on channel 3 shows
     * the copy message, and success on other channels shows the generic success text.
     */
    private XesShareListener shareListener = new XesShareListener() {
        @Override
        public void onSuccess(int channel) {
            if (getContext() != null) {
                if (channel == 3) {
                    XesToastUtils.showToast(getResources().getString(R.string.ct_literacy_share_copy));
                } else {
                    XesToastUtils.showToast(getResources().getString(R.string.ct_literacy_share_success));
                }
            }
        }

        @Override
        public void onFailed(int channel) {
            if (getContext() != null) {
                XesToastUtils.showToast(getResources().getString(R.string.ct_literacy_share_fail));
            }
        }

        @Override
        public void onCancel(int channel) {
            if (getContext() != null) {
                XesToastUtils.showToast(getResources().getString(R.string.ct_literacy_share_cancel));
            }
        }
    };


    /**
     * Logs the share tap first, then runs the base listener, then reports the click to the
     * analytics tracker. The base listener must be non-null.
     */
    @Override
    public OnClickListener getOnShareClick() {
        final OnClickListener shareClickListener = super.getOnShareClick();
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) mContext);
                String courseId = instance.getCourseId();
                String videotype = instance.getVideotype();
                String anthology_type = instance.getAnthology_type();
                String playId = instance.getPlayId();
                String itemId = instance.getItemId();
                PlayerLog.click_07_01_009(itemId, courseId, playId, videotype, anthology_type, "1");
                shareClickListener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * Does not call the base implementation. It only resets the NewBottom bar for the new video
     * and re-initialises its controls.
     */
    @Override
    public void playNewVideo() {
        if (controllerBottom instanceof NewBottom) {
            NewBottom newBottom = (NewBottom) controllerBottom;
            newBottom.playNewVideo();
            newBottom.initControls();
        }
    }

    /**
     * Logs only when itemId is non-null. Status 1 logs "1", and any other status logs "2".
     */
    @Override
    protected void setLockStatus(int status) {
        super.setLockStatus(status);
        CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) mContext);
        String courseId = instance.getCourseId();
        String playId = instance.getPlayId();
        String itemId = instance.getItemId();
        if (itemId != null) {
            if (status == 1) {
                PlayerLog.click_07_01_005(courseId, playId, "1", itemId, "1");
            } else {
                PlayerLog.click_07_01_005(courseId, playId, "2", itemId, "1");
            }
        }
    }

    /**
     * Uses a different log event for each orientation: click_07_11_001 in portrait,
     * click_07_01_015 in landscape.
     */
    @Override
    protected void onBackClick() {
        super.onBackClick();
        if (!isLand()) {
            // 返回事件
            CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
            String courseId = instance.getCourseId();
            String playId = instance.getPlayId();
            String itemId = instance.getItemId();
            PlayerLog.click_07_11_001(itemId, courseId, playId, "1");
        } else {
            CtDetailLog instance = CtDetailLog.getInstance((FragmentActivity) getContext());
            String courseId = instance.getCourseId();
            String playId = instance.getPlayId();
            String itemId = instance.getItemId();
            PlayerLog.click_07_01_015(itemId, courseId, playId, "2", "1");
        }
    }
}
