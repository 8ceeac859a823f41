/*
 * Runs one lesson video screen in three stages: a transition page, then playback, then a
 * completion panel that reports the result and offers replay or a move to the result-upload
 * screen. onCreate parses the JSON intent parameters, inflates the transition page, asks the view
 * model for the video and observes its LiveData. Each non-null entity it delivers loads the title
 * images and creates the player. The player's listener callbacks drive the rest: onPlayStart
 * resumes from a cached position and clears the overlays, and onPlayComplete saves the position,
 * shows the completion panel and posts the completion report. That report's callback either shows
 * the animated buttons and background music or opens a retry dialog. exploreVideoPageStatus, the
 * watch-time timer and the entity's status are shared by the lifecycle methods, the back key and
 * the dialogs, so each path sets them before another path reads them.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreVideoEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.model.ExploreVideoViewModel;
import com.evrirex.parentsmeeting.modules.happyexplore.util.DrawUtil;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ExploreVideoPlayHelper;
import com.evrirex.parentsmeeting.modules.happyexplore.util.TimerHelp;
import com.evrirex.parentsmeeting.modules.happyexplore.video.ExploreVideoPlayerController;
import com.evrirex.parentsmeeting.modules.happyexplore.video.OnExploreVideoPlayListener;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.widget.EasyProgressBar;
import com.evrirex.ui.widget.EasyProgressTip;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnExploreVideoPlayListener so that the ExploreVideoPlayerController created in play()
 * calls back into onPlayStart and onPlayComplete; the activity passes itself as both the context
 * and that listener.
 */
public class ExploreVideoActivity extends XesBaseActivity implements OnExploreVideoPlayListener {
    /**
     * 重试弹窗
     */
    private ConfirmAlertDialog retryDialog;
    /**
     * ShareDataManager key for the boolean that records whether the tip on the transition page has
     * already been shown.
     */
    private static final String EXPLORE_VIDEO_TRANSLATE = "explore_video_translate";
    /**
     * Obtained in onCreate and scoped to this activity. Its LiveData holds the latest
     * ExploreVideoEntity, which the completion panel, both exit dialogs and reportCallback read
     * directly, so they all assume a value has already been delivered.
     */
    ExploreVideoViewModel exploreVideoViewModel;
    /**
     * 视频播放控制器
     */
    ExploreVideoPlayerController playerController;
    /**
     * 视频容器
     */
    private ConstraintLayout rlVideoContainer;
    /**
     * 转场页
     */
    private ConstraintLayout rl_study_video_transition;
    /**
     * 结束页
     */
    private ConstraintLayout rl_study_video_complete;
    /**
     * 播放视频计时器
     */
    private TimerHelp playVideoTimer = new TimerHelp();
    /**
     * 视频完成弹窗
     */
    private View videoStudyCompleteView;
    /**
     * 视频完成弹窗_记录成果按钮
     */
    private TextView tv_record_explore_result;
    /**
     * 视频完成弹窗_退出按钮
     */
    private TextView tv_record_explore_exit;
    /**
     * 视频完成弹窗_back按钮
     */
    private ImageView iv_record_explore_back;
    /**
     * 退出弹窗
     */
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * 探究课成果弹窗
     */
    private ConfirmAlertDialog studyCompleteDialog;
    /**
     * Progress bar on the transition page, styled by the EasyProgressTip built in
     * initExploreVideoStudyTranslateView.
     */
    private EasyProgressBar progressBar;
    /**
     * 是否在后台的标志位
     */
    private boolean isBackground = false;
    //**********页面传入的参数*************
    private String courseId;
    /**
     * Like courseId, these hold optString values from the intent JSON. optString gives an empty
     * string for a missing key, while a missing extras bundle leaves them null, and the "+ \"\""
     * concatenations in the bury calls then send the text "null".
     */
    private String planId;
    private String cubeId;
    private String classId;
    private String subjectId;
    private String gradeId;
    private String stuCouId;
    private String from;
    /**
     * Taken from the logged-in user rather than the intent; stays null when UserBll has no user
     * entity.
     */
    private String stuId;
    /**
     * 展示完成按钮和退出按钮
     */
    private LinearLayoutCompat ll_explore_video_result_button;
    /**
     * 展示退出按钮
     */
    private LinearLayoutCompat ll_explore_video_result_button_exit;
    /**
     * Lottie view on the completion panel; its two title images are supplied by the
     * ImageAssetDelegate set in setExploreVideoResultAnimation.
     */
    private LottieAnimationView exploreVideoResultLottieView;
    /**
     * Filled by praseImg when a remote title image loads, or lazily from a bundled resource if
     * Lottie asks for the image while the field is still null.
     */
    private Drawable dTitleTop;
    private Drawable dTitleBottom;
    /**
     * Both continue buttons on the completion panel run the same replay path,
     * studyExploreVideoAgain.
     */
    private LinearLayoutCompat ll_continue_study_video;
    private LinearLayoutCompat ll_continue_study_video2;
    /**
     * Rebuilt on each successful report; it scales and fades in the result button row.
     */
    private AnimatorSet animatorSetAnimator;
    private TextView tvExploreVideoTranslateTip;
    /**
     * Read once in initData; when true, the tip text and reminder on the transition page stay
     * hidden.
     */
    private boolean isHasShowTranslateTip;
    private LinearLayoutCompat llExploreVideoTranslateRemind;
    /**
     * onResume, onPause, stopPlayAidouAudio and onDestroy act on it only when it is non-null;
     * onDestroy sets it back to null after release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Created lazily by playAudio for background music; each path that leaves the completion panel
     * stops it, and onDestroy releases it.
     */
    private AudioPlayerManager audioPlayerManager;
    /**
     * Checked in onResume so that a clip that has already finished is not started again.
     */
    private boolean isPlayAudioComplete = false;
    /**
     * 已经播放的爱豆音频时长
     */
    private float startProgress = 100F;
    /**
     * 总的爱豆音频时长
     */
    private float totalProgress = 5000F;
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * 探究课视频播放时长本地缓存 Helper
     */
    private ExploreVideoPlayHelper exploreVideoPlayHelper = new ExploreVideoPlayHelper();
    /**
     * DataLoad 实体类
     */
    private DataLoadEntity dataLoadEntity;
    /**
     * Latest entity from the LiveData observer, null until then. reportCallback overwrites its
     * status, and the back handling and isUploadedExploreVideoResult test that status for 2 and 3.
     */
    private ExploreVideoEntity exploreVideoEntity;
    /**
     * 探究视频页面状态
     */
    private int exploreVideoPageStatus = -1;

