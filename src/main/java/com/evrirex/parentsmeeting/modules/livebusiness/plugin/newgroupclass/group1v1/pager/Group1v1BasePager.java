/*
 * Base view for one student's speaking turn in a group live class: subclasses draw the stage
 * through showMoveView, showStartView and start, while this class holds the shared state and
 * behavior. At construction it picks three spoken prompt texts from the module config. Camera and
 * microphone changes go either through the Group1v1Action commands or straight to the RTC server,
 * depending on whether RtcCmdUtil reports the 1v6 or 3v3 interaction type as configured. During a
 * turn it plays an intro audio chain or sound effects, and runs a countdown animation before
 * marking the student on stage. It also shows the permission quick-setting popup and the extra
 * gold popups, and onDestroy restores the live player volume and releases sounds and popups.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise.ReadAACFileThread;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll.Group1v1Action;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.log.GroupClass1v1Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OpenCameraAwardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructors set only the provider, driver, class type and action. myStuId, mRtcServer and
 * the finish-speech views are public fields filled in later; until then myStuId is 0 and the views
 * are null, which the view methods check for.
 */
public abstract class Group1v1BasePager extends BaseLivePluginView {
    protected static final long UPDATE_STOP_VIEW_TIME = 10000;
    /**
     * Type codes for playAcc: PLAY_START plays the name intro or the select sound, and the other
     * two play the great and come-on effects.
     */
    protected static final int PLAY_START = 0;
    protected static final int PLAY_GREAT = 1;
    protected static final int PLAY_COME_ON = 2;
    /**
     * Returned by isShow(); this class never changes it from false.
     */
    public boolean isShow = false;
    /**
     * The three prompt texts are chosen once in initConfigData. Each is a random config entry with
     * the student's show name put in through String.format, or a fixed fallback.
     */
    public String strSpeakVideo;
    public String strSpeakPraiseVideo;
    public String strSpeakEncourageVideo;
    public RelativeLayout rlFinishSpeech;
    public LottieAnimationView lvFinishSpeechOK;
    public TextView tvFinishSpeech;
    /**
     * A single fixed Runnable, so updateStopTextView can be scheduled and cancelled as the same
     * instance.
     */
    public Runnable updateStopViewRunnable = new Runnable() {
        @Override
        public void run() {
            updateStopTextView();
        }
    };
    public boolean is1v6Class;
    public Group1v1Action mGroup1v1Action;
    public int myStuId;
    public RtcServer mRtcServer;
    public BaseLivePluginDriver mBaseLivePluginDriver;
    /** 金币 */
    protected int goldNum;
    /**
     * The bonus shown in both award popups; it counts as earned only while cameraCloseTimes is 0.
     */
    protected int extraGoldNum;
    protected int extraGoldNumFromServer; // 服务器弹的金币数量
    /**
     * Set true after the user taps any action in the permission popup; once true,
     * checkAndShowQuickSettingPop shows no more popups.
     */
    protected boolean hasQuickSettingPopShown = false;
    /**
     * setGroupHonorGroups3v3 sets this to 0 or 1 from the camera state at that moment; any nonzero
     * value makes hasGotExtraGold false.
     */
    protected int cameraCloseTimes = 0;
    public ILiveRoomProvider mILiveRoomProvider;
    protected GroupHonorGroups3v3 mGroupHonorGroups3v3;
    protected GroupHonorStudent mGroupHonorStudent;
    /**
     * Boxed Boolean that playAcc and showCountDownView unbox, so setFirstIn must run before either
     * of them, or they throw NullPointerException.
     */
    protected Boolean firstIn;
    protected String mInteractionId;
    protected DLLoggerToDebug mLogtf;
    protected boolean isPlayBack;
    protected String mRtcToken;
    protected SoundPoolHelper soundPoolHelper;
    /**
     * The camera state captured in setGroupHonorGroups3v3.
     */
    protected boolean isFirstVideoOpen;
    private OpenCameraAwardPopupWindow openCameraAwardPopupWindow;
    /**
     * Only the first startRecord call shows the countdown; later calls go straight to
     * onCountDownFinish.
     */
    private boolean isFirst = true;
    /**
     * True after the countdown finishes and false after moveRlFinishSpeech;
     * checkAndShowQuickSettingPop does nothing while it is false.
     */
    protected boolean isOnStage = false;
    private boolean hasValidSpeak;//是否有有效发言
    private LottieAnimationView lvCutdown;
    /**
     * Cleared when the intro chain ends. In onDestroy a non-null value is stopped and the volume
     * restored.
     */
    private ReadAACFileThread currentReadAACFileThread;
    /**
     * True from the moment playAcc mutes the live player for the intro until the chain ends or
     * fails; onDestroy reads it to unmute.
     */
    private boolean isAccMuted;
    /**
     * Holds the latest permission popup; dismissPermissionSettingPop closes it before a new one
     * replaces it.
     */
    LivePermissionPopupWindow liveCommonPermissionPopupWindow;


