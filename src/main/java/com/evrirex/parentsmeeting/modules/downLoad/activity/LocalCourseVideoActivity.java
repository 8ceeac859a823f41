/*
 * Plays downloaded course video sections from local files inside the shared video player, and
 * handles the section's interactive questions and the move to the next section. On creation it
 * reads the section and course from the intent extras, requests question info, opens the section's
 * file through a FilePlay wrapper, then marks the section as played and stores it. Each playback
 * tick scans for a question whose time point matches the current second and opens it in the
 * browser module, guarded by mIsShowQuestion. On completion, startPlayNextVideo hands the course
 * to LocalCourseBll, and the main-thread OnLocalVideoPlayNext handler either plays the given
 * section or shows a dialog. mCurrentDialog records the visible dialog so attachMediaController
 * can show it again after the controller is rebuilt.
 */
package com.evrirex.parentsmeeting.modules.downLoad.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.entity.FooterIconEntity;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoQuestionEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.VideoActivity;
import com.evrirex.parentsmeeting.module.videoplayer.widget.LivePlaybackMediaController;
import com.evrirex.parentsmeeting.module.videoplayer.widget.RecordPlaybackMediaController;
import com.evrirex.parentsmeeting.modules.downLoad.DownLoadEnter;
import com.evrirex.parentsmeeting.modules.downLoad.R;
import com.evrirex.parentsmeeting.modules.downLoad.business.FilePlay;
import com.evrirex.parentsmeeting.modules.downLoad.business.IPlayPath;
import com.evrirex.parentsmeeting.modules.downLoad.business.LocalCourseBll;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.event.LocalCourseEvent;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalCourseVideoActivity extends VideoActivity implements LivePlaybackMediaController.OnPointClick {
    /**
     * Course read from the intent; playVideoSection writes the current chapter and section ids
     * into it, and onPause passes it to setUserRecord.
     */
    LocalVideoCourseEntity mLocalCourseEntity;
    /**
     * Section currently playing; the next-section event handler replaces it before calling
     * playVideoSection.
     */
    LocalVideoSectionEntity mSectionEntity;
    /**
     * Set when a question page is opened so later ticks skip scanning; onResume clears it when the
     * user comes back.
     */
    private boolean mIsShowQuestion;
    private VerifyCancelAlertDialog mVerifyDialog;
    /**
     * Dialog now on screen; each dismiss listener clears it only if it still points at its own
     * dialog, so a newer dialog is not lost.
     */
    private VerifyCancelAlertDialog mCurrentDialog;
    private LocalCourseBll mLocalCourseBll;
    Handler mHandler = new Handler();
    TextView tvLoadingHint;
    ImageView ivLoading;
    private RelativeLayout rlFirstBackgroundView;
    /**
     * FilePlay wrapper for the current section's file; it is closed before a new one replaces it
     * and again once opening succeeds.
     */
    IPlayPath mPipePlay;
    private String TAG = "LocalCourseVideoActivity";

    /**
     * 打开本地课程视频播放页
     *
     * @param activity
     * @param bundle
     */
    public static void intentTo(Activity activity, Bundle bundle) {
        // Uses request code 210 when the caller gives none.
        intentTo(activity, bundle, 210);
    }

    public static void intentTo(Activity activity, Bundle bundle, int request) {
        Intent intent = new Intent(activity, LocalCourseVideoActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, request);
    }

    @Override
    protected void onVideoCreate(Bundle bundle) {
        // The fullscreen flag is set before super.onVideoCreate, so it is already in place when
        // the base activity builds its window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onVideoCreate(bundle);
        // Paired with the unregister in onDestroy; without this registration the next-section
        // events never reach onEventMainThread.
        EventBus.getDefault().register(this);
        setAutoOrientation(false);
        initView();
        initData();
    }

    /**
     * 初始化数据
     */
    protected void initData() {
        // One shared dialog, reused by the "all played" branch of the event handler.
        mVerifyDialog = new VerifyCancelAlertDialog(this, ContextManager.getApplication(), false, 3);
        mLocalCourseBll = new LocalCourseBll(this);
        //获取传过来的数据
        mSectionEntity = (LocalVideoSectionEntity) getIntent().getExtras().getSerializable("localideoSectionEntity");
        mLocalCourseEntity = (LocalVideoCourseEntity) getIntent().getExtras().getSerializable("localVideoCourseEntity");
        // Picks the question info type: isQuality true gives 3, otherwise 1.
        boolean b = getIntent().getExtras().getBoolean("isQuality", false);
        int type = 1;
        if (b) {
            type = 3;
        }
        mLocalCourseBll.getDownloadQuestionInfo(mSectionEntity, type, mLocalCourseEntity.getvStuCourseID(), mLocalCourseEntity.getvCourseID(), mSectionEntity.getvChapterID(), mSectionEntity.getvSectionID());
        // The file opens first, then the section is marked played and saved, then its send-play
        // time is handed to the base player.
        playVideoSection();

        saveSectionState();
        setmSendPlayVideoTime(mSectionEntity.getvCourseSendPlayVideoTime());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets the next question open after the user returns from a
        // question page.
        if (mIsShowQuestion) {
            mIsShowQuestion = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //是否支持记忆
        if (mLocalCourseEntity != null && mLocalCourseEntity.getCourseType() == 0
                && !TextUtils.isEmpty(mLocalCourseEntity.getvCourseID()) && !mLocalCourseEntity.getvCourseID().contains("ac")) {
            // Progress is saved only for course type 0 with a non-empty id that has no "ac" in it;
            // an id such as "ac12" is skipped.
            mLocalCourseBll.setUserRecord(mSectionEntity, mLocalCourseEntity, mCurrentPosition);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches an activity that is being torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void loadLandOrPortView() {
        super.loadLandOrPortView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        rlFirstBackgroundView = (RelativeLayout) findViewById(R.id.rl_course_video_first_backgroud);
        ivLoading = (ImageView) findViewById(R.id.iv_course_video_loading_bg);
        // Loads the cached loading image into ivLoading, so ivLoading has to be found before this
        // call.
        updateLoadingImage();
        tvLoadingHint = (TextView) findViewById(R.id.tv_course_video_loading_content);
        if (tvLoadingHint != null) {
            // Null check, because the layout in use may not contain this hint view.
            tvLoadingHint.setText("正在获取本地资源，请稍候");
        }
        findViewById(R.id.iv_course_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void startPlayNextVideo() {
        super.startPlayNextVideo();
        // After the base step, asks LocalCourseBll for the next section of this course; the result
        // is handled by onEventMainThread.
        mLocalCourseBll.nextVideoPlayer(mLocalCourseEntity);

    }

    @Override
    protected void onPlayOpenStart() {
        if (rlFirstBackgroundView != null) {
            // Shows the first-frame cover while the file is opening.
            rlFirstBackgroundView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPlayOpenSuccess() {
        if (rlFirstBackgroundView != null) {
            rlFirstBackgroundView.setVisibility(View.GONE);
        }
        // Once the player reports a successful open, the section's FilePlay wrapper is closed;
        // IOException is only printed.
        if (mPipePlay != null) {
            try {
                mPipePlay.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void playingPosition(long currentPosition, long duration) {
        super.playingPosition(currentPosition, duration);
        // Runs the question scan on every position update that the base player reports.
        scanQuestion(currentPosition);
    }

    /**
     * 扫描题目
     *
     * @param position 当前播放位置
     */
    public void scanQuestion(long position) {
        //判断当前是否在播放，判断是否已经显示，到达题目时间点时打开题目页面
        if (vPlayer != null && vPlayer.isPlaying() && !mIsShowQuestion && mSectionEntity != null && mSectionEntity.getLstVideoQuestion() != null) {

            // Every question is checked on each tick; the loop does not stop at the first match.
            List<VideoQuestionEntity> lstVideoQuestion = mSectionEntity.getLstVideoQuestion();
            VideoQuestionEntity questionEntity;
            for (int i = 0; i < lstVideoQuestion.size(); i++) {
                questionEntity = lstVideoQuestion.get(i);
                //跳转到对应的question html界面
                logger.d("lizheng  time point =" + questionEntity.getTimePoint() + " position :" + XesTimerUtils.gennerSecond(position));

                // A question opens only when its time point equals gennerSecond(position) exactly,
                // so only a tick that lands on that value triggers it.
                if (questionEntity.getTimePoint() == XesTimerUtils.gennerSecond(position)) {
                    logger.d("lizheng 跳转到互动题h5页面");
                    Map<String, String> interactionQuestionShow = new HashMap<>();
                    interactionQuestionShow.put("questionUrl", questionEntity.getUrl());
                    interactionQuestionShow.put("questionTime", questionEntity.getTimePoint() + "");
                    // The id is reported as "sectionId-questionId".
                    interactionQuestionShow.put("questionId", mSectionEntity.getvSectionID() + "-" + questionEntity.getvQuestionID());
                    UmsAgentManager.umsAgentDebug(ContextManager.getContext(), getClass().getSimpleName(), interactionQuestionShow);
                    // Set before the page opens, so ticks that arrive while it is opening do not
                    // reopen it.
                    mIsShowQuestion = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("landscape", true);
                    bundle.putString("interactiveLog", mSectionEntity.getInteractiveLog());
                    bundle.putString("url", questionEntity.getUrl());
                    // Opens the browser module in landscape with the question URL and the
                    // section's interactive log.
                    EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                }
            }
        }
    }

    /**
     * EventBus方法
     *
     * @param localCourseEvent 本地课程事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocalCourseEvent localCourseEvent) {
        if (localCourseEvent instanceof LocalCourseEvent.OnLocalVideoPlayNext) {
            LocalCourseEvent.OnLocalVideoPlayNext event = (LocalCourseEvent.OnLocalVideoPlayNext) localCourseEvent;
            LocalVideoSectionEntity entity = event.getPlaySectionEntity();
            boolean isNextSection = event.isNextSection();
            // Three cases: a next section with an entity plays and is saved; no next section
            // pauses and offers a download; a next section flag with a null entity reports that
            // all downloads were played.
            if (isNextSection && entity != null) {
                mSectionEntity = entity;
                playVideoSection();
                saveSectionState();
            } else if (!isNextSection) {
                // Pauses only while playback has not already ended.
                if (vPlayer != null && !mIsEnd) {
                    vPlayer.pause();
                }
                noNextSection("下一节课程还没有下载");
            } else if (entity == null) {
                mVerifyDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel leaves the player through onUserBackPressed.
                        onUserBackPressed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                mVerifyDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        XesLog.dt(TAG, "setVerifyBtnListener");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                // Recorded before showing, so attachMediaController can show it again.
                mCurrentDialog = mVerifyDialog;
                mVerifyDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (mCurrentDialog == mVerifyDialog) {
                            mCurrentDialog = null;
                        }
                    }
                });
                // Shown with flags true and false, whose meaning lies in VerifyCancelAlertDialog.
                mVerifyDialog.initInfo("下载课程已全部播放完").showDialog(true, false);

            }
        }
    }

    /**
     * 播放新的本地视频章节
     */
    private void playVideoSection() {
        // Writes the chapter id and the local section id into the course entity, which
        // setUserRecord later receives.
        mLocalCourseEntity.setCurrentPlayerChapterID(mSectionEntity.getvChapterID());
        mLocalCourseEntity.setCurrentPlayerSectionID(mSectionEntity.getvLocalSectionId());
        mVisitTimeKey = mSectionEntity.getVisitTimeKey();
        // Closes the previous section's wrapper before a new one is made for the new file.
        if (mPipePlay != null) {
            try {
                mPipePlay.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // FilePlay receives the file, its parent folder and the section key, and playback uses the
        // path FilePlay returns instead of the raw download path.
        File pipe = new File(mSectionEntity.getvDownLoadPath());
        File pipeFolder = pipe.getParentFile();
        mPipePlay = new FilePlay(LocalCourseVideoActivity.this, pipeFolder, pipe, mSectionEntity.getvSectionKey());
        playPSVideo(mPipePlay.getPath(), mSectionEntity.getvSectionName(), mSectionEntity.getvLocalSectionId());
        // Statistics are sent for every section started here, including refreshes and next
        // sections.
        MobAgentStatistics("video_local_play");
    }

    /**
     * 保存当前课程播放状态
     */
    private void saveSectionState() {
        // Marks the section as played ("1") and not deleted (0) before the update is stored.
        mSectionEntity.setvIsPlayed("1");
        mSectionEntity.setIsVDelete(0);
        mLocalCourseBll.updatePlayedVideoSection(mSectionEntity);
    }

    @Override
    protected void attachMediaController() {
        if (mMediaController != null) {
            // Releases the old controller so only one stays attached to the view.
            mMediaController.release();
        }
        RecordPlaybackMediaController mediaController;
        mMediaController = mediaController = new RecordPlaybackMediaController(this, LocalCourseVideoActivity.this);
        mediaController.setSetSpeedVisable(true);
        mediaController.setAutoOrientation(false);
        mMediaController.setAnchorView(videoView.getRootView());
        setFileName();
        showLongMediaController();

        if (mSectionEntity != null) {
            List<VideoQuestionEntity> questionEntities = mSectionEntity.getLstVideoQuestion();
            // A missing or empty question list returns early here, which also skips the dialog
            // re-show below.
            if (questionEntities == null || questionEntities.size() == 0) {
                return;
            }
            // Adds question markers with the "course-" prefix, placed against the player's
            // duration.
            mediaController.setVideoQuestions("course-", questionEntities, vPlayer.getDuration());
        }
        if (mCurrentDialog != null) {
            // Cancels and shows the recorded dialog again, so it stays visible after the
            // controller is rebuilt.
            mCurrentDialog.cancelDialog();
            mCurrentDialog.showDialog();
        }
    }

    @Override
    public void onOnPointClick(VideoQuestionEntity videoQuestionEntity, long currentTime) {
        logger.d("onOnPointClick position:" + currentTime);
        // A tap on a marker runs the same scan at that time; it opens the question only while
        // playing and on an exact time match.
        scanQuestion(currentTime);
    }


    private void noNextSection(String notice) {

        // A new dialog is built for each call, and its listeners capture it, which the dismiss
        // check below relies on.
        final VerifyCancelAlertDialog verifyDialog = new VerifyCancelAlertDialog(mContext, ContextManager.getApplication(), false, 1);
        verifyDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserBackPressed();
                String courseId = mLocalCourseEntity.getvCourseID();
                // Course ids containing "ac" go through getCourseId(courseId, false) before the
                // download page opens.
                if (courseId.contains("ac")) {
                    courseId = mLocalCourseBll.getCourseId(courseId, false);
                }
                DownLoadEnter.openDownLoadCourseActivityRecord((Activity) mContext
                        , "", courseId, mLocalCourseEntity.getCourseType(),
                        mLocalCourseEntity.getvStuCourseID(), "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verifyDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mCurrentDialog = verifyDialog;
        verifyDialog.setVerifyShowText("现在去下载").initInfo(notice).showDialog();
        // The dismiss listener is attached after showDialog, and clears mCurrentDialog only if no
        // other dialog replaced it.
        verifyDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mCurrentDialog == verifyDialog) {
                    mCurrentDialog = null;
                }
            }
        });
    }

    @Override
    protected void resultFailed(final int w, final int detail) {
        //上报本地文件打开失败
        if (detail != 0 && mSectionEntity != null) {
            XesMobAgent.onOpenFail("local", mSectionEntity.getvCourseID() + "-" + mSectionEntity.getvChapterID() + "-" + mSectionEntity.getvSectionID(),
                    mSectionEntity.getvDownLoadPath() + "," +
                            (new File(mSectionEntity.getvDownLoadPath())).length(), detail);
        }
        // A zero length, which File.length also returns for a missing file, shows the refresh
        // panel with a re-download hint; any other failure goes to the base handling.
        if (mSectionEntity != null && (new File(mSectionEntity.getvDownLoadPath())).length() == 0) {
            videoBackgroundRefresh.setVisibility(View.VISIBLE);
            TextView tvHint = (TextView) videoBackgroundRefresh.findViewById(R.id.tv_course_video_errorinfo);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("文件可能被删除，请重新下载");
        } else {
            super.resultFailed(w, detail);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // After the base refresh, the section is reopened, which also builds a fresh FilePlay
        // wrapper.
        playVideoSection();
    }

    @Override
    protected void resultComplete() {
        // Resets the saved position to 0 so the finished section starts from the beginning next
        // time, then moves on.
        savePosition(0L);
        startPlayNextVideo();
    }

    @Override
    protected void onPlayError() {
        // Posted to mHandler, which is created along with the activity, so the view changes run on
        // that thread even when the error is reported from elsewhere.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvLoadingHint != null) {
                    tvLoadingHint.setText("您的手机暂时不支持播放本地资源");
                }
                // Hides the loading progress bar so the unsupported message stands alone.
                findViewById(R.id.probar_course_video_loading_progress).setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 播放课程统计
     *
     * @param pageName 页面名称
     */
    private void MobAgentStatistics(String pageName) {
        String courseId = mLocalCourseEntity.getvCourseID();
        // A blank course id sends nothing; ids containing "ac" are counted as additional video,
        // all others as recorded video.
        if (!XesStringUtils.isSpace(courseId)) {
            if (courseId.contains("ac")) {
                XesMobAgent.playVideoStatisticsMessage("video_additional", pageName, "xes_play_video_statistics");
            } else {
                XesMobAgent.playVideoStatisticsMessage("video_recorded", pageName, "xes_play_video_statistics");

            }
        }
    }

    @Override
    protected void updateIcon() {
        // Refreshes both the loading image and the base class's refresh image.
        updateLoadingImage();
        updateRefreshImage();
    }

    protected void updateLoadingImage() {
        // Uses the cached footer icon entity; if the entity or its id "6" URL is missing or empty,
        // ivLoading keeps its layout image, and otherwise the bundled logo serves as placeholder
        // and as error image.
        FooterIconEntity footerIconEntity = (FooterIconEntity) mShareDataManager.getCacheEntity(FooterIconEntity.class, false, "sp_efficient_footer_icon", 2);
        if (footerIconEntity != null) {
            String playbackLoadingURL = footerIconEntity.getNoClickUrlById("6");
            if (playbackLoadingURL != null && !"".equals(playbackLoadingURL)) {
                ImageLoader.with(this).load(playbackLoadingURL).placeHolder(R.drawable.bg_full_screen_video_loading_logo)
                        .error(R.drawable.bg_full_screen_video_loading_logo).into(ivLoading);
            }
        }
    }
}
