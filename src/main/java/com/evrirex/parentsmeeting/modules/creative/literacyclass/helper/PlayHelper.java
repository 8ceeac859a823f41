/*
 * Drives the detail page's embedded video player. It finds the player and its page-state layout in
 * the activity, sizes them to a 16:9 portrait height, and resizes them on orientation or pad
 * full-screen changes. Two listeners on the player switch the state layout between loading,
 * content and error. On each playing tick they ask the activity's PlayerControlHelper whether a
 * question is due and run its punch and graduation check. If a video ends while a question is
 * showing, the advance to the next video is held back until onPagerResume. Playback position is
 * kept per URI in ShareDataManager. init must run first, and onPagerDestroy nulls the player so
 * that guarded methods become no-ops.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.helper;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrirex.common.pad.PadAdaptionPage;
import com.evrirex.common.pad.WindowAdaptionUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.PlayerListener;
import com.evrirex.parentsmeeting.module.videoplayer.media.VPlayerCallBack;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyPlanSectionItemEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyVideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.activity.CtLiteracyClassDetailActivity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.CtMediaController;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.widget.XESVideoView2;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放控制
 */
public class PlayHelper implements PlayerListener {
    private XESVideoView2 xesVideoView;
    private Activity activity;
    private FrameLayout videoFrameLayout;//视频容器
    private FrameLayout portraitContainer;//竖屏容器播放
    private RelativeLayout titleLayout;
    private CtPageStateLayout videoPageStateLayout;
    /**
     * Set only in onConfigurationChanged. changeLOrP and surePlayerLand read it to pick the target
     * orientation.
     */
    private boolean isLandScape;//是否横屏
    /**
     * Suggested width times 9/16, by integer division. For example, a width of 1080 gives 9720 /
     * 16 = 607.
     */
    private int portraitVideoHeight;//竖屏高度
    /**
     * Kept so that the portrait layout can restore the scroll offset after landscape forces the
     * translation to 0.
     */
    private float lastTranslationY;//最后一次滑动距离
    /**
     * Title visibility saved on entering landscape and restored in portrait. It starts at 0, which
     * equals View.VISIBLE.
     */
    private int titlePorVisible;
    private ShareDataManager mShareDataManager;
    private String mVideoUrl;
    private String mDisplayName;
    /**
     * Set from checkGoToQuestion during playback and cleared on each onPagerResume. While it is
     * true, no new question check runs.
     */
    private boolean isShowingQuestion;//是否正在弹出答题H5页面
    /**
     * Set when playback completes while a question is showing, so that onPagerResume starts the
     * next video instead of resuming the current one.
     */
    private boolean isNeedGoToNextByQuestion = false;//是否是因为答题界面关闭播放下一个视频
    private PlayerControlHelper playerControlHelper;

    public PlayHelper(Activity activity, PlayerControlHelper playerControlHelper) {
        this.activity = activity;
        this.playerControlHelper = playerControlHelper;
    }