    public Group1v1BasePager(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver,
                             boolean is1v6Class, Group1v1Action group1v1Action) {
        // The provider's weak context must still be alive here, because get() goes straight to the
        // base view constructor.
        super(iLiveRoomProvider.getWeakRefContext().get());
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.is1v6Class = is1v6Class;
        this.mGroup1v1Action = group1v1Action;
        // Runs last because it reads mBaseLivePluginDriver and mILiveRoomProvider, which are
        // assigned just above.
        initConfigData();
    }

    public Group1v1BasePager(ILiveRoomProvider iLiveRoomProvider,
                             BaseLivePluginDriver baseLivePluginDriver,
                             boolean is1v6Class,
                             Group1v1Action group1v1Action, int style) {
        // Same setup as the other constructor, with a style passed to the base view.
        super(iLiveRoomProvider.getWeakRefContext().get(), style);
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.is1v6Class = is1v6Class;
        this.mGroup1v1Action = group1v1Action;
        initConfigData();
    }

    /**
     * Logger for logToDebug; until it is set, logToDebug drops messages.
     */
    public void setLogToDug(DLLoggerToDebug logtf) {
        this.mLogtf = logtf;
    }

    protected void logToDebug(String message) {
        if (mLogtf != null) {
            // The tag is the runtime subclass's simple name, so each pager's messages can be told
            // apart.
            mLogtf.d(getClass().getSimpleName(), message);
        }
    }

    public abstract void showMoveView();

    public abstract void showStartView();

    public abstract void start();

    /**
     * Picks between the action command path and a direct RtcServer command. The choice is checked
     * again from RtcCmdUtil on each call, using the 1v6 or 3v3 type.
     */
    public void streamState(boolean netStream) {
        if (netStream) {
            if (RtcCmdUtil.isConfig(RtcCmdUtil.getInteractType1v1(is1v6Class))) {
                //打开视频和音频
                mGroup1v1Action.executeCommand(myStuId, 3);
            } else {
                // On the direct path video is passed as enabled in both branches; only audio
                // follows netStream.
                enableAVNetStream(true, true);
            }
        } else {
            if (RtcCmdUtil.isConfig(RtcCmdUtil.getInteractType1v1(is1v6Class))) {
                //关闭视频和音频
                mGroup1v1Action.executeCommand(myStuId, 2);
            } else {
                enableAVNetStream(true, false);
            }
        }
    }

    /**
     * Acts only when mRtcServer is a TeamRtcServer. A null server also fails instanceof, so this
     * does nothing when the server is not set yet.
     */
    private void enableAVNetStream(boolean enableVideo, boolean enableAudio) {
        if (mRtcServer instanceof TeamRtcServer) {
            IRtcCommandState command =
                    CommandUtils.getCommand(myStuId, enableVideo, enableAudio);
            ((TeamRtcServer) mRtcServer).handleCommand(command);

        }
    }

    /**
     * camera true routes to video and false to audio, and open gives the new state. The direct
     * path needs mRtcServer to be non-null.
     */
    protected void executeUserAction(boolean open, boolean camera) {

        if (RtcCmdUtil.isConfig(RtcCmdUtil.getInteractType1v1(is1v6Class))) {
            mGroup1v1Action.executeUserAction(myStuId, open, camera);
        } else {
            if (camera) {
                mRtcServer.enableVideoNetStream(myStuId, open, true);
            } else {
                mRtcServer.enableAudioNetStream(myStuId, open, true);
            }
        }
    }

