/*
 * Runs the image-text matching step of the flash moment. addView must come first, then init, then
 * start, because init and start use the view without null checks. A student who has not joined
 * sees a preview page while the sitting prompt audio plays. Three seconds later the image-text
 * page appears, the countdown starts, the microphone permission is checked, and a 50 ms poll on
 * the main handler waits for finishHitVideo before speech evaluation begins. Evaluation results,
 * progress scores and retry tips are passed back to the view, and a missing permission postpones
 * the start until permissionCheck finds it granted.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.garrora.speech.delegate.ResultEntityDelegate;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.view.FlashImageTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.aispeech.AISpeechFacade;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll.FlashMomentBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.GraphicMatrixEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.LifecycleCountDownTimer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.util.TimeUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.VideoPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.LiveSoundManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图文匹配
 */
public class FlashImageTextBll {
    /**
     * Converts the second-based times to milliseconds and also sets the countdown tick interval.
     */
    public static final long SECOND = 1000; // 1秒
    private static final int WHAT_FINISH_HINT_VIDEO = 80000;
    // 互动数据
    public ILiveRoomProvider mLiveRoomProvider;
    public BaseLivePluginDriver mDriver;

    private final LiveSoundManager liveSoundManager;
    private final FlashMomentBll mFlashMomentBll;
    private final AISpeechFacade mAISpeechFacade;
    private final Context mContext;
    private final int myStuId;
    private FlashImageTextView imageTextView;
    private long pubTime;
    private int duration;
    MatrixInfoRequestResult matrixInfoRequestResult;
    private long time = 0;//评测开始时间
    private int curAiSpeechStatus;
    private boolean hasShownSilentTipAndSound;
    private LifecycleCountDownTimer countDownTimer;
    private int templateType = 0;
    private String sittingTip;
    private String sittingAudioUrl;
    private boolean isJoined;
    /**
     * Main-looper handler that drives the poll. Each message first removes any queued copies so
     * only one loop runs; it starts evaluation once finishHitVideo is set, or else queues itself
     * again 50 ms later.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_FINISH_HINT_VIDEO:
                    mHandler.removeMessages(WHAT_FINISH_HINT_VIDEO);
                    if (finishHitVideo) {
                        startAiService();
                    } else {
                        // 每50ms检测一次
                        mHandler.sendEmptyMessageDelayed(WHAT_FINISH_HINT_VIDEO, 50);
                    }
                    break;
            }
        }
    };
    private VideoPermissionPopupWindow mVideoPermissionPopupWindow;

    public FlashImageTextBll(FlashMomentBll flashMomentBll, ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver) {
        // A user id that cannot be parsed falls back to 0.
        myStuId = XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        this.mFlashMomentBll = flashMomentBll;
        this.mLiveRoomProvider = liveRoomProvider;
        this.mDriver = driver;
        // Context comes from a weak reference and may be null; permissionCheck returns early on
        // null and otherwise casts it to Activity.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        liveSoundManager = new LiveSoundManager();
        initUnfinishedTag();
        mAISpeechFacade = new AISpeechFacade(mContext, mFlashMomentBll, this.mLiveRoomProvider, mFlashMomentBll.getDataStorage(), "flash_moment", String.valueOf(mFlashMomentBll.getMyStuId()), isPlayBack(), mFlashMomentBll.mInitModuleJsonStr);
    }

    private void initUnfinishedTag() {
        // Reads the first entry of the unfinishedTag array. If the config is absent, malformed or
        // the array is empty, the JSONException is caught and both fields stay null, and playAudio
        // then treats the null URL as empty and sets finishHitVideo at once.
        String tagInfo = LivePluginConfigUtil.getStringValue(mFlashMomentBll.getInitModuleJsonStr(), "unfinishedTag");
        if(!TextUtils.isEmpty(tagInfo)){
            try {
                JSONObject objTags = new JSONObject(tagInfo);
                JSONArray arrayTag = objTags.getJSONArray("unfinishedTag");
                JSONObject objTag = arrayTag.getJSONObject(0);
                sittingTip = objTag.getString("tag");
                sittingAudioUrl = objTag.getString("audioUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setTemplateType(int type) {
        this.templateType = type;
    }

    public boolean isImageText() {
        // True only for template type 1 when the flash moment is not a read moment.
        return !mFlashMomentBll.isReadMoment() && templateType == 1;
    }

    public void addView() {
        // The guard keeps repeated calls from adding a second view to the flash_frame layer.
        if (imageTextView == null) {
            imageTextView = new FlashImageTextView(mContext, this, mFlashMomentBll, mLiveRoomProvider, mDriver);
            mLiveRoomProvider.addView(mDriver, imageTextView, "flash_frame", new LiveViewRegion("live_video"));
        }
    }

    public void init(long pubTime, int duration, MatrixInfoRequestResult matrixInfoRequestResult) {
        this.pubTime = pubTime;
        this.duration = duration;
        this.matrixInfoRequestResult = matrixInfoRequestResult;
        imageTextView.calcLayout();
    }

    public boolean isPlayBack() {
        return mFlashMomentBll != null && mFlashMomentBll.isPlayBack ;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 权限校验
     */
    private void checkPermission() {
        // Only shows or hides the popup; the deferred start after a grant is handled by
        // permissionCheck.
        if (hasAudioPermission()) {
            dismissPermissionPop();
        } else {
            String permiesssionName = "麦克风";
            if (!TextUtils.isEmpty(permiesssionName)) {
                showPermissionPop(permiesssionName);
            }
        }
    }