    /**
     * Setup order matters. initData must run before initExploreVideoStudyTranslateView because it
     * reads the tip flag, and initView binds the containers that later steps add views to.
     * LiveData delivers to an observer only once the activity is started, so the observer cannot
     * fire during onCreate. The player and its completion callback, which use the completion views
     * inflated last, therefore run only after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center_explore_video);
        exploreVideoViewModel = ViewModelProviders.of(ExploreVideoActivity.this).get(ExploreVideoViewModel.class);
        dataLoadEntity = new DataLoadEntity(mContext);
        initData();
        initView();
        initExploreVideoStudyTranslateView();
        getVideoInfoByCubeId();
        initExploreVideoStudyCompleteView();
    }

    /**
     * 初始化 数据 解析 参数
     */
    private void initData() {
        // Parameters arrive as one JSON string under "extrakey_jsonparam". A parse failure is only
        // printed and leaves the fields null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            String jsonParams = (String) extras.get("extrakey_jsonparam");
            Loger.d("params: " + jsonParams);
            try {
                JSONObject intentobj = new JSONObject(jsonParams);
                courseId = intentobj.optString("courseId");
                planId = intentobj.optString("planId");
                cubeId = intentobj.optString("cubeId");
                classId = intentobj.optString("classId");
                subjectId = intentobj.optString("subjectId");
                gradeId = intentobj.optString("gradeId");
                stuCouId = intentobj.optString("stuCouId");
                from = intentobj.optString("from");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        if (null != myUserInfoEntity) {
            stuId = myUserInfoEntity.getStuId();
        }
        // Page-view bury event. Concatenating with "" sends a null id as the text "null" instead
        // of failing.
        BuryUtil.show(R.string.pv_03_150, gradeId + "", planId + "", classId + "", subjectId + "", stuId, courseId + "", from);

        // The write in initExploreVideoStudyTranslateView uses the same key and trailing argument
        // as this read.
        isHasShowTranslateTip = ShareDataManager.getInstance().getBoolean(EXPLORE_VIDEO_TRANSLATE, false, 1);
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "是否展示过提示文案：" + (isHasShowTranslateTip ? "true" : "false"));
    }

    /**
     * Binds the three stacked containers: the player surface, the transition overlay and the
     * completion overlay. onPlayStart clears both overlays.
     */
    private void initView() {
        rlVideoContainer = findViewById(R.id.rl_exam_video_player);
        rl_study_video_transition = findViewById(R.id.rl_study_video_transition);
        rl_study_video_complete = findViewById(R.id.rl_study_video_complete);
    }