    /**
     * 获取指定文件夹内的所有文件
     *
     * @param strPath 文件夹目录
     * @return 文件夹下的所有文件
     */
    public static List<String> getFiles(String strPath) {
        // Works on one level only: subdirectories are skipped, and a missing path or a
        // non-directory makes listFiles return null, giving an empty list. Each entry is the
        // directory path joined with the file name, in whatever order listFiles returns.
        List<String> filePaths = new ArrayList<>();
        File dir = new File(strPath);
        File[] files = dir.listFiles(); // 该文件目录下文件全部放入数组
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) { // 判断是文件还是文件夹
                    filePaths.add(files[i].toString());
                }
                files[i].isDirectory();
            }
        }
        return filePaths;
    }

    public void showReadOver() {

    }

    public boolean isShow() {
        return this.isShow;
    }

    /**
     * 解析语音文案
     */
    private void initConfigData() {
        // If aiVideo is null or is not valid JSON, the JSONObject constructor throws, and the
        // catch sets all three fallbacks.
        String aiVideo = LivePluginConfigUtil.getStringValue(
                mBaseLivePluginDriver.getInitModuleJsonStr(), "aiVideo");
        try {
            JSONObject jsonObject = new JSONObject(aiVideo);

            // getJSONArray throws when a key is missing. The catch then resets all three texts to
            // fallbacks, even those already picked from config.
            JSONArray speakVideo = jsonObject.getJSONArray("speakVideo");
            if (speakVideo != null && speakVideo.length() > 0) {
                // nextInt(length) picks an index from 0 to length-1; with three entries that is 0,
                // 1 or 2. An entry such as "%s, go ahead" becomes that text with the show name in
                // place of %s.
                strSpeakVideo = speakVideo.get(new Random().nextInt(speakVideo.length())).toString();
                strSpeakVideo = String.format(strSpeakVideo, getStandLiveName());

            } else {
                strSpeakVideo = getStandLiveName() + "同学，你被老师点中发言啦";
            }

            JSONArray speakPraiseVideo = jsonObject.getJSONArray("speakPraiseVideo");
            if (speakPraiseVideo != null && speakPraiseVideo.length() > 0) {
                strSpeakPraiseVideo =
                        speakPraiseVideo.get(new Random().nextInt(speakPraiseVideo.length())).toString();
                strSpeakPraiseVideo = String.format(strSpeakPraiseVideo, getStandLiveName());

            } else {
                strSpeakPraiseVideo = getStandLiveName() + "同学，你的发言太棒啦";
            }

            JSONArray speakEncourageVideo = jsonObject.getJSONArray("speakEncourageVideo");
            if (speakEncourageVideo != null && speakEncourageVideo.length() > 0) {
                strSpeakEncourageVideo =
                        speakEncourageVideo.get(new Random().nextInt(speakEncourageVideo.length())).toString();
                strSpeakEncourageVideo = String.format(strSpeakEncourageVideo, getStandLiveName());

            } else {
                strSpeakEncourageVideo = getStandLiveName() + "同学，继续加油呀";
            }
        } catch (Exception e) {
            // Any exception lands here, including a bad format pattern in an entry.
            e.printStackTrace();
            strSpeakVideo = getStandLiveName() + "同学，你被老师点中发言啦";
            strSpeakPraiseVideo = getStandLiveName() + "同学，你的发言太棒啦";
            strSpeakEncourageVideo = getStandLiveName() + "同学，继续加油呀";
        }
    }

    public void setInteractionId(String interactionId) {
        mInteractionId = interactionId;
    }
    public void setPlayBack(boolean isPlayBack) {
        this.isPlayBack = isPlayBack;
    }

    /**
     * Reads the RTC status of myStuId twice and uses it without a null check, so myStuId must be
     * set and the provider must hold a status for it. For example, an open camera gives
     * cameraCloseTimes 0, which keeps the extra gold earnable.
     */
    public void setGroupHonorGroups3v3(GroupHonorGroups3v3 groupHonorGroups3v3) {
        cameraCloseTimes = getUserRtcStatus(myStuId).isVideoOpen() ? 0 : 1;
        isFirstVideoOpen = getUserRtcStatus(myStuId).isVideoOpen();
        this.mGroupHonorGroups3v3 = groupHonorGroups3v3;
    }

    public void setRtcToken(String rtcToken) {
        mRtcToken = rtcToken;
    }

    public void setFirstIn(Boolean firstIn) {
        this.firstIn = firstIn;
    }

    /** 界面关闭 */
    public void CloseView() {
        dismissPermissionSettingPop();
    }

    private void dismissPermissionSettingPop() {
        if (liveCommonPermissionPopupWindow != null
                && liveCommonPermissionPopupWindow.isShowing()) {
            liveCommonPermissionPopupWindow.dismiss();
        }
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getExtraGoldNum() {
        return extraGoldNum;
    }

    public void setExtraGoldNum(int goldNum) {
        extraGoldNum = goldNum;
    }

    /**
     * A server amount of 0 or less means no bonus tip and no result popup.
     */
    public boolean hasExtraGold() {
        return extraGoldNum > 0;
    }

    /**
     * The show name put into the prompt texts and the fallbacks.
     */
    public String getStandLiveName() {
        String mShowName = mILiveRoomProvider.getDataStorage().getUserInfo().getShowName();
        return mShowName;
    }

    /**
     * Empty hook; the permission popup calls it with mute false to reopen the camera, so the real
     * RTC change comes from a subclass.
     */
    public void muteVideo(boolean mute, UserRTCStatus userRTCStatus) {

    }

    public void muteAudio(boolean mute, UserRTCStatus userRTCStatus) {

    }

    public void reportSpeak() {

    }

    /**
     * 音量回执
     */
    public void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {

    }

    public void removeCallbacks() {

    }

    public void initAudioAndVideoState() {

    }

    /**
     * Plays pcmPath and then, on completion, filePath, which is passed back in with an empty
     * second path. Volume is restored after the last file in the chain ends. After an error
     * nothing else plays, and the volume is restored.
     */
    private void playNextAcc(String pcmPath, String filePath) {
        AudioPlayerManager.get(mContext).start(
                pcmPath, new PlayerCallback() {
                    // A flag for each callback, so a completion reported after an error neither
                    // chains the next file nor restores the volume a second time.
                    boolean isError = false;

                    @Override
                    public void onError(String errorMsg, Object dataSource,
                                        AudioPlayerManager servicePlayerExo) {
                        super.onError(errorMsg, dataSource, servicePlayerExo);
                        isError = true;
                        openVolume(true);
                        isAccMuted = false;
                    }

                    @Override
                    public void onCompletion(Object dataSource, AudioPlayerManager servicePlayerExo) {
                        if (!isError) {
                            if (!TextUtils.isEmpty(filePath)) {
                                // The chained call passes "" as its next file, so its own
                                // completion takes the restore branch below.
                                playNextAcc(filePath, "");
                            }
                            // This is a separate check, not an else: after chaining, filePath is
                            // non-empty and this is skipped until the chained call completes.
                            if (TextUtils.isEmpty(filePath)) {
                                openVolume(true);
                                currentReadAACFileThread = null;
                                isAccMuted = false;
                            }
                        }
                    }
                });
    }

    /**
     * Shows at most one popup while on stage: an older popup is closed first, and nothing is shown
     * once the user has tapped an action.
     */
    protected void checkAndShowQuickSettingPop(final UserRTCStatus userStatus) {
        if (!isOnStage) {//如果不在台上
            return;
        }
        //如果弹权限设置弹框
        if (!hasQuickSettingPopShown && userStatus != null) {
            dismissPermissionSettingPop();
            liveCommonPermissionPopupWindow = LivePermissionPopUtil.create(mContext, userStatus);
            if (liveCommonPermissionPopupWindow == null) {
                //没有无权限和视频或者音频被关闭
                return;
            }
            liveCommonPermissionPopupWindow
                    .setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {

                        @Override
                        public void onPermissionSettingClick(View v,
                                                             LivePermissionPopupWindow.PermissionState permissionState) {
                            // Closed devices are reopened through the mute hooks. Missing
                            // permissions are handed to the action's permission check.
                            switch (permissionState) {
                                case VIDEO_CLOSED:
                                    muteVideo(false, userStatus);
                                    break;
                                case NO_VIDEO_PERMISSION:
                                case NO_VIDEO_AND_AUDIO_PERMISSION:
                                case NO_AUDIO_PERMISSION:
                                    if (mGroup1v1Action != null) {
                                        // 权限检查
                                        mGroup1v1Action.permissionCheck();
                                    }
                                    break;
                                case AUDIO_CLOSED:
                                    muteAudio(false, userStatus);
                                    break;
                                case VIDEO_AND_AUDIO_CLOSED:

                                    muteAudio(false, userStatus);
                                    muteVideo(false, userStatus);
                                    break;
                                default:
                                    break;
                            }
                            // Set after any tap, including the default states, so no later check
                            // shows the popup again.
                            hasQuickSettingPopShown = true;
                        }
                    });
            permissionPopupWindowShow();
        }
    }

    /**
     * Needs liveCommonPermissionPopupWindow to be non-null. The bottom offset is 50dp, raised to
     * 100dp while rlFinishSpeech is visible.
     */
    public void permissionPopupWindowShow() {
        int offsetY = XesDensityUtils.dp2px(50);
        if (rlFinishSpeech != null && rlFinishSpeech.getVisibility() == View.VISIBLE) {
            offsetY = XesDensityUtils.dp2px(100);
        }
        liveCommonPermissionPopupWindow.showAtParentBottom(getInflateView(), offsetY);
    }

    /**
     * 台上弹出金币提示弹框
     */
    protected void showOpenCameraAwardPopFromStart() {
        // A new popup each call overwrites the reference, so hideOpenCameraAwardPopFromStart can
        // dismiss only the latest one. Show type 1 places it 50dp up from the bottom center.
        openCameraAwardPopupWindow = new OpenCameraAwardPopupWindow(mContext);
        openCameraAwardPopupWindow.setShowType(1);
        openCameraAwardPopupWindow.initData(extraGoldNum);
        openCameraAwardPopupWindow.showAtLocation(getInflateView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                XesDensityUtils.dp2px(50));
    }

    /**
     * 台上移除金币提示弹框
     */
    protected void hideOpenCameraAwardPopFromStart() {
        if (openCameraAwardPopupWindow != null) {
            openCameraAwardPopupWindow.dismiss();
        }
    }

    /**
     * 展示主动获取到多少金币弹框
     */
    public void showOpenCameraAwardPopFromResult(boolean isShowProgress) {
        // Needs a positive bonus, a camera that was never closed, and a speech marked valid by
        // setHasValidSpeak. In progress mode the popup is half size and shifted 100dp from the
        // center.
        if (hasGotExtraGold() && hasValidSpeak) {//如果有有效发言得到金币
            OpenCameraAwardPopupWindow openCameraAwardPopFromResult = new OpenCameraAwardPopupWindow(mContext);
            openCameraAwardPopFromResult.setShowType(2);
            if (isShowProgress) {
                openCameraAwardPopFromResult.setScale(0.5f);
            }
            openCameraAwardPopFromResult.initData(extraGoldNum);
            int offsetY = 0;
            if (isShowProgress) {
                offsetY = XesDensityUtils.dp2px(100);
            }
            openCameraAwardPopFromResult.showAtLocation(getInflateView(), Gravity.CENTER, 0, offsetY);
        }
    }

    /**
     * For example, extraGoldNum 5 with cameraCloseTimes 1 gives false, and with 0 it gives true.
     */
    public boolean hasGotExtraGold() {
        return hasExtraGold() && cameraCloseTimes == 0;
    }

    /**
     * 发送数据给h5
     */
    private void sendDataToH5Page(String h5Url, JSONObject extraUrlArgs) {
        // A JSONException is only printed, and whatever was put before it is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("interactId", mInteractionId);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonH5EventBridge.sendDataToH5(getClass(), jsonObject);
    }

    /**
     * 设置播放器音量
     */
    protected void openVolume(boolean open) {
        // 100f gives full volume and 0f silence; no other levels are used.
        if (open) {
            PlayerActionBridge.setVolume(getClass(), 100f);
        } else {
            PlayerActionBridge.setVolume(getClass(), 0f);
        }
    }

    /**
     * Volume is restored only when a read thread was still running, or the intro still held the
     * live player muted, at destroy.
     */
    public void onDestroy() {
        if (currentReadAACFileThread != null) {
            currentReadAACFileThread.stopRun();
            currentReadAACFileThread = null;
            openVolume(true);
        }
        if (isAccMuted) {
            isAccMuted = false;
            openVolume(true);
        }
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        dismissPermissionSettingPop();
    }

    protected void playSound(int raw) {
        // Created on the first sound, then reused for every later sound.
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        }
        soundPoolHelper.playMusic(raw, 1f, false);
    }

    /**
     * PLAY_START reads two download directories keyed by the plan id and the student id: the name
     * recording and the speak prompts.
     */
    protected void playAcc(int type) {
        if (type == PLAY_START) {
            List<String> pcmPaths = getFiles(DownloadFiler.getStuNameDir(mILiveRoomProvider.getDataStorage().getPlanInfo().getId() +
                    UserBll.getInstance().getMyUserInfoEntity().getStuId()));
            List<String> filePaths = getFiles(DownloadFiler.get1v1SpeakVideoDir(mILiveRoomProvider.getDataStorage().getPlanInfo().getId() +
                    UserBll.getInstance().getMyUserInfoEntity().getStuId()));
            // The intro plays only live, on first entry, and when at least one prompt file exists;
            // otherwise the select sound plays. The live player is muted before the chain starts.
            if (!isPlayBack && firstIn && filePaths.size() > 0) {
                openVolume(false);
                isAccMuted = true;
                // With three prompt files nextInt(3) picks one. The first name file, if there is
                // one, plays before it.
                int random = new Random().nextInt(filePaths.size());
                if (pcmPaths.size() > 0) {
                    playNextAcc(pcmPaths.get(0), filePaths.get(random));
                } else {
                    playNextAcc(filePaths.get(random), "");
                }
                // Logs the choice under the 1v6 or 3v3 event type.
                if (is1v6Class) {
                    GroupClass1v1Log.choose(mBaseLivePluginDriver.getDLLogger(), GroupClass1v1Log.EventType_1v6);
                } else {
                    GroupClass1v1Log.choose(mBaseLivePluginDriver.getDLLogger(), GroupClass1v1Log.EventType_3v3);
                }
            } else {
                playSound(R.raw.live_business_group_1v1_select);
            }
        } else if (type == PLAY_GREAT) {//播放优秀音频
            playSound(R.raw.live_business_quality_1v1_great);
        } else if (type == PLAY_COME_ON) {//播放加油音频
            playSound(R.raw.live_business_quality_1v1_comeon);
        }
    }

    public void showStartExtraGoldTip() {
        // Without a positive bonus there is neither sound nor popup.
        if (!hasExtraGold()) {
            return;
        }
        playSound(R.raw.live_business_open_camera_award); // 弹金币气泡，播放音效
        showOpenCameraAwardPopFromStart();
    }

    public void playCountDownSound() {
        playSound(R.raw.live_business_orderspeech_countdown_start);
    }

    public void showCountDownView() {
        // Later entries skip the animation and go straight on stage.
        if (!firstIn) {
            onCountDownFinish();
            return;
        }
        // The countdown sound starts 500ms after the animation on the main handler.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playCountDownSound();
            }
        }, 500);

        lvCutdown = (LottieAnimationView) findViewById(R.id.lv_cutdown);
        if (lvCutdown != null) {
            lvCutdown.setVisibility(View.VISIBLE);
            lvCutdown.setAnimation("livebusiness_quality_orderspeech/daojishi/data.json");
            lvCutdown.setImageAssetsFolder("livebusiness_quality_orderspeech/daojishi/images");
            lvCutdown.playAnimation();
            // When the animation ends the view is hidden and onCountDownFinish puts the student on
            // stage.
            lvCutdown.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (lvCutdown != null) {
                        lvCutdown.setVisibility(View.GONE);
                        lvCutdown.clearAnimation();
                    }
                    onCountDownFinish();
                }
            });
        }
    }

    public void startRecord() {
        //点击按钮，开始录音
        if (isFirst){//第一次，显示倒计时
            showCountDownView();
            isFirst = false;
        }else {
            onCountDownFinish();
        }
    }

    /**
     * 倒计时结束
     */
    public void onCountDownFinish() {//倒计时结束
        // Being on stage is what lets checkAndShowQuickSettingPop show the permission popup.
        isOnStage = true;
    }

    public void vInvalidate(long stuId) {

    }

    /**
     * 直播间消息面板的显示隐藏
     *
     * @param hidden true:显示， false：隐藏
     */
    protected void setMsgPagerVisibility(boolean hidden) {
        // hidden true sends 0 and false sends 1 to questionShow.
        MessageActionBridge.questionShow(getClass(), hidden ? 0 : 1);
    }

    public PathInterpolator getScaleInterpolator() {
        // The second control point's y of 1.3 is above 1, so a scale overshoots its target before
        // settling.
        return new PathInterpolator(0.3f, 1.3f, 0.3f, 1f);
    }

    public PathInterpolator getMoveInterpolator() {
        // Both y values stay within 0..1, so a move eases out to its target without overshoot.
        return new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    }

    public GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        // Looked up in the provider under the group_1v1 key for this student id.
        GroupClassUserRtcStatus userStatus = mILiveRoomProvider.getUserStatus("group_1v1", stuId, GroupClassUserRtcStatus.class);
        return userStatus;
    }

    public void moveRlFinishSpeech() {//移动按钮
        // Leaving the stage stops any further quick-setting popups.
        isOnStage = false;
    }

    public void updateGoldView(int goldNumFromServer, int goldAdd) {
        // Only the server total is kept at this level; goldAdd is for subclasses.
        this.extraGoldNumFromServer = goldNumFromServer;
    }

    public void updateGoldCtrView() {

    }

    public void updateItemEnergyView(int raiseNum, int beautifulNum) {
    }

    public void showFinishLottie(boolean isShowProgress) {
        if (lvFinishSpeechOK != null) {
            // Returns while already playing, so repeated calls do not restart the animation.
            if (lvFinishSpeechOK.isAnimating()) {
                return;
            }
            lvFinishSpeechOK.setAnimation("livebusiness_quality_orderspeech/btn_ok/data.json");
            lvFinishSpeechOK.setImageAssetsFolder("livebusiness_quality_orderspeech/btn_ok/images");
            lvFinishSpeechOK.playAnimation();
            // Progress mode jumps to 90% of the animation instead of playing from the start.
            if (isShowProgress) {
                lvFinishSpeechOK.setProgress(0.9f);
            }
        }
    }

    /**
     * Restyles the finish text, enables the finish button and plays the OK animation, in that
     * order.
     */
    public void updateStopTextView() {
        if (tvFinishSpeech != null) {
            tvFinishSpeech.setTextColor(mContext.getColor(R.color.white));
            tvFinishSpeech
                    .setBackground(mContext.getDrawable(R.drawable.shape_corners_23dp_eo2727));
        }
        if (rlFinishSpeech != null) {
            rlFinishSpeech.setEnabled(true);
        }
        showFinishLottie(false);
    }

    public boolean isNewClassPk() {
        // True when the provider returns a non-empty value for module "119".
        String pkUrl = mILiveRoomProvider.getModule("119");
        if (TextUtils.isEmpty(pkUrl)) {
            return false;
        }
        return true;
    }

    public void onPause() {

    }

    public void onResume() {
        // When camera and audio permission are both granted on return, the permission popup has
        // nothing left to fix and is closed.
        if (LivePermissionPopUtil.hasCameraAndAudio(mContext)) {
            dismissPermissionSettingPop();
        }
    }

    public void setRemoteVolumeReduce(boolean b) {

    }

    /**
     * Gates showOpenCameraAwardPopFromResult together with hasGotExtraGold.
     */
    public void setHasValidSpeak(boolean isValid) {
        hasValidSpeak = isValid;
    }
}
