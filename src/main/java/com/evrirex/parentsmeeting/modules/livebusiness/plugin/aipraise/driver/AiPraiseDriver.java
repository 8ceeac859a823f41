/*
 * Plays a short praise audio for the current student when a praise arrives, either as a
 * "send_praise" event on the "AiPraise" plugin bus or as a "10132" room message. Both triggers
 * write the praise type, count, interaction id, plan id and flags into shared fields. playAiPraise
 * then picks a clip directory for the type, mutes the player and chains an optional name clip with
 * a praise clip through playNextAcc. After the last clip, volume is restored and clip durations
 * are published on the bus. If reporting is flagged, the praise is posted to the server and a
 * feedback page may open.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.aipraise.AiPraiseBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise.AiPraiseSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.aipraise.ReadAACFileThread;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.VoiceAnswerQuestionPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ClickUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses set isPlayBack in their constructor to switch directory naming and praise numbering.
 */
public class AiPraiseDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    /**
     * Praise type: 1 plays from the praise directory, 2 from the encourage directory, 3 from the
     * part-right directory; any other value plays nothing.
     */
    private int praiseStat;
    /**
     * Selects the clip by praiseNum modulo the number of files; it must be above zero for anything
     * to play.
     */
    private int praiseNum;
    private String interactionId = "";
    private boolean isNeedReported = false;
    private boolean needFeedback = false;
    private ReadAACFileThread currentReadAACFileThread;
    private Context mContext;
    protected String studentId;
    private Runnable runnable;
    protected boolean isPlayBack = false;
    /**
     * Collects one url/duration entry per clip whose duration is reported; published and cleared
     * when the final clip completes.
     */
    private final ArrayList<Map<String, Object>> auditMsgData = new ArrayList<>();
    private String planId;

    /**
     * Built once at class load from the student-live host; uploadPraiseNum posts to it.
     */
    private static final String Url = AppHostInfo.getHostStudentLive() + "/v1/student/praise/receiveAiPraiseStudent/add";

    private PlanInfoProxy mPlanInfoProxy;
    private UserInfoProxy userInfoProxy;
    protected DLLogger dlLogger;
    protected ILiveRoomProvider mLiveRoomProvider;

    /**
     * The context is read once from the weak reference, and the driver registers on the "AiPraise"
     * key, which onDestroy unregisters.
     */
    public AiPraiseDriver(ILiveRoomProvider liveRoomProvider,Bundle bundle) {
        super(liveRoomProvider, bundle);
        dlLogger = liveRoomProvider.getDLLogger();
        mContext = liveRoomProvider.getWeakRefContext().get();
        userInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        studentId = UserBll.getInstance().getMyUserInfoEntity().getStuId();
        mPlanInfoProxy = liveRoomProvider.getDataStorage().getPlanInfo();
        mLiveRoomProvider = liveRoomProvider;
        PluginEventBus.register(this, "AiPraise", this);
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Only "send_praise" is handled; other operations are ignored.
        switch (pluginEventData.getOperation()) {
            case "send_praise":
                showAiPraiseEvent(pluginEventData);
                break;
            default:
        }
    }

    protected void showAiPraiseEvent(PluginEventData event) {
        // Continues only when ClickUtils.isFastClick() returns true; otherwise the event is
        // dropped and no field changes.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        praiseStat = event.getInt("aiPraiseType");
        praiseNum = event.getInt("aiPraisedNum");
        // The event carries the count already given, so the next clip is one higher: aiPraisedNum
        // 2 gives praiseNum 3.
        praiseNum = praiseNum + 1;
        if (isPlayBack) {
            // Playback ignores the event count and draws 1 to 10: Math.random() in [0,1) times 10
            // plus 1 lies in [1,11), and the cast truncates, so 0.37 gives 4.
            int randomNum = (int) (1 + Math.random() * (10 - 1 + 1));
            praiseNum = randomNum;
        }
        interactionId = event.getString("interactId");
        planId = event.getString("planId");
        isNeedReported = event.getBoolean("isNeedReported");
        needFeedback = event.getBoolean("needFeedback");
        // Type 0 still stores the fields above but plays nothing.
        if (praiseStat != 0) {
            // 播放点赞通知
            playAiPraise();
        }
    }

    /**
     * Debug-only helper that overlays two buttons on the room: the first plays a praise clip with
     * praiseNum fixed at 1, optionally preceded by the name clip; the second fires a praise event
     * with fixed arguments.
     */
    private void test() {
        if (AppConfig.DEBUG) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            EmptyRelePlugView testView = new EmptyRelePlugView(mContext);
            testView.addView(linearLayout, layoutParams2);
            mLiveRoomProvider.addView(this, testView, "praise_test_view", new LiveViewRegion("all"));
            Button btn = new Button(mContext);
            btn.setText("开始点赞");
            linearLayout.addView(btn);
            btn.setOnClickListener(v -> {
                praiseNum = 1;
                List<String> stuNameFiles = getFiles(DownloadFiler.getStuNameDir(playDir()));
                List<String> resourceFiles = getFiles(DownloadFiler.getPraiseVideoDir(playDir()));
                printSno(stuNameFiles, resourceFiles);
                // Unlike playAiPraise, this indexes with praiseNum - 1 and needs at least
                // praiseNum files, so with praiseNum 1 it plays the first listed file.
                if (stuNameFiles.size() > 0 && resourceFiles.size() >= praiseNum && praiseNum > 0) {
                    muteVoice();
                    AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                    playNextAcc(stuNameFiles.get(0), resourceFiles.get(praiseNum - 1));
                } else if (resourceFiles.size() >= praiseNum && praiseNum > 0) {
                    muteVoice();
                    AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                    playNextAcc(resourceFiles.get(praiseNum - 1), "");
                }
            });
            Button btn1 = new Button(mContext);
            btn1.setText("停止点赞");
            linearLayout.addView(btn1);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AiPraiseBridge.questionAIPraiseEvent(getClass(), 0, 1, "123241234", "1355445", true, true);
                }
            });
        }
    }

    /**
     * Stops the held read thread, restores volume, cancels the pending volume restore and logs the
     * end of play; does nothing when no thread is held. Both mode arguments go unused.
     */
    public void onModeChange(String oldMode, String mode) {
        if (currentReadAACFileThread != null) {
            currentReadAACFileThread.stopRun();
            currentReadAACFileThread = null;
            openVolume(true);
            AppMainHandler.getMainHandler().removeCallbacks(runnable);
            AiPraiseSnoLog.snoEndPlay(dlLogger, interactionId, "" + praiseNum);
        }
    }

    @Override
    public void onMessage(String type, String message) {
        try {
            JSONObject data = new JSONObject(message);
            // A "mode" message must contain a "mode" string; getString throws JSONException
            // otherwise, which is caught below.
            if ("mode".equals(type)) {
                String mode = data.getString("mode");
                onModeChange(mode, mode);
            } else if ("10132".equals(type)) {
                // Field updates and playback are posted to the main handler; data is captured from
                // the enclosing scope and read when the post runs.
                AppMainHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        isNeedReported = true;//需要点赞上报
                        // Missing keys give 0, and type 0 plays nothing. needFeedback is not set
                        // here, so the value from the last send_praise event (or false) applies.
                        praiseStat = data.optInt("praiseType", 0);
                        praiseNum = data.optInt("praiseNum", 0);
                        interactionId = data.optString("interactId");
                        // 打印开始通知
                        AiPraiseSnoLog.snoReceiveNotice(dlLogger, interactionId);
                        // The plan id comes from room storage rather than the message, unlike
                        // send_praise, which supplies its own.
                        planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
                        // 播放点赞通知
                        playAiPraise();
                    }
                });
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; nothing is played.
            e.printStackTrace();
        }
    }

    private void muteVoice() {
        openVolume(false);
        // Created once and reused so that removeCallbacks here, in onModeChange and in onDestroy
        // all match the same instance.
        if (runnable == null) {
            runnable = new Runnable() {
                @Override
                public void run() {
                    openVolume(true);
                }
            };
        }
        // Volume is restored after 7000 ms even if playback never completes. Each call removes an
        // earlier post before posting again, so only the latest post fires.
        AppMainHandler.getMainHandler().removeCallbacks(runnable);
        AppMainHandler.postDelayed(runnable, 7000);
    }

    /**
     * Subdirectory name under the download dirs: live gives plan id plus student id, so "1001" and
     * "55" give "100155"; playback gives "aivideoback55".
     */
    public String playDir() {
        if (isPlayBack) {
            return "aivideoback" + studentId;
        } else {
            return mPlanInfoProxy.getId() + studentId;
        }
    }

    private void playAiPraise() {
        // Type 1 uses the praise directory; types 2 and 3 below differ only in the directory and,
        // for type 3, in the first condition.
        if (praiseStat == 1) {
            List<String> stuNameFiles = getFiles(DownloadFiler.getStuNameDir(playDir()));
            List<String> resourceFiles = getFiles(DownloadFiler.getPraiseVideoDir(playDir()));
            printSno(stuNameFiles, resourceFiles);
            // With a name clip, it plays first and the praise clip follows. The index wraps, so
            // praiseNum 3 with 2 files picks index 1 and praiseNum 4 with 4 files picks index 0.
            // Indexes follow listFiles order, which File does not guarantee.
            if (stuNameFiles.size() > 0 && resourceFiles.size() > 0 && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(stuNameFiles.get(0), resourceFiles.get(praiseNum % resourceFiles.size()));
            } else if (resourceFiles.size() > 0 && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(resourceFiles.get(praiseNum % resourceFiles.size()), "");
            }
        } else if (praiseStat == 2) {
            List<String> stuNameFiles = getFiles(DownloadFiler.getStuNameDir(playDir()));
            List<String> resourceFiles = getFiles(DownloadFiler.getEncourageDir(playDir()));
            printSno(stuNameFiles, resourceFiles);
            if (stuNameFiles.size() > 0 && resourceFiles.size() > 0 && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(stuNameFiles.get(0), resourceFiles.get(praiseNum % resourceFiles.size()));
            } else if (resourceFiles.size() > 0 && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(resourceFiles.get(praiseNum % resourceFiles.size()), "");
            }
        } else if (praiseStat == 3) {
            List<String> stuNameFiles = getFiles(DownloadFiler.getStuNameDir(playDir()));
            List<String> resourceFiles = getFiles(DownloadFiler.getPartRightDir(playDir()));
            printSno(stuNameFiles, resourceFiles);
            // Type 3 pairs the name clip only when there are at least praiseNum files; with 2
            // files and praiseNum 3 it falls to the branch below and plays index 1 without the
            // name.
            if (stuNameFiles.size() > 0 && resourceFiles.size() >= praiseNum && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(stuNameFiles.get(0), resourceFiles.get(praiseNum % resourceFiles.size()));
            } else if (resourceFiles.size() > 0 && praiseNum > 0) {
                muteVoice();
                AiPraiseSnoLog.snoStartPlay(dlLogger, interactionId, "" + praiseNum, "" + praiseStat);
                playNextAcc(resourceFiles.get(praiseNum % resourceFiles.size()), "");
            }
        }
    }

    /**
     * Logs Y/N for the name clip and for the resource set. The resource check is size >=
     * praiseNum, not the wrapped index, so 3 files with praiseNum 5 logs N while playAiPraise
     * still plays index 2.
     */
    private void printSno(List<String> stuNameFiles, List<String> resourceFiles) {
        if (stuNameFiles.size() > 0) {
            AiPraiseSnoLog.snoStuNameSuccess(dlLogger, interactionId, "Y");
        } else {
            AiPraiseSnoLog.snoStuNameSuccess(dlLogger, interactionId, "N");
        }
        if (resourceFiles.size() >= praiseNum && praiseNum > 0) {
            AiPraiseSnoLog.snoResourceSuccess(dlLogger, interactionId, "Y");
        } else {
            AiPraiseSnoLog.snoResourceSuccess(dlLogger, interactionId, "N");
        }
    }

    /**
     * Plays stuAacFilePath; when it completes and callFilePath is set, recurses with callFilePath
     * as the only clip, so the finishing steps run only after the last clip of the chain.
     */
    private void playNextAcc(String stuAacFilePath, String callFilePath) {
        AudioPlayerManager audioPlayerManager = AudioPlayerManager.get(mContext);
        audioPlayerManager.start(stuAacFilePath, new PlayerCallback() {
            // Per-clip flag: once onError fires, a later onCompletion for this clip does nothing,
            // so the chain stops and volume waits for the delayed restore from muteVoice.
            boolean isError;

            @Override
            public void onCompletion(Object key, AudioPlayerManager audioPlayerManager) {
                if (!isError) {
                    if (!TextUtils.isEmpty(callFilePath)) {
                        playNextAcc(callFilePath, "");
                    }
                    // Final clip: restore volume, publish the collected durations as JSON and
                    // clear them so they do not carry into the next praise, then report if
                    // flagged.
                    if (TextUtils.isEmpty(callFilePath)) {
                        AiPraiseSnoLog.snoEndPlay(dlLogger, interactionId, "" + praiseNum);
                        openVolume(true);
                        currentReadAACFileThread = null;
                        PluginEventData data = PluginEventData.obtainData(AiPraiseDriver.this.getClass(), "sendAiPraise");
                        data.putString("data", JsonUtil.toJson(auditMsgData));
                        PluginEventBus.onEvent("event_key_send_ai_praise_data", data);
                        auditMsgData.clear();
                        // isNeedReported is true for every 10132 message and comes from the event
                        // for send_praise; openFeedPage also requires needFeedback.
                        if (isNeedReported) {
                            uploadPraiseNum();
                            openFeedPage();
                        }
                    }
                }
            }

            @Override
            public void onError(String msg, Object key, AudioPlayerManager audioPlayerManager) {
                super.onError(msg, key, audioPlayerManager);
                isError = true;
            }

            @Override
            public void onGetMaxDuration(int msec) {
                super.onGetMaxDuration(msec);
                Map<String, Object> map = new HashMap<>();
                // Stores the placeholder prefix plus the file name, not the full path; duration is
                // in whole seconds by integer division, so 2500 ms becomes 2.
                map.put("url", "{stuFileDir}/" + new File(stuAacFilePath).getName());
                map.put("duration", msec / 1000);
                auditMsgData.add(map);
            }
        });
    }

    /**
     * Posts bizId, planId, interactionId and stuId as JSON. planId and studentId must be numeric
     * strings: Integer.parseInt throws NumberFormatException on others, including null, and only
     * JSONException is caught.
     */
    public void uploadPraiseNum() {
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject canvasSpans = new JSONObject();
        try {
            canvasSpans.put("bizId", mPlanInfoProxy.getBizId());
            canvasSpans.put("planId", Integer.parseInt(planId));
            canvasSpans.put("interactionId", interactionId);
            canvasSpans.put("stuId", Integer.parseInt(studentId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.setJson(canvasSpans.toString());
        mLiveRoomProvider.getHttpManager().sendJsonPostDefault(Url, requestParams,
                new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        // Only success is logged; error and failure fall through to the default
                        // HttpCallBack handling.
                        AiPraiseSnoLog.snoUploadSuccess(dlLogger, interactionId, "" + praiseNum);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                    }

                    @Override
                    public void onFailure(String url, Exception ex, String errorMsg) {
                        super.onFailure(url, ex, errorMsg);
                    }
                });
    }

    private void openFeedPage() {
        // Opens the feedback H5 only when the last send_praise event asked for it.
        if (needFeedback) {
            JSONObject jsonObject = new JSONObject();
            String feedbackUrl = null;
            try {
                JSONObject obj = new JSONObject(mInitModuleJsonStr);
                // optString gives an empty string when the module config has no feedbackUrl; the
                // page is still requested.
                feedbackUrl = obj.optString("feedbackUrl");
                // interactId is the literal text "feedbackUrl", not the URL.
                jsonObject.put("interactId", "feedbackUrl");
                jsonObject.put("h5Url", feedbackUrl);
                jsonObject.put("pub", true);
                jsonObject.put("level", 4000);
                jsonObject.put("forceClose", true);
                jsonObject.put("showBack", false);
                jsonObject.put("hideRefresh", true);
                jsonObject.put("showLoad", false);
                CommonH5EventBridge.loadCommonH5(AiPraiseDriver.class, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the paths of regular files directly inside filePath; subdirectories are skipped, and
     * a missing path or non-directory gives an empty list because listFiles returns null.
     */
    public static List<String> getFiles(String filePath) {
        List<String> strings = new ArrayList<String>();
        File root = new File(filePath);
        File[] files = root.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) { //判断是否文件
                    strings.add(files[i].toString());
                } else if (files[i].isDirectory()) { //判断是否文件夹
                }
            }
        }
        return strings;
    }

    /**
     * Sets the player volume to 100 or 0 through the player bridge; muteVoice, the delayed
     * restore, the final completion, onModeChange and onDestroy call it.
     */
    private void openVolume(boolean open) {
        if (open) {
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 100f);
        } else {
            PlayerActionBridge.setVolume(VoiceAnswerQuestionPager.class, 0f);
        }
    }

    @Override
    public void onDestroy() {
        // Same cleanup as onModeChange without the end-of-play log; the unregister below matches
        // the constructor's register.
        if (currentReadAACFileThread != null) {
            currentReadAACFileThread.stopRun();
            currentReadAACFileThread = null;
            openVolume(true);
            AppMainHandler.getMainHandler().removeCallbacks(runnable);
        }
        PluginEventBus.unregister("AiPraise", this);
    }
}