    /**
     * 初始化 转场动画页面
     */
    private void initExploreVideoStudyTranslateView() {
        // Inflated without a parent and added to rl_study_video_transition with MATCH_PARENT
        // params at the end of this method.
        View videoStudyTranslateView = LayoutInflater.from(this).inflate(R.layout.layout_explore_video_study_translate_view, null);
        llExploreVideoTranslateRemind = videoStudyTranslateView.findViewById(R.id.ll_explore_video_translate_remind);

        Drawable drawableProgressBg = ResourcesCompat.getDrawable(getResources(), R.drawable.happyexplore_ic_explore_video_translate_progress_bg, null);
        /*
         * @param textSize 字体大小
         * @param textColor 字体颜色
         * @param bgColor 背景色
         * */
        EasyProgressTip easyProgressTip = new EasyProgressTip(XesDensityUtils.sp2px(12), Color.WHITE, 0, drawableProgressBg);

        progressBar = videoStudyTranslateView.findViewById(R.id.progressBar);
        progressBar.setSizeInterface(easyProgressTip)
                .setDrawInterface(easyProgressTip);
        tvExploreVideoTranslateTip = videoStudyTranslateView.findViewById(R.id.tv_explore_video_translate_tip);
        // 只展示一次提示文案
        if (isHasShowTranslateTip) {
            llExploreVideoTranslateRemind.setVisibility(View.GONE);
            tvExploreVideoTranslateTip.setVisibility(View.GONE);
        } else {
            llExploreVideoTranslateRemind.setVisibility(View.VISIBLE);
            tvExploreVideoTranslateTip.setVisibility(View.VISIBLE);
            ShareDataManager.getInstance().put(EXPLORE_VIDEO_TRANSLATE, true, 1);
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        rl_study_video_transition.addView(videoStudyTranslateView, layoutParams);
        // Status 0 marks the transition page; onBackPressed lets this state close normally.
        setExploreVideoPageStatus(0);
    }

    /**
     * 填充探究视频结束弹窗
     */
    private void setExploreVideoCompleteDate() {
        // Reads the LiveData value rather than the field. It is called from onPlayComplete, which
        // can only follow play(), and play() already dereferenced a non-null entity.
        ExploreVideoEntity entity = exploreVideoViewModel.getScientificInquiryVideoLiveData().getValue();
        tv_record_explore_result.setText(entity.getVideoThemeConf().getSaveBtnTitle());
    }

    /**
     * 初始化 视频结束弹窗
     */
    private void initExploreVideoStudyCompleteView() {
        // All completion-panel views are bound once here. onPlayComplete re-attaches this same
        // inflated view each time playback ends.
        videoStudyCompleteView = LayoutInflater.from(this).inflate(R.layout.layout_explore_video_study_complete_view, null);
        exploreVideoResultLottieView = videoStudyCompleteView.findViewById(R.id.explore_video_result_lottie_view);
        ll_explore_video_result_button = videoStudyCompleteView.findViewById(R.id.ll_explore_video_result_button);
        ll_explore_video_result_button_exit = videoStudyCompleteView.findViewById(R.id.ll_explore_video_result_button_exit);
        ll_continue_study_video = videoStudyCompleteView.findViewById(R.id.ll_continue_study_video);
        ll_continue_study_video2 = videoStudyCompleteView.findViewById(R.id.ll_continue_study_video2);
        tv_record_explore_result = videoStudyCompleteView.findViewById(R.id.tv_record_explore_result);
        tv_record_explore_exit = videoStudyCompleteView.findViewById(R.id.tv_record_explore_exit);
        iv_record_explore_back = videoStudyCompleteView.findViewById(R.id.iv_record_explore_back);

        // Replay stops any background music first so it does not run over the restarted video.
        ll_continue_study_video.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                studyExploreVideoAgain();
            }
        });

        ll_continue_study_video2.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                studyExploreVideoAgain();
            }
        });

        tv_record_explore_result.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                startRecordExploreResult();
            }
        });
        // Exits directly, without the confirmation dialog and without a report.
        tv_record_explore_exit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                finish();
            }
        });
        iv_record_explore_back.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                // Back arrow on the completion panel: it closes at once when the result is
                // uploaded (status 3), asks for confirmation when status is 2, and does nothing
                // for any other status.
                boolean uploadedExploreVideoResult = isUploadedExploreVideoResult();
                if (uploadedExploreVideoResult) {
                    finish();
                } else if (exploreVideoEntity != null && exploreVideoEntity.getStatus() == 2) {
                    showExitConfirmCompleteDialog();
                }
            }
        });
    }

    /**
     * 设置 动效文件播放模式
     */
    private void setExploreVideoResultAnimation() {
        // Lottie asks this delegate for each image asset. "dabiaoti.png" gets the main-title
        // drawable and every other asset gets the sub-title drawable, each drawn by DrawUtil at
        // the asset's width and height.
        exploreVideoResultLottieView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                // 可以直接设置Bitmap
                Log.d("TAG%%%", "fetchBitmap:fileName --- " + asset.getFileName());
                if (TextUtils.equals(asset.getFileName(), "dabiaoti.png")) {
                    // The bundled image is used only when praseImg has not yet stored the
                    // downloaded one. The fallback is then kept in the field, and a later download
                    // success replaces it for later requests.
                    if (dTitleTop == null) {
                        dTitleTop = getResources().getDrawable(R.drawable.dabiaoti);
                    }
                    return DrawUtil.drawableToBitMap(dTitleTop, asset.getWidth(), asset.getHeight());
                } else {
                    if (dTitleBottom == null) {
                        dTitleBottom = getResources().getDrawable(R.drawable.xiaobiaoti);
                    }
                    return DrawUtil.drawableToBitMap(dTitleBottom, asset.getWidth(), asset.getHeight());
                }
            }
        });
        // The delegate is installed before the composition is set, so images for this animation go
        // through it.
        exploreVideoResultLottieView.setAnimation("explore_video_result_lottie/data.json");

        // 创建一个ObjectAnimator来改变按钮的缩放比例
        ObjectAnimator scaleXAnimation = ObjectAnimator.ofFloat(ll_explore_video_result_button, "scaleX", 0.5f, 1.0f);
        ObjectAnimator scaleYAnimation = ObjectAnimator.ofFloat(ll_explore_video_result_button, "scaleY", 0.5f, 1.0f);

        // 创建一个ObjectAnimator来改变按钮的透明度
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(ll_explore_video_result_button, "alpha", 0.0f, 1.0f);

        // 创建一个AnimatorSet，将三个动画组合起来
        animatorSetAnimator = new AnimatorSet();
        animatorSetAnimator.playTogether(scaleXAnimation, scaleYAnimation, alphaAnimation);

        // 设置动画的持续时间和插值器，你可以根据自己的需求进行调整
        animatorSetAnimator.setDuration(300); // 动画持续时间300毫秒
        // With the 1000 ms delay and 300 ms duration, the buttons start growing about one second
        // after start() and reach full size at about 1300 ms.
        animatorSetAnimator.setStartDelay(1000);
        animatorSetAnimator.setInterpolator(new PathInterpolator(0.3f, 1.3f, .3f, 1.0f)); // 这个曲线在一点点超过1.0的地方，提供了一个弹簧效果
        // Makes the row visible but transparent when the set starts, so it appears only through
        // the fade, beginning from scale 0.5 and alpha 0.
        animatorSetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (ll_explore_video_result_button != null) {
                    ll_explore_video_result_button.setVisibility(View.VISIBLE);
                    ll_explore_video_result_button.setAlpha(0f);
                }
            }
        });
    }

    /**
     * 初始化 转场动画页面 转场音频
     */
    private void initTranslateViewAudio() {
        // Only creates and binds the video player through play().
        play();
    }

    /**
     * 播放爱豆音频
     *
     * @param afd  音频文件描述符
     * @param preparedListener  播放就绪回调
     * @param completionListener  播放完成回调
     */
    private void playAidouAudio(AssetFileDescriptor afd,
                                final MediaPlayer.OnPreparedListener preparedListener,
                                final MediaPlayer.OnCompletionListener completionListener) {
        try {
            isPlayAudioComplete = false;
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "播放爱豆音频失败：" + what);
                mp.reset();
                return false;
            });
            mediaPlayer.setOnCompletionListener(completionListener);
            UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "播放爱豆音频");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始播放进度条
     */
    private void startPlayProgressBar() {
        mTimer = new Timer();
        // 创建定时任务
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // 在主线程中刷新进度条
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isHasShowTranslateTip) {
                            startProgress = startProgress+100F;
                            float videoSeek = startProgress;
                            float videoLength = totalProgress;
                            float pro = videoSeek / videoLength * 100;
                            int progress = (int) Math.ceil(pro);
                            progressBar.setProgress(progress);
                            return;
                        }
                        if (mediaPlayer != null) {
                            float videoSeek = mediaPlayer.getDuration();
                            float videoLength = mediaPlayer.getCurrentPosition();
                            float pro = videoLength / videoSeek * 100;
                            int progress = (int) Math.ceil(pro);
                            progressBar.setProgress(progress);
                        }
                    }
                });
            }
        };

        // 使用定时器安排任务，每隔100毫秒执行一次
        mTimer.schedule(mTimerTask, 0, 100);
    }

    /**
     * 取消播放进度条
     */
    private void cancelPlayProgressBar() {
        // Each null check covers a timer or task that was never scheduled.
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 停止爱豆音频播放
     */
    private void stopPlayAidouAudio() {
        // MediaPlayer.stop throws IllegalStateException when called in a state that does not allow
        // stopping, for example after the error listener has reset the player; the failure is only
        // printed.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVideoStudyCompleteViewDismiss() {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(ll_explore_video_result_button, "alpha", 1.0f, 0.0f);

    }

    /**
     * 请求视频信息并监听返回数据
     */
    private void getVideoInfoByCubeId() {
        // The request is sent before observing. LiveData hands its latest value to a newly active
        // observer, so a response that arrives first is still delivered.
        exploreVideoViewModel.getVideoInfoByCubeId(courseId, planId, cubeId);
        exploreVideoViewModel.getScientificInquiryVideoLiveData().observe(this, new Observer<ExploreVideoEntity>() {
            @Override
            public void onChanged(ExploreVideoEntity exploreVideoEntity) {
                // The field is assigned even when the value is null, so a null delivery clears the
                // cached entity and does nothing else.
                ExploreVideoActivity.this.exploreVideoEntity = exploreVideoEntity;
                if (exploreVideoEntity == null) {
                    return;
                }
                // An empty tip hides the tip line. Otherwise the prefixed tip is set, but setText
                // leaves visibility alone, so the line stays hidden if
                // initExploreVideoStudyTranslateView already hid it.
                if (TextUtils.isEmpty(exploreVideoEntity.getExtraGoldTips())) {
                    tvExploreVideoTranslateTip.setVisibility(View.GONE);
                } else {
                    tvExploreVideoTranslateTip.setText("小提示：" + exploreVideoEntity.getExtraGoldTips());
                }
                // Each non-null delivery starts both title-image downloads and then calls play(),
                // which creates and binds the player for this entity.
                praseImg(exploreVideoEntity);
                initTranslateViewAudio();
            }
        });
    }

    private void praseImg(ExploreVideoEntity exploreVideoEntity) {
        // Both downloads run asynchronously. A success stores the drawable in the field that the
        // Lottie delegate reads; a failure only logs, leaving the delegate to use its bundled
        // fallback.
        ImageLoader.with(mContext).load(exploreVideoEntity.getVideoThemeConf().getMainTitleUrl()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                dTitleTop = drawable;
                Log.d("TAG%%%", "big success:fileName --- " + exploreVideoEntity.getVideoThemeConf().getMainTitleUrl());
            }

            @Override
            public void onFail() {
                Log.d("TAG%%%", "big fa:fileName --- " + exploreVideoEntity.getVideoThemeConf().getMainTitleUrl());
            }
        });
        ImageLoader.with(mContext).load(exploreVideoEntity.getVideoThemeConf().getSubTitleUrl()).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                dTitleBottom = drawable;
                Log.d("TAG%%%", "small success:fileName --- " + exploreVideoEntity.getVideoThemeConf().getSubTitleUrl());
            }

            @Override
            public void onFail() {
                Log.d("TAG%%%", "small fa:fileName --- " + exploreVideoEntity.getVideoThemeConf().getSubTitleUrl());
            }
        });
    }

    /**
     * duration is in seconds. The completion and retry paths pass the entity's video time, and the
     * exit path passes playVideoTimer's milliseconds divided by 1000.
     */
    private void reportExploreStuStatus(int duration, boolean isCompleted) {
        Loger.d("乐探究 记录视频播放自然时长: " + duration);
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video",
                "记录视频播放自然时长: " + duration);

        if (dataLoadEntity != null) {
            // A loading state is posted before the request; reportCallback ends it by posting
            // success or error on the same dataLoadEntity.
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // The result arrives on reportCallback.
        exploreVideoViewModel.reportExploreStuStatus(courseId, planId, cubeId,
                duration, stuCouId, isCompleted, reportCallback, dataLoadEntity);
    }

    ///////////////////////专门放视频播放相关内容/////////////////////////////////////////////
    private void play() {
        Loger.d("创建播放器");
        // Precondition: exploreVideoEntity is non-null, since its URL and name are bound below;
        // the observer calls this method only after that check.
        playerController = ExploreVideoPlayerController.get(this, this);
        playerController.onCreateView(rlVideoContainer);
        playerController.setFlowPlayBackgroudResource(R.drawable.shape_rc_eb002a_30dp);
        playerController.setEnableMuteTip(true);
        playerController.setEnableWiFi4GCheck(true);
        playerController.setEnableCompatVideoName(false);
        // The activity handles orientation itself by forcing sensor landscape in
        // onConfigurationChanged.
        playerController.setCanChangeOrientation(false);
        playerController.onBindData(exploreVideoEntity.getVideoUrl(), exploreVideoEntity.getVideoName(), false);
        // Status 1 makes the back key open the exit confirmation.
        setExploreVideoPageStatus(1);
    }

    @Override
    public void onPlayStart() {
        Loger.d("onPlayStart isBackground：" + isBackground);
        // If playback starts while the activity is paused (isBackground is set in onPause), the
        // video is paused at once. The position seek and timer reset are skipped, and onResume
        // later resumes the controller.
        if (isBackground) {
            UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video",
                    "onPlayStart isBackground true");
            playerController.onPageVideoPause();
        } else {
            // 如果播放过，就自动跳转到上次播放的位置继续播放
            long duration = exploreVideoPlayHelper.getVideoPlayDuration(getVideoPlayDurationKey());
            UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video",
                    "onPlayStart isBackground false, duration: " + duration);
            if (duration > 0) {
                playerController.onPlaySeekTo(duration);
            }
            // Clears the transition overlay so the video shows, along with any leftover completion
            // panel.
            removeAllView();
            // reset followed by start counts watch time from zero for this play-through. Pauses in
            // onPause and in the exit dialog stop the count without losing the total so far.
            playVideoTimer.reset();
            playVideoTimer.start();
        }
    }

    /**
     * 视频完成回调
     */
    @Override
    public void onPlayComplete() {
        // Status 2 routes the back key through the completion-state checks in onBackPressed.
        setExploreVideoPageStatus(2);
        playVideoTimer.pause();
        // 视频完成 缓存当前播放位置
        long cureentPosition = playerController.getCurrentPosition();
        // Stored under the same key that onPlayStart reads on the next start.
        exploreVideoPlayHelper.putVideoPlayDuration(getVideoPlayDurationKey(), cureentPosition);

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The panel view is reused, so it is removed before being added again; adding a view that
        // already has a parent throws.
        rl_study_video_complete.removeAllViews();
        setExploreVideoCompleteDate();
        rl_study_video_complete.addView(videoStudyCompleteView, layoutParams);
        boolean uploadedExploreVideoResult = isUploadedExploreVideoResult();
        // When the result is uploaded (status 3), only the exit row is shown and no report is
        // sent. Otherwise the full video time is reported as completed, and reportCallback shows
        // the buttons.
        if (uploadedExploreVideoResult) {
            ll_explore_video_result_button.setVisibility(View.GONE);
            ll_explore_video_result_button_exit.setVisibility(View.VISIBLE);
        } else {
            reportExploreStuStatus(exploreVideoEntity != null ? exploreVideoEntity.getVideoTime() : 0, true);
        }

        clickExploreVideoBuryData(R.string.click_03_149_009);
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "onPlayComplete");
    }


    /**
     * 回调监听器
     */
    public AbstractBusinessDataCallBack reportCallback = new AbstractBusinessDataCallBack() {
        // objects[0] carries the new entity status as an Integer; it is unboxed into enterStatus
        // and written to the entity.
        @Override
        public void onDataSucess(Object... objects) {
            //显示展示完成按钮和退出按钮
            int enterStatus = (int) objects[0];
            XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
            exploreVideoEntity.setStatus(enterStatus);
            // Background music comes from the theme config's bgm and plays through playAudio.
            playAudio(exploreVideoViewModel.getScientificInquiryVideoLiveData().getValue().getVideoThemeConf().getBgm());
            ll_explore_video_result_button.setVisibility(View.VISIBLE);
            ll_explore_video_result_button_exit.setVisibility(View.GONE);
            setExploreVideoResultAnimation();
            // The record-result button shows only when a next cube id is non-zero, because
            // startRecordExploreResult sends that id as the cubeId.
            tv_record_explore_result.setVisibility(exploreVideoEntity.getNextCubeId() != 0 ? View.VISIBLE : View.GONE);
            exploreVideoResultLottieView.setVisibility(View.VISIBLE);
            // The Lottie plays and the delayed button animation starts at the same moment, so the
            // buttons arrive about one second into the Lottie.
            exploreVideoResultLottieView.playAnimation();
            animatorSetAnimator.start();
        }

        @Override
        public void onDataFail(int i, String s) {
            // On failure, all result widgets are hidden and the retry dialog offers to send the
            // completed report again.
            ll_explore_video_result_button.setVisibility(View.GONE);
            ll_explore_video_result_button_exit.setVisibility(View.GONE);
            exploreVideoResultLottieView.setVisibility(View.GONE);
            XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataError());
            showRetryDialog();
        }
    };

    /**
     * 释放音频资源
     */
    private void releaseAudio(AssetFileDescriptor afd) {
        if (afd != null) {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish(int state) {
        // This finish(int) override opens the exit confirmation instead of closing directly.
        showExitConfirmDialog();
    }

    /**
     * 处理返回按钮的点击事件
     */
    @Override
    public void onBackPressed() {
        // Status 1 is playback. Status 2 with entity status 2 means the result is not uploaded.
        // Every other case closes normally, including the transition page (0), the unset state
        // (-1) and an uploaded result.
        if (getExploreVideoPageStatus() == 1) {
            // 在视频播放界面
            showExitConfirmDialog();
        } else if (getExploreVideoPageStatus() == 2) {
            if (exploreVideoEntity != null && exploreVideoEntity.getStatus() == 2) {
                // 在视频播放结束界面，而且结束弹窗中的实验成果填写按钮展示，说明还没有上传探究课成果
                showExitConfirmCompleteDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirmDialog() {
        // The dialog is built once and reused; its texts and both listeners are set again on every
        // show.
        if (confirmAlertDialog == null) {
            confirmAlertDialog = new ConfirmAlertDialog(mContext, getApplication(), false, 2);
        }
        // The subtitle comes from the LiveData entity, so this needs a delivered value.
        confirmAlertDialog.initInfo("确定要退出吗？", exploreVideoViewModel.getScientificInquiryVideoLiveData().getValue().getVideoThemeConf().getSubTitle());
        confirmAlertDialog.setVerifyShowText("继续学习");
        confirmAlertDialog.setCancelShowText("退出");
        confirmAlertDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Continue resumes the video and the watch-time timer paused below, and sets
                // status back to 1.
                playerController.resume();
                playVideoTimer.reStart();
                setExploreVideoPageStatus(1);
                clickExploreVideoBuryData(R.string.click_03_149_001);
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "继续播放视频");
            }
        });
        confirmAlertDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                // Exit reports the seconds actually watched as not completed (for example, 95400
                // ms on the timer reports 95), then caches the current position so the next visit
                // seeks there.
                reportExploreStuStatus((int) (playVideoTimer.getDuration() / 1000), false);
                long cureentPosition = playerController.getCurrentPosition();
                exploreVideoPlayHelper.putVideoPlayDuration(getVideoPlayDurationKey(), cureentPosition);
                clickExploreVideoBuryData(R.string.click_03_149_010);
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                finish();
            }
        });
        // The video and timer pause before the dialog shows, so time spent in the dialog is not
        // counted as watched.
        if (playerController != null) {
            playerController.onPageVideoPause();
        }
        playVideoTimer.pause();
        confirmAlertDialog.showDialog();
    }

    /**
     * 显示退出确认弹窗
     */
    private void showExitConfirmCompleteDialog() {
        // Shown from the completion state when the entity status is 2. Verify goes to the
        // result-upload page; cancel closes without another report.
        if (studyCompleteDialog == null) {
            studyCompleteDialog = new ConfirmAlertDialog(mContext, getApplication(), false, 2);
        }
        studyCompleteDialog.initInfo("确定要退出吗？", exploreVideoViewModel.getScientificInquiryVideoLiveData().getValue().getVideoThemeConf().getSubTitle());
        studyCompleteDialog.setVerifyShowText("记录成果");
        studyCompleteDialog.setCancelShowText("退出");
        studyCompleteDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                startRecordExploreResult();
            }
        });
        studyCompleteDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                clickExploreVideoBuryData(R.string.click_03_149_001);
                finish();
            }
        });
        studyCompleteDialog.showDialog();
    }

    /**
     * 展示重试弹窗
     */
    private void showRetryDialog() {
        // Reached from reportCallback.onDataFail. Retry repeats the completed report with the
        // entity's video time, or 0 without an entity.
        if (retryDialog == null) {
            retryDialog = new ConfirmAlertDialog(mContext, getApplication(), false, 1);
        }
        retryDialog.initInfo("视频播放状态上报失败");
        retryDialog.setVerifyShowText("重试");
        retryDialog.setCancelShowText("退出");
        retryDialog.setVerifyBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                reportExploreStuStatus(exploreVideoEntity == null ? 0 : exploreVideoEntity.getVideoTime(), true);
            }
        });
        retryDialog.setCancelBtnListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (audioPlayerManager != null) {
                    audioPlayerManager.stop();
                }
                clickExploreVideoBuryData(R.string.click_03_149_001);
                finish();
            }
        });
        retryDialog.showDialog();
    }

    /**
     * 重新学习
     */
    private void studyExploreVideoAgain() {
        // Removes the completion panel, stops mediaPlayer, sets status 1 and restarts the video
        // through the center play button.
        rl_study_video_complete.removeAllViews();
        stopPlayAidouAudio();
        setExploreVideoPageStatus(1);
        clickExploreVideoBuryData(R.string.click_03_149_002);
        playerController.btnCenterPlay();
        // Hiding the result rows and Lottie restores the state that onPlayComplete and
        // reportCallback expect before they show them again.
        ll_explore_video_result_button.setVisibility(View.GONE);
        ll_explore_video_result_button_exit.setVisibility(View.GONE);
        exploreVideoResultLottieView.setVisibility(View.GONE);
    }

    /**
     * 跳转到记录实验成果页面
     */
    private void startRecordExploreResult() {
        // Course, plan, class, stuCou and from pass through unchanged, but cubeId becomes the
        // entity's next cube id, or 0 without an entity.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("courseId", courseId);
            jsonObject.put("planId", planId);
            jsonObject.put("cubeId", exploreVideoEntity == null ? 0 : exploreVideoEntity.getNextCubeId());
            jsonObject.put("classId", classId);
            jsonObject.put("stuCouId", stuCouId);
            jsonObject.put("from", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        clickExploreVideoBuryData(R.string.click_03_149_003);
        // 跳转到探究成果上传页
        ExploredUploadActivity.start(mContext, jsonObject.toString());
        // The activity finishes after starting the upload page, so going back from there does not
        // return here.
        finish();
    }

    /**
     * 是否上传过探究课成果
     *
     * @return 已上传返回 true
     */
    private boolean isUploadedExploreVideoResult() {
        // Only status 3 counts as uploaded; a null entity counts as not uploaded.
        if (exploreVideoEntity != null && exploreVideoEntity.getStatus() == 3) {
            // 已经上传过探究课成果，再次进入探究课页面时，不进行探究课播放时长上传
            return true;
        }
        return false;
    }

    private String getVideoPlayDurationKey() {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // Example: courseId "101", planId "7" and student "55" give "101_7_55". With no logged-in
        // user the key is "101_7", so a position saved that way is not found once a user is
        // present.
        String key = courseId + "_" + planId;
        if (myUserInfoEntity == null) {
            return key;
        } else {
            key += "_" + myUserInfoEntity.getStuId();
        }
        return key;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forces sensor landscape on every configuration change before the superclass handles it.
        setHorizontalScreen(this);
        super.onConfigurationChanged(newConfig);
    }

    private void setHorizontalScreen(Activity activity) {
        // The orientation is requested only when it differs, so repeated changes do not request it
        // again.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public int getExploreVideoPageStatus() {
        // Read by onBackPressed and onResume; the values are listed on the setter.
        return exploreVideoPageStatus;
    }

    /**
     * 设置探究视频页面状态
     *
     * @param exploreVideoPageStatus 探究视频页面 -1：未设置；0：转场页面；1：视频播放页面；2：播放结束弹窗页面
     */
    public void setExploreVideoPageStatus(int exploreVideoPageStatus) {
        this.exploreVideoPageStatus = exploreVideoPageStatus;
    }

    private void clickExploreVideoBuryData(int id) {
        // Click events carry the same ids as the page-view event in initData, but without from.
        BuryUtil.click(id, gradeId + "", planId + "", classId + "", subjectId + "", stuId, courseId + "");
    }

    private void removeAllView() {
        // Leaves only the video container visible under both overlays.
        rl_study_video_transition.removeAllViews();
        rl_study_video_complete.removeAllViews();
    }

    /**
     * 页面播放状态
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so that a later onPlayStart seeks and starts timing normally.
        isBackground = false;
        if (getExploreVideoPageStatus() != 1) {
            // mediaPlayer resumes only off the playback page and only while its clip has not
            // completed.
            if (mediaPlayer != null && !isPlayAudioComplete) {
                mediaPlayer.start();//开始播放
            }
        }
        // Pairs with the pause in onPause. This call and the controller resume below run for every
        // page status.
        playVideoTimer.reStart();
        if (playerController != null) {
            playerController.resume();
            // Re-applies the video layout after the page returns.
            playerController.setVideoLayout();
        }
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "onResume");
    }

    /**
     * 页面停止状态
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the page as backgrounded so that a playback start arriving now is paused at once.
        isBackground = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        playVideoTimer.pause();
        if (playerController != null) {
            playerController.onPageVideoPause();
        }
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "onPause");
    }

    /**
     * 销毁资源回收状态
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the progress timer is cancelled, cached positions are flushed, and
        // mediaPlayer is stopped and released. Then the watch timer, the controller and the
        // background music are released.
        cancelPlayProgressBar();
        if (exploreVideoPlayHelper != null) {
            // Hands the positions written by putVideoPlayDuration to flushCache before the
            // activity goes.
            exploreVideoPlayHelper.flushCache();
        }
        // Stop and release sit in one try, so a stop failure is only printed and skips the
        // release.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        playVideoTimer.cancel();
        if (playerController != null) {
            playerController.destroy();
        }
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }
        UmsAgentManager.umsAgentDebug(mContext, "study-center-explore-video", "onDestroy");
    }

    //////////////////////播放背景音乐/////////////////////////////
    public void playAudio(String bgm) {
        // AudioPlayerManager is fetched on first use and kept so other paths can stop it and
        // onDestroy can release it.
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.get(mContext);
        }
        // The completion callback is empty, so nothing follows when the music ends.
        PlayerCallback playerCallback = new PlayerCallback() {
            @Override
            public void onCompletion(Object o, AudioPlayerManager audioPlayerManager) {
            }
        };
        audioPlayerManager.start(bgm, playerCallback);
    }
}