    /**
     * Must run before any method that uses the views without a null check, such as
     * onConfigurationChanged, startPlayer or isPlaying.
     */
    public void init() {
        mShareDataManager = ShareDataManager.getInstance();
        portraitContainer = activity.findViewById(R.id.fl_video_por_container);
        // The pad flag changes which width is suggested. The height is always 9/16 of that width
        // and is applied to both the portrait container and the state layout.
        portraitVideoHeight = XesScreenUtils.getSuggestWidth(activity,
                WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity)) * 9 / 16;
        portraitContainer.getLayoutParams().height = portraitVideoHeight;
        videoFrameLayout = activity.findViewById(R.id.fl_video_container);
        titleLayout = videoFrameLayout.findViewById(R.id.rl_stay_title);
        videoPageStateLayout = videoFrameLayout.findViewById(R.id.videoPageStateLayout);
        videoPageStateLayout.getLayoutParams().height = portraitVideoHeight;
        videoPageStateLayout.attachToActivity(activity);
        videoPageStateLayout.setOnStatePageClickListener(new CtPageStateLayout.OnStatePageClickListener() {
            @Override
            public void onErrorServerStateClick() {
                // The retry callback is optional. Clicking the server-error page before
                // setVideoPlayerCallBack does nothing.
                if (videoPlayerCallBack != null) {
                    videoPlayerCallBack.handRetry();
                }
            }

            @Override
            public void onErrorNetStateClick() {

            }
        });
        // The player sits inside the state layout, so the loading and error pages shown there
        // cover it.
        xesVideoView = videoPageStateLayout.findViewById(R.id.vv_course_detail_banner_video);
        xesVideoView.onCreate();
        xesVideoView.setPlayerListener(this);
        // Two listeners are registered: this object for open, seek and orientation events, and an
        // anonymous one for completion and playing ticks.
        xesVideoView.setVPlayerListener(getvPlayerListener());
    }

    /**
     * Only the first section keeps a resume position. For any other section, saveCurPlayRecord
     * removes it.
     */
    public boolean isNeedSavePlayRecord() {
        boolean needSavePlayRecord = playerControlHelper.isFirstSection();
        return needSavePlayRecord;
    }

    //获取封装的播放器的 顶部标题布局
    public RelativeLayout getTitleLayout() {
        return titleLayout;
    }


    /**
     * Only stores the values. playNewVideo reads them, so this must be called before it.
     */
    public void setPlayParams(String videoUrl, String displayName) {
        mVideoUrl = videoUrl;
        mDisplayName = displayName;
    }

    /**
     * 设置是否为用户手动暂停
     *
     * @param userPause 是否用户暂停
     */
    public void setUserPause(boolean userPause) {
        if (null != xesVideoView)
            xesVideoView.setUserPause(userPause);
    }

    /**
     * A finished video has its saved position removed rather than updated, so it does not resume
     * at the end. Nothing happens once the player is destroyed.
     */
    public void saveCurPlayRecord() {
        if (xesVideoView == null) {
            return;
        }
        boolean isNeedSavePlayRecord = isNeedSavePlayRecord();
        if (isNeedSavePlayRecord) {
            if (xesVideoView.ismIsEnd()) {
                removeSavePosition();
            } else {
                updateSavePosition(xesVideoView.getCurrentPosition());
            }
        } else {
            removeSavePosition();
        }

    }

    //页面方向切换
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides system UI and the title, sets the fullscreen window flag and stretches
        // the state layout to match its parent. Portrait undoes each of these step by step.
        isLandScape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandScape) {// 横屏
            Loger.d("*****>", "onConfigurationChanged 横屏");
            CtMediaController ctMediaController = getMediaControl();
            if (ctMediaController != null) {
                ctMediaController.showSystemUi(false);
            }
            titlePorVisible = titleLayout.getVisibility();
            titleLayout.setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            (videoPageStateLayout.getLayoutParams()).height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoPageStateLayout.requestLayout();
            // Zeroed so that the full-screen player is not shifted by the portrait scroll offset,
            // which lastTranslationY still holds.
            videoFrameLayout.setTranslationY(0);
        } else {// 竖屏
            Loger.d("*****>", "onConfigurationChanged 竖屏");
            titleLayout.setVisibility(titlePorVisible);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            videoPageStateLayout.getLayoutParams().height = portraitVideoHeight;
            videoPageStateLayout.requestLayout();
            videoFrameLayout.setTranslationY(lastTranslationY);
        }
        // The player is told the mode only after the container heights change. It then re-lays out
        // its video and re-attaches its controller.
        xesVideoView.setIsLand(isLandScape);
        xesVideoView.setVideoLayout();
        xesVideoView.attachMediaController();
    }

    /**
     * 视频容器纵向平移
     *
     * @param translationY 平移距离
     */
    public void translationVideoContainerY(int translationY) {
        // Saved before applying it, so that a later return from landscape restores the same
        // offset.
        lastTranslationY = translationY;
        videoFrameLayout.setTranslationY(lastTranslationY);
    }

    public boolean isLandScape() {
        return isLandScape;
    }


    public void startPlayer() {
        xesVideoView.startPlayer();
    }

    public void pausePlayer() {
        if (xesVideoView != null) {
            xesVideoView.pausePlayer();
        }
    }

    public void stopPlayer() {
        if (xesVideoView != null) {
            xesVideoView.stopPlayer();
        }
    }

    public void banCanChangeOrientation() {
        if (xesVideoView != null) {
            xesVideoView.banCanChangeOrientation();
        }
    }

    public void resetCanChangeOrientation() {
        if (xesVideoView != null) {
            xesVideoView.resetCanChangeOrientation();
        }
    }

    /**
     * No null check: this fails after onPagerDestroy or before init.
     */
    public boolean isCanChangeOrientation() {
        return xesVideoView.isCanChangeOrientation();
    }


    /**
     * Builds a new listener on each call. Only onPlaybackComplete and onPlaying act; the other
     * callbacks are empty.
     */
    private VPlayerCallBack.VPlayerListener getvPlayerListener() {

        return new VPlayerCallBack.VPlayerListener() {
            @Override
            public void getPSServerList(int ret, int sc, boolean ishlsurl) {

            }

            //视频自动结束的时候的回调方法，切换下一集的地方
            @Override
            public void onPlaybackComplete() {
                // The record is saved first, before any switch to the next video, so it still sees
                // the finished video's state.
                saveCurPlayRecord();
                // While a question page is open, the advance is only flagged. onPagerResume
                // performs it later.
                if (isShowingQuestion) {
                    isNeedGoToNextByQuestion = true;
                } else {
                    //播放下一个视频
                    if (xesVideoView != null) {
                        xesVideoView.startPlayNextVideo();
                    }
                }
            }

            @Override
            public void onOpenStart() {

            }

            @Override
            public void onOpenSuccess() {

            }

            @Override
            public void onOpenFailed(int errorType, int errorCode) {

            }

            @Override
            public void onCloseStart() {

            }

            @Override
            public void onCloseComplete() {

            }

            /**
             * @param currentPosition 毫秒
             * @param duration 毫秒
             */
            @Override
            public void onPlaying(long currentPosition, long duration) {
                // Positions are in milliseconds. The log's last value is whole seconds, for
                // example 65432 ms gives 65.
                Loger.d("----->", "currentPosition=" + currentPosition + ",duration=" + duration + ",hehe" + (int) currentPosition / 1000);
                if (xesVideoView == null) {
                    return;
                }
                //需要检测时间点弹出答题界面；并且检测是否需要进级
                PlayerControlHelper playerControlHelper = ((CtLiteracyClassDetailActivity) activity).getPlayerControlHelper();
                // The helper is read from the activity, which must be a
                // CtLiteracyClassDetailActivity. Seconds are truncated: 65432 ms becomes 65.432f,
                // then 65. Once the check returns true, it is skipped until onPagerResume clears
                // the flag.
                if (!isShowingQuestion) {
                    isShowingQuestion = playerControlHelper.checkGoToQuestion((int) (currentPosition / 1000.0f), (int) (duration / 1000.0f));
                }
                // Runs on every tick, whether or not a question is showing, and gets the raw
                // millisecond values.
                checkPunchAndGraduation(currentPosition, duration);

            }

            @Override
            public void onSeekComplete() {

            }

            @Override
            public void onPlayError() {

            }

            @Override
            public void onBufferStart() {

            }

            @Override
            public void onBufferComplete() {

            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

            }

            @Override
            public void onDownloadRateChanged(int downloadRate) {

            }

            @Override
            public void onHWRenderFailed() {

            }
        };
    }

    private void checkPunchAndGraduation(long currentPosition, long duration) {
        //需要检测时间点弹出打点回答和是否需要进级
        PlayerControlHelper video_playerControlHelper = ((CtLiteracyClassDetailActivity) activity).getPlayerControlHelper();
        // Also fetches the helper from the activity rather than using the field passed to the
        // constructor.
        video_playerControlHelper.checkPunchAndGraduation(currentPosition, duration);
    }


    public long getCurrentPosition() {
        return xesVideoView.getCurrentPosition();
    }


    public long getDuration() {
        return xesVideoView.getDuration();
    }


    /**
     * An empty or null URL, or a destroyed player, makes this a no-op.
     */
    public void playNewVideo() {
        Loger.d("*****>", "playerHelper playNewVideo " + mVideoUrl);
        if (null != xesVideoView && !TextUtils.isEmpty(mVideoUrl))
            xesVideoView.playNewVideo(Uri.parse(mVideoUrl), mDisplayName);
    }

    /**
     * Returns true when the press was used to leave full-screen, and false when the caller should
     * handle back normally. On pads, full-screen comes from the page rather than the device
     * orientation.
     */
    public boolean onBackPressed() {
        boolean bl = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean supportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity);
        if (supportPad) {
            PadAdaptionPage page = (PadAdaptionPage) activity;
            bl = page.isPadFullScreen();
        }
        // The fullscreen window flag is first made to match the current mode. setFlags with value
        // 0 and that flag as the mask clears it.
        if (bl) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (bl) {
            // The orientation lock is set to 0 before leaving full-screen.
            xesVideoView.setCurOrientationLock(0);
            if (supportPad) {
                // Pads are not rotated. The current configuration is rewritten to portrait and
                // passed straight to onConfigurationChanged to re-lay out.
                Configuration newConfig = activity.getResources().getConfiguration();
                WindowAdaptionUtil.setFullScreen(activity, false);
                newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
                onConfigurationChanged(newConfig);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        }
        return false;
    }

    /**
     * Clearing isShowingQuestion on every resume lets onPlaying check for questions again.
     */
    public void onPagerResume() {
        isShowingQuestion = false;
        //XESVideoView是否销毁了，如果销毁了就不需要继续可操作了，就不会走播放或暂停了，也不会播放下集了
        if (xesVideoView == null) {
            return;
        }
        xesVideoView.setIsPlayerEnable(true);
        // A deferred advance takes priority over resuming. The flag is cleared first so that it
        // runs only once.
        if (isNeedGoToNextByQuestion) {
            isNeedGoToNextByQuestion = false;
            xesVideoView.startPlayNextVideo();
        } else if (xesVideoView.isInitialized()) {
            // Resumes only if the user did not pause manually and the keyguard is not blocking
            // input, so playback does not restart behind a lock screen.
            if (!xesVideoView.isUserPause()) {
                KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
                if (null != keyguardManager && !keyguardManager.inKeyguardRestrictedInputMode()) {
                    startPlayer();
                }
            }
        }
    }

    public void onPagerPause() {
        //XESVideoView是否销毁了，如果销毁了就不需要继续可操作了，就不会走播放或暂停了，也不会播放下集了
        if (xesVideoView == null) {
            return;
        }
        // The player is disabled before saving and pausing. Saving and pausing happen only when it
        // is initialized.
        xesVideoView.setIsPlayerEnable(false);
        if (xesVideoView.isInitialized()) {
            saveCurPlayRecord();
            pausePlayer();
        }
    }

    private void updateSavePosition(long position) {
        Uri mUri = xesVideoView.getmUri();
        if (mUri != null) {
            // The key is the URI string plus ".last", so a URI u is stored under "u.last". The
            // mode argument 1 matches the one removeSavePosition uses.
            mShareDataManager.put(mUri + ".last", position, 1);
        }
    }

    private void removeSavePosition() {
        Uri mUri = xesVideoView.getmUri();
        if (mUri != null) {
            mShareDataManager.remove(1, mUri + ".last");
        }
    }

    public boolean isShowingQuestion() {
        return isShowingQuestion;
    }

    public boolean isPlaying() {
        return xesVideoView.isPlaying();
    }

    public void onPagerDestroy() {
        try {
            if (xesVideoView != null) {
                xesVideoView.onDestroy();
                // After this the field is null. Guarded methods do nothing, but startPlayer,
                // isPlaying, getCurrentPosition and getDuration must not be called. Exceptions
                // from destroy or release are printed, not rethrown.
                xesVideoView.release();
                xesVideoView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备竖屏的时候，切换为横屏
     */
    public void surePlayerLand() {
        // Does nothing when already landscape. A landscape variant the player last requested is
        // reused, so reverse landscape is kept; otherwise normal landscape is requested.
        if (!isLandScape) {
            int curRequestOrientation = xesVideoView.getCurRequestOrientation();
            if (curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(curRequestOrientation);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 播放器召唤答题HelperCallback,获取mVPlayer的回调:
     * 视频预加载成功
     */
    @Override
    public void onPlayOpenSuccess() {
        Loger.d("*****>", "onPlayOpenSuccess 视频预加载成功");
        // The state layout switches to content as soon as the player reports a successful open.
        handContent();
    }

    /**
     * 播放器召唤答题HelperCallback,获取mVPlayer的回调:
     * 准备加载新视频
     */
    @Override
    public void onPlayOpenStart() {
        Loger.d("*****>", "onPlayOpenStart 准备加载新视频");
        // The loading page covers the player while a new video opens.
        handLoading();
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 播放跳到指定位置
     */
    @Override
    public void onSeekTo(long seekTime) {
        Loger.d("*****>", "onSeekTo 播放跳到指定位置");
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 横竖屏切换
     */
    @Override
    public void changeLOrP() {
        // Toggles between portrait and landscape. Pads flip the page's full-screen state and
        // re-lay out in place, returning early. Other devices request a rotation and record it in
        // the player.
        int curRequestOrientation = xesVideoView.getCurRequestOrientation();
        boolean supportPad = WindowAdaptionUtil.getPadAdapterRules().isSupportPad(activity);
        if (supportPad) {
            PadAdaptionPage page = (PadAdaptionPage) activity;
            boolean flag = page.isPadFullScreen();
            Configuration newConfig = activity.getResources().getConfiguration();
            WindowAdaptionUtil.setFullScreen(activity, !flag);
            newConfig.orientation = flag ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
            onConfigurationChanged(newConfig);
            return;
        }

        if (isLandScape) {
            // A portrait variant the player already requested is kept, so reverse portrait
            // survives. Anything else becomes normal portrait.
            if (curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    || curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                xesVideoView.setCurRequestOrientation(curRequestOrientation);
                activity.setRequestedOrientation(curRequestOrientation);
            } else {
                xesVideoView.setCurRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            Loger.d("*****>", "changeLOrP 切换成竖屏");
        } else {
            // The same rule for landscape: reverse landscape is kept, and anything else becomes
            // normal landscape.
            if (curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || curRequestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                xesVideoView.setCurRequestOrientation(curRequestOrientation);
                activity.setRequestedOrientation(curRequestOrientation);
            } else {
                xesVideoView.setCurRequestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            Loger.d("*****>", "changeLOrP 切换成横屏");
        }
        // Only the non-pad path reaches this activity notification, since the pad branch returns
        // earlier.
        CtLiteracyClassDetailActivity literacyClassDetailActivity = (CtLiteracyClassDetailActivity) activity;
        literacyClassDetailActivity.handChangeOritationClickBluy();
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 加载进度
     */
    @Override
    public void onBufferProgress() {
        Loger.d("*****>", "onBufferProgress 加载进度");
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 播放器开始关闭
     */
    @Override
    public void onCloseStart() {
        Loger.d("*****>", "onCloseStart 播放器开始关闭");
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 移除加载进度布局
     */
    @Override
    public void removeLoadingView() {
        Loger.d("*****>", "removeLoadingView 移除加载进度布局");
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 视频加载失败
     */
    @Override
    public void resultFailed(int code, int sc) {
        Loger.d("*****>", "resultFailed 播放失败");
        // Any open failure shows the server-error page, whose click calls handRetry.
        handError();
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 点击返回键
     */
    @Override
    public void onUserBackPressed() {
        Loger.d("*****>", "onUserBackPressed 用户点返回");
        activity.onBackPressed();
    }

    /**
     * 播放器召唤答题HelperCallback，获取mVPlayer的回调:
     * 点击分享
     */
    @Override
    public void onShare() {
        Loger.d("*****>", "onShare 用户分享");
    }

    /**
     * 请求中
     */
    public void handLoading() {
        Loger.d("*****>", "PlayHelper handLoading");
        // Each of the three state methods is a no-op before init sets the layout.
        if (videoPageStateLayout != null) {
            videoPageStateLayout.showLoading(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 异常
     * 打开视频异常等原因导致视频不能使用
     */
    public void handError() {
        Loger.d("*****>", "PlayHelper handError");
        if (videoPageStateLayout != null) {
            videoPageStateLayout.showErrorServer();
        }
    }

    /**
     * 展示内容
     */
    public void handContent() {
        Loger.d("*****>", "PlayHelper handContent");
        if (videoPageStateLayout != null) {
            videoPageStateLayout.showContent();
        }
    }

    /**
     * 加载打点问题列表
     */
    public void initControllerByQuestion(CtLiteracyPlanSectionItemEntity planSectionItemEntity, List<CtLiteracyVideoQuestionEntity> videoQuestionEntityList) {
        // Either null argument makes this a no-op. An empty list still sets an empty question list
        // on the player.
        if (planSectionItemEntity == null || videoQuestionEntityList == null) {
            return;
        }
        // Each entry is converted into the player's question type, with the section id from the
        // plan section, and its test id, time point and H5 URL. The player must exist, since it is
        // used without a check.
        int size = videoQuestionEntityList.size();
        List<VideoQuestionEntity> questionEntities = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            CtLiteracyVideoQuestionEntity questionEntity = videoQuestionEntityList.get(i);
            VideoQuestionEntity cQuestionEntity = new VideoQuestionEntity();
            cQuestionEntity.setvSectionID(planSectionItemEntity.id);
            cQuestionEntity.setvQuestionID(questionEntity.test_id);
            cQuestionEntity.setTimePoint(questionEntity.time_point);
            cQuestionEntity.setUrl(questionEntity.interactiveH5);
            questionEntities.add(cQuestionEntity);
        }
        //将转换好的集合设置到 vplayer 播放组件类中
        xesVideoView.setQuestionList(questionEntities);
    }

    /**
     * Returns null once the player is destroyed. onConfigurationChanged checks for this before
     * hiding system UI.
     */
    public CtMediaController getMediaControl() {
        if (xesVideoView == null) {
            return null;
        }
        return xesVideoView.getmMediaController();
    }

    /**
     * Clearing the end flag makes saveCurPlayRecord store the position again instead of removing
     * it.
     */
    public void resetEnd() {
        if (xesVideoView != null) {
            xesVideoView.setmIsEnd(false);
        }
    }

    /**
     * Optional. Its only use is the retry on the server-error page.
     */
    private IVideoPlayerCallBack videoPlayerCallBack;

    public void setVideoPlayerCallBack(IVideoPlayerCallBack iVideoPlayerCallBack) {
        this.videoPlayerCallBack = iVideoPlayerCallBack;
    }

    /**
     * Implemented by the page to reload the video when the error page is clicked.
     */
    public interface IVideoPlayerCallBack {
        void handRetry();
    }
}