    private boolean hasAudioPermission() {
        return XesPermission.checkPermissionHave(mContext, 202);
    }

    /**
     * 显示 权限 弹窗
     */
    private void showPermissionPop(String permiesssionName) {
        // A single popup is created and reused; tapping it runs permissionCheck again.
        if (mVideoPermissionPopupWindow == null) {
            mVideoPermissionPopupWindow = new VideoPermissionPopupWindow(mContext);
            mVideoPermissionPopupWindow.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    permissionCheck();
                }
            });
        }
        mVideoPermissionPopupWindow.initData(permiesssionName);
        if (!mVideoPermissionPopupWindow.isShowing()) {
            mVideoPermissionPopupWindow.show(imageTextView);
        }
    }

    public void permissionCheck() {
        if (mContext == null) {
            return;
        }
        // The callback ignores its result argument and checks the permission again itself; on a
        // grant it resumes an evaluation start that startAiService put off.
        PermissionChecker.getStatus((Activity) mContext,
                new PermissionChecker.OnPermissionFinish() {
                    @Override
                    public void onFinish(boolean result) {
                        if (hasAudioPermission()) {
                            dismissPermissionPop();
                            if (startAiServicePerm) {
                                startAiServicePerm = false;
                                startAiService();
                            }
                        }
                    }
                });
    }

    /**
     * 停止本次评测
     */
    public void stopAiSpeech() {
        mAISpeechFacade.stopSpeech();
    }

    /**
     * 智能评测是否成功
     */
    public boolean isSpeechSuccess() {
        // Status 0 is the final-result status set in onResult, and curAiSpeechStatus starts at 0,
        // so this returns true before any result arrives.
        return curAiSpeechStatus == 0;
    }

    public AISpeechFacade getAISpeechFacade() {
        return mAISpeechFacade;
    }

    /**
     * Set when startAiService returns early for lack of permission, and cleared when
     * permissionCheck retries it.
     */
    private boolean startAiServicePerm;

    private void startAiService() {
        if (!hasAudioPermission()) {
            mFlashMomentBll.logToDebug(getClass(), "startAiService " + " 没有 Audio 权限 return  ");
            startAiServicePerm = true;
            return;
        }
        // The text to evaluate is the full context of the first graphic group; with no group the
        // call does nothing.
        GraphicMatrixEntity graphicMatrix = getGraphicMatrix();
        if (graphicMatrix != null) {
            String language = graphicMatrix.getFullContext();
            mAISpeechFacade.setBusinessType("flash_moment");
            // Records the evaluation start time, which callers read through getTime.
            time = System.currentTimeMillis();
            mAISpeechFacade.startSpeechLib(language, new AISpeechFacade.OnAISpeechCallback() {
                @Override
                public void onResult(int status, ResultEntityDelegate resultEntity) {
                    curAiSpeechStatus = status;
                    // Status 0 passes the final result to the view and ends speaking; status 1
                    // arrives while recording and shows encouragement from the integrity value
                    // truncated to int.
                    if (status == 0) {
                        mFlashMomentBll.logToDebug(getClass(), "onResult " + " SUCCESS " + " result = " + resultEntity.jsonString());
                        imageTextView.setAIResultEntityDelegate(resultEntity);
                        imageTextView.finishSpeak(false, -1);
                    } else if (status == 1) {
//                        录音中
                        int tempScore = (int) (resultEntity.getIntegrity());
                        imageTextView.showEncourageAnimation(tempScore);
                    }

                }

                @Override
                public void onError(final int error) {
                    // Error code 24 shows the tip and sound and restarts evaluation only the first
                    // time, because hasShownSilentTipAndSound then stays true.
                    if (error == 24) {
                        if (!hasShownSilentTipAndSound && mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showEncourageTipsAndSound();
                                    hasShownSilentTipAndSound = true;
                                    restartAiService();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onVolumeUpdate(int vol) {

                }
            });
        }
    }

    private void showEncourageTipsAndSound() {
        showEncourageTips();
        if (mFlashMomentBll != null) {
            mFlashMomentBll.playLocationAudio(R.raw.live_business_flash_moment_try_speak);
        }
    }

    public void stopLocalTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stops the running evaluation before starting a new one with the same first group.
     */
    private void restartAiService() {
        stopAiSpeech();
        startAiService();
    }

    /**
     * 获取第一组图文数据
     */
    private GraphicMatrixEntity getGraphicMatrix() {
        // Returns null when there is no result or its group list is empty.
        if (matrixInfoRequestResult != null && XesEmptyUtils.isNotEmpty(matrixInfoRequestResult.getGraphicMatrixInfos())) {
            return matrixInfoRequestResult.getGraphicMatrixInfos().get(0);
        }
        return null;
    }

    private void dismissPermissionPop() {
        if (mVideoPermissionPopupWindow != null) {
            mVideoPermissionPopupWindow.forceDismiss();
        }
    }


    /**
     * Set by playAudio, on an empty URL or when playback completes, and read by both startSpeech
     * and the handler poll.
     */
    private boolean finishHitVideo = false;

    public void setFinishResult(FinishRequestResult finishRequestResult) {
        imageTextView.setFinishResult(finishRequestResult);
    }

    /**
     * handleCommand runs for both paths. A joined student gets every item of the first group
     * marked as joined and goes straight to the result page; otherwise the preview runs and its
     * runnable later opens the image-text page and starts speech.
     */
    public void start(boolean isJoined) {
        this.isJoined = isJoined;
        this.imageTextView.setJoined(isJoined);
        handleCommand();
        if (isJoined) {
            List<GraphicMatrixEntity> graphicMatrixInfos = matrixInfoRequestResult.getGraphicMatrixInfos();
            if (XesEmptyUtils.isNotEmpty(graphicMatrixInfos)) {
                List<MatrixInfoRequestResult.MatrixDTO> graphicInfos = graphicMatrixInfos.get(0).getGraphicInfos();
                if (XesEmptyUtils.isNotEmpty(graphicInfos)) {
                    for (MatrixInfoRequestResult.MatrixDTO graphicInfo : graphicInfos) {
                        graphicInfo.setJoin(true);
                    }
                    imageTextView.bindData(graphicInfos);
                }
            }
            imageTextView.setPageType(FlashImageTextView.PageType.JOINED_RESULT);
            imageTextView.joinAvatar();
        } else {
            previewPage(new Runnable() {
                @Override
                public void run() {
                    imageTextPage();
                    startSpeech();
                }
            });
        }
    }

    public RtcServer canUseRtcServer() {
        RtcServer teamServer = mFlashMomentBll.getTeamServer();
        // Returns null during playback or when there is no team server, so handleCommand then does
        // nothing.
        if (!isPlayBack() && teamServer != null) {
            return teamServer;
        }
        return null;
    }

    public void handleCommand() {
        RtcServer teamServer = canUseRtcServer();
        if (teamServer != null) {
            IRtcCommandState studentStatus = CommandUtils.getCommand(myStuId, true, true);
            teamServer.handleCommand(studentStatus);
        }
    }

    /**
     * Order matters: the countdown starts, the permission popup is shown if needed, then
     * evaluation begins or the poll waits for the prompt audio to finish.
     */
    private void startSpeech() {
        startLocalTimer(pubTime, duration);

        checkPermission();

        if (finishHitVideo) {
            startAiService();
        } else {
            // 每50ms检测一次
            mHandler.sendEmptyMessageDelayed(WHAT_FINISH_HINT_VIDEO, 50);
        }
    }

    private void startLocalTimer(long pubTime, int duration) {
        if (isPlayBack()) {
            return;
        }
        long serverNowTime = mFlashMomentBll.getDataStorage().getRoomData().getServeNowTime();
        // Times are in seconds: duration 60, pubTime 1000 and a server time of 1015 leave 45 s, so
        // the timer runs 45000 ms; no time left shows 00:00 straight away. Playback skips the
        // timer entirely.
        long leftTime = duration - (serverNowTime - pubTime);
        if (leftTime > 0) {
            startRealTimer(leftTime * SECOND);
        } else {
            updateTimerText(0);
        }
    }

    private void updateTimerText(long millisUntilFinished) {
        String text = millisUntilFinished > 0 ? TimeUtil.timeParse(millisUntilFinished) : "00:00";
        imageTextView.setTimerText(text);
    }

    private void startRealTimer(long leftTime) {
        countDownTimer = new LifecycleCountDownTimer(leftTime, SECOND, mLiveRoomProvider.getLifecycleOwner()) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calls the red alert on the tick whose remaining time equals exactly 10000 ms.
                if (millisUntilFinished == 10 * SECOND) {
                    timeRedAlert();
                }
                updateTimerText(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimerText(0);
            }
        };
        countDownTimer.start();
    }

    private void timeRedAlert() {
        imageTextView.timeRedAlert();
    }

    /**
     * An empty URL sets finishHitVideo at once and returns. Otherwise completion of playback is what
     * releases the 50ms polling loop.
     */
    public void playAudio(String audioUrl) {
        if (TextUtils.isEmpty(audioUrl)) {
            mFlashMomentBll.logToDebug(getClass(), "playAudio url is empty return");
            finishHitVideo = true;
            return;
        }
        // Only onCompletion sets the flag, so the poll keeps running until playback completes.
        AudioPlayerManager.get(mContext)
                .start(audioUrl, new PlayerCallback() {
                    @Override
                    public void onCompletion(Object tag, AudioPlayerManager aliPlayer) {
                        finishHitVideo = true;
                    }
                });
    }

    private TipsPager tipsPager;

    /**
     * The runnable fires 3000 ms later whether or not the audio has finished; waiting for the
     * audio happens afterwards in startSpeech.
     */
    private void previewPage(Runnable runnable) {
        imageTextView.setPageType(FlashImageTextView.PageType.PREVIEW);

        playAudio(sittingAudioUrl);
        //2. 试开口
        mHandler.postDelayed(runnable, 3000);
    }

    /**
     * 展示鼓励提示
     */
    public void showEncourageTips() {
        // Each call builds a new pager, which removes itself from its parent when its page ends.
        tipsPager = new TipsPager(mLiveRoomProvider, new TipsPagerListener() {
            @Override
            public void onPageEnd(String msg) {
                if (tipsPager != null && tipsPager.getParent() != null) {
                    mLiveRoomProvider.removeView(tipsPager);
                }
            }
        }, "");
        tipsPager.showTips("开口说一说吧");
        mLiveRoomProvider.addView(mDriver, tipsPager, "flash_frame", new LiveViewRegion("live_video"));
    }

    private void imageTextPage() {
        // Binds only the first group's items; an empty list skips binding but the page still
        // switches.
        List<GraphicMatrixEntity> graphicMatrixInfos = matrixInfoRequestResult.getGraphicMatrixInfos();
        if (XesEmptyUtils.isNotEmpty(graphicMatrixInfos)) {
            List<MatrixInfoRequestResult.MatrixDTO> graphicInfos = graphicMatrixInfos.get(0).getGraphicInfos();
            if (XesEmptyUtils.isNotEmpty(graphicInfos)) {
                imageTextView.bindData(graphicInfos);
            }
        }
        imageTextView.setPageType(FlashImageTextView.PageType.IMAGE_TEXT);
        imageTextView.handleWaveHands();
        imageTextView.calcStuViewWhenReading();
    }


    public void onPause() {
    }

    public void onDestroy() {
        // Passing null removes every pending message and runnable, which stops both the poll and a
        // preview runnable that has not yet run.
        mHandler.removeCallbacksAndMessages(null);
        if (imageTextView != null) {
            imageTextView.onDestroy();
        }
    }

    public void onResume() {
        if (imageTextView != null) {
            imageTextView.onResume();
        }
    }
}
