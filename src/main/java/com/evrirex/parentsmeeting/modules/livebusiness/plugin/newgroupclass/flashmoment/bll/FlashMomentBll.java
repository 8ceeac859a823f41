/*
 * Runs one group "flash moment" speaking interaction, with a reading variant, inside a live or
 * playback class. startInteraction stores the publish time, duration and gold, then asks the
 * server for the material. If the student has already joined, it fetches the earlier result and
 * shows either the speaking pager or an evaluation H5. If not, it shows a start H5 whose closing
 * opens the pager, unless image-text mode in playback opens it at once. Callbacks from the H5
 * pages and the player steer the next step, and an isDestroy flag stops late HTTP replies from
 * reopening views after onDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.bll;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.LiveSurfaceCreate;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.H5Param;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live.ICommonLiveH5Listener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live.LifecyclePluginObserver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.live.LiveCommonH5Util;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.bll.FlashImageTextBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.BaseFlashMomentRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.FinishRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.GroupResultBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.MatrixInfoRequestResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.entity.ShinningResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.http.FlashMomentApi;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.log.FlashMomentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager.FlashMomentSpeechLivePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.view.AnswerRangeV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupLifecycleBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the team-group lifecycle base with its RTC status and student view types. It takes
 * myStuId, mContext, mLiveRoomProvider, mDriver, mLiveHttpManager and popupWindow from that base.
 */
public class FlashMomentBll extends BaseTeamGroupLifecycleBll<GroupClassUserRtcStatus, DebateFrameStudentView> {

    public static final String TAG_TO_DEBUG = "FlashMoment";

    /**
     * H5 tags for the start page and the evaluation page; registerH5CloseEvent compares incoming
     * tags with these to choose what happens when a page loads or closes.
     */
    public static final String GROUP_FLASH_MOMENT_H5_START_TAG = "GROUP_FLASH_MOMENT_H5_TAG";
    public static final String FLASH_MOMENT_EVALUATE_TAG = "FLASH_MOMENT_EVALUATE_TAG";

    /**
     * Keys, not URLs: loadCommonH5, closeStartPage and closeEvaluateH5Page resolve them against
     * the module config JSON kept in mInitModuleJsonStr.
     */
    public static final String KEY_START_URL = "cutToUrl";
    public static final String KEY_EVALUATE_URL = "resultUrl";
    public static final String GROUP_RESULT_URL = "groupResultUrl";
    public static final String BUSINESS_TYPE = "GroupFlashMoment";

    /**
     * Start-page key used in place of KEY_START_URL when isReadMoment is true; closeStartPage must
     * pick the same key so the page it closes is the one that was opened.
     */
    public static final String READING_MOMENT_CUT_TO_URL = "readingMomentCutToUrl";
    public BaseLivePluginDriver mPluginDriver;
    /**
     * Holds the constructor's serviceProt argument, which is treated as the plugin config JSON for
     * every key lookup.
     */
    public String mInitModuleJsonStr;
    public boolean isPlayBack;

    protected final DataStorage mDataStorage;
    protected FlashMomentLog mFlashMomentLog;
    private FlashMomentApi mFlashMomentApi;
    private FlashMomentSpeechLivePager mFlashMomentSpeechPager;
    private final AudioUploadBll audioUploadBll;
    private final FlashImageTextBll flashImageTextBll;
    /**
     * Set only at the end of onDestroy; the HTTP success callbacks of getMatrix, getShiningResult
     * and finishSpeak return early when it is true.
     */
    private boolean isDestroy = false;
    /**
     * Server answer from getMatrix; it supplies the join state, the template type and the texts
     * that getAiSource reads, and is passed to whichever pager is loaded.
     */
    private MatrixInfoRequestResult matrixInfoRequestResult;
    LifecyclePluginObserver lifecyclePluginObserver;

    /**
     * 是否是朗读
     */
    private boolean isReadMoment;

    private String pubTimeStr;
    private int duration;
    private int goldNum;
    private String resourceId;
    /**
     * Snapshot of the group's students, taken once in the constructor and used by the start page.
     */
    private ArrayList<GroupHonorStudent> mAllStudents;
    private StringBuilder allText;
    public String mInteractId;

    private LiveSoundPool.SoundPlayTask soundResultTask;
    private LiveSoundPool liveSoundPool;

    /**
     * Listens on "player_notice"; only the "player_open_success" operation is handled, and it
     * redraws the teacher video in the speaking pager when the pager exists.
     */
    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            if ("player_open_success".equals(operation)) {
                if (mFlashMomentSpeechPager != null) {
                    mFlashMomentSpeechPager.invalidateTeacherVideo();
                }
            }
        }
    };
    /**
     * Earlier result fetched by getShiningResult; handed to the pager so a rejoining student sees
     * their previous attempt.
     */
    private FinishRequestResult finishRequestResult;
    private boolean isJoined = false; // 是否参与过
    public boolean is3V3;
    boolean hasFinishSpeak = false;
    /**
     * Per-student reading time, gold and star totals keyed by stuId, refilled by groupResult and
     * read by listToJSONArray when the group result H5 is built.
     */
    private final Map<Integer, Integer> readMap = new HashMap<>();
    private final Map<Integer, Integer> goldMap = new HashMap<>();
    private final Map<Integer, Integer> totalScoreStarMap = new HashMap<>();
    /**
     * Reused list instance: initTextConfig clears and refills it, so a list returned by
     * getAnswerRange changes on the next getAllText or getAnswerRange call.
     */
    private ArrayList<AnswerRangeV2> answerRangeList = new ArrayList<>();

    public DataStorage getDataStorage() {
        return mDataStorage;
    }

    /**
     * serviceIp only decides is3V3 (true for "3v3_main_class"), while serviceProt is both the
     * config JSON and the API's argument. The RTC team server and both event registrations happen
     * here, so events can arrive before startInteraction runs.
     */
    public FlashMomentBll(BaseLivePluginDriver pluginDriver, IGroupClassFrameView frameView, String serviceIp, String serviceProt, ILiveRoomProvider liveRoomProvider) {
        super(pluginDriver, frameView, serviceIp, serviceProt, liveRoomProvider);
        mPluginDriver = pluginDriver;
        mInitModuleJsonStr = serviceProt;
        mDataStorage = liveRoomProvider.getDataStorage();
        isPlayBack = mDataStorage.isPlayback();
        mFlashMomentLog = new FlashMomentLog(liveRoomProvider.getDLLogger());
        mFlashMomentApi = new FlashMomentApi(mLiveHttpManager, serviceProt);

        audioUploadBll = new AudioUploadBll(this, mFlashMomentApi);
        flashImageTextBll = new FlashImageTextBll(this, liveRoomProvider, pluginDriver);


        mAllStudents = GroupUtils.getAllGroupHonorStudentList(mDataStorage);
        // Exact string match: any other value, including null, leaves is3V3 false.
        is3V3 = "3v3_main_class".equals(serviceIp);
        initRtcTeamServer("flash_moment");
        registerH5CloseEvent();
        registerTeacherEvent();
    }

    public long getMyStuId() {
        return myStuId;
    }


    /**
     * Recreates the logger lazily if the field is null, so callers need no null check.
     */
    public FlashMomentLog getFlashMomentLog() {
        if (mFlashMomentLog == null) {
            mFlashMomentLog = new FlashMomentLog(mLiveRoomProvider.getDLLogger());
        }
        return mFlashMomentLog;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
        logToDebug("setResourceId    resourceId = " + resourceId);
    }

    public boolean isReadMoment() {
        return isReadMoment;
    }

    public void setReadMoment(boolean readMoment) {
        logToDebug("setReadMoment    readMoment = " + readMoment);
        isReadMoment = readMoment;
    }

    /**
     * 打印日志
     *
     * @param log
     */
    public void logToDebug(String log) {
        logToDebug(getClass(), log);
    }

    /**
     * 打印日志
     *
     * @param clazz : 通过类来获取对象的名字，如果是匿名内部类则取outerClass的名字
     * @param log
     */
    public void logToDebug(Class<?> clazz, String log) {
        // A null class is rejected with IllegalArgumentException rather than logged.
        if (clazz == null) throw new IllegalArgumentException("logToDebug  clazz == null");
        String simpleName = clazz.getEnclosingClass() != null ?
                clazz.getEnclosingClass().getSimpleName() : clazz.getSimpleName();
        loggerToDebug.d(TAG_TO_DEBUG, simpleName + "==>" + "  是否是朗读时刻 = " + isReadMoment + " " + log);
    }

    private void registerTeacherEvent() {
        PluginEventBus.register(mPluginDriver, "player_notice", playerObserver);
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 groupHonorGroups3v3) {
        super.onCheckPermission(groupHonorGroups3v3);
    }


    /**
     * Image-text mode takes priority and returns early, so in that case the speaking pager is
     * never created. Both branches get the same publish time, duration, material and earlier
     * result before start(isJoin).
     */
    private void loadSpeechPager(boolean isJoin) {
        if (flashImageTextBll.isImageText()) {
            flashImageTextBll.addView();
            flashImageTextBll.init(getPubTime(), duration, matrixInfoRequestResult);
            flashImageTextBll.setFinishResult(finishRequestResult);
            flashImageTextBll.start(isJoin);
            logToDebug("addSpeechPager  newNeedImageText  return");
            return;
        }
        addSpeechPager();
        mFlashMomentSpeechPager.setData(getPubTime(), duration, matrixInfoRequestResult);
        mFlashMomentSpeechPager.setFinishResult(finishRequestResult);
        mFlashMomentSpeechPager.start(isJoin);
    }

    /**
     * Playback always uses 0. Live mode parses the server string, giving 0 when it is empty; a
     * non-numeric string makes Long.parseLong throw.
     */
    private long getPubTime() {
        if (isPlayBack) {
            return 0;
        }
        return TextUtils.isEmpty(pubTimeStr) ? 0 : Long.parseLong(pubTimeStr);
    }

    /**
     * In playback there is no live RTC status, so a default one is built and its gold is filled
     * from the "achieve_action" plugin action's "achieve_gold_total". The gold is set only when
     * both the action result and the student are non-null.
     */
    public GroupClassUserRtcStatus getMyUserRTCStatus() {
        GroupClassUserRtcStatus myUserRTCStatus;
        if (isPlayBack) {
            myUserRTCStatus = GroupUtils.getMyDefaultRtcStatus(mLiveRoomProvider);
            GroupHonorStudent groupHonorStudent = myUserRTCStatus.getGroupHonorStudent();
            PluginActionData pluginActionData = PluginActionData.obtainData("achieve_action");
            PluginActionData obj = mLiveRoomProvider.doPluginAction(pluginActionData);
            if (obj != null && groupHonorStudent != null) {
                groupHonorStudent.setGold(obj.getInt("achieve_gold_total"));
            }
        } else {
            myUserRTCStatus = getUserRtcStatus(myStuId);
        }
        return myUserRTCStatus;
    }

    @Override
    public void speakVolume(long stuId, int spksNum) {
        super.speakVolume(stuId, spksNum);
        if (mFlashMomentSpeechPager != null && myStuId == stuId) {
            mFlashMomentSpeechPager.volumeUpdate(stuId, spksNum);
        }
    }

    /**
     * When the group list is empty, the current student is added so the start page always has at
     * least one member.
     */
    private void showStartPage() {
        if (ListUtil.isEmpty(mAllStudents)) {
            mAllStudents.add(getMe());
        }
        groupResultH5(mAllStudents);
    }

    @Override
    public void invalidate(ViewType viewType, long stuId) {
        // Only VIDEO invalidations reach the pager; other view types are left to the base class.
        super.invalidate(viewType, stuId);
        if (viewType == ViewType.VIDEO) {
            if (mFlashMomentSpeechPager != null) {
                mFlashMomentSpeechPager.invalidateVideo(stuId);
            }
        }
    }

    /**
     * 获取自己的信息
     *
     * @return
     */
    private GroupHonorStudent getMe() {
        GroupHonorStudent data = new GroupHonorStudent("FlashMomentBll:getMe");
        UserInfoProxy userInfo = mDataStorage.getUserInfo();
        // The user id is parsed as an int, so it must be numeric; otherwise Integer.parseInt
        // throws.
        data.setStuId(Integer.parseInt(userInfo.getId()));
        data.setIconUrl(userInfo.getAvatar());
        data.setName(userInfo.getRealName());
        return data;
    }

    /**
     * 通过H5显示组员的开始页
     *
     * @param allStudents
     */
    private void groupResultH5(ArrayList<GroupHonorStudent> allStudents) {
        if (ListUtil.isEmpty(allStudents)) return;
        JSONObject extraArg = new JSONObject();
        try {
            JSONArray members = new JSONArray(JsonUtil.toJson(allStudents));
            extraArg.put("members", members);
            if (isReadMoment()) {
                loadCommonH5(READING_MOMENT_CUT_TO_URL, GROUP_FLASH_MOMENT_H5_START_TAG, extraArg);
            } else {
                loadCommonH5(KEY_START_URL, GROUP_FLASH_MOMENT_H5_START_TAG, extraArg);
            }
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    private void registerH5CloseEvent() {
        // Drives the flow from H5 events. Closing the start page loads the pager as not yet
        // joined. Loading the evaluation page mutes the player, and closing it restores the volume
        // and then reloads or notifies the pager.
        lifecyclePluginObserver = LiveCommonH5Util.watchAll(mPluginDriver, new ICommonLiveH5Listener() {
            @Override
            public void onLoadComplete(String tag, PluginEventData data) {
                if (TextUtils.equals(FLASH_MOMENT_EVALUATE_TAG, tag)) {
                    openVolume(false);
                }
            }

            @Override
            public void onDestroy(String tag, PluginEventData data) {
                if (TextUtils.equals(GROUP_FLASH_MOMENT_H5_START_TAG, tag)) {
                    loadSpeechPager(false);
                } else if (TextUtils.equals(FLASH_MOMENT_EVALUATE_TAG, tag)) {
                    openVolume(true);
                    if (isJoined) { // 参与过则直接以已参与状态加载参与页
                        loadSpeechPager(true);
                    } else {
                        if (mFlashMomentSpeechPager != null) {
                            mFlashMomentSpeechPager.onH5EvaluatePageClosed();
                        }
                    }
                }
            }

        });
    }


    /**
     * 获取交互的结果
     */
    private void getShiningResult() {
        ShinningResultRequestParams shinningResultRequestParams = new ShinningResultRequestParams();
        initBaseRequestParams(shinningResultRequestParams);
        // Speak type is 22 in reading mode and 14 otherwise, the same mapping used by
        // requestSpeechInfo and submitFinishSpeak.
        shinningResultRequestParams.setSpeakType(isReadMoment() ? 22 : 14);
        mFlashMomentApi.getShiningResult(shinningResultRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (isDestroy) return;
                finishRequestResult = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(),
                        FinishRequestResult.class);
                if (isReadMoment()) {
                    logToDebug("退出重进请求  getShiningResult 朗读时刻  loadSpeechPager isJoined = " + isJoined);
                    loadSpeechPager(isJoined);  /* 只有朗读时刻走这个逻辑，讲述时刻展示评价页 */
                } else {
                    showEvaluatePage(finishRequestResult);
                }
            }
        });
    }

    /**
     * 展示评价页面
     */
    public void showEvaluatePage(FinishRequestResult result) {
        if (result == null) return;
        getFlashMomentLog().log100_4();
        try {
            JSONObject extraArg = new JSONObject();
            extraArg.put("result", new JSONObject(JsonUtil.toJson(result)));
            loadCommonH5(KEY_EVALUATE_URL, FLASH_MOMENT_EVALUATE_TAG, extraArg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any sound already playing is stopped first, so at most one local sound task is held at a
     * time.
     */
    public void playLocationAudio(int rawId) {
        closeLocationAudio();
        soundResultTask = new LiveSoundPool.SoundPlayTask(rawId, 1.0f, false);
        playSoundTask();
    }

    public void playLocationAudio(String path) {
        closeLocationAudio();
        soundResultTask = new LiveSoundPool.SoundPlayTask(path, 1.0f, false);
        playSoundTask();
    }

    /**
     * The pool is created lazily; closeLocationAudio drops it, so the next play creates a fresh
     * pool.
     */
    private void playSoundTask() {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        LiveSoundPool.play(mContext, liveSoundPool, soundResultTask);
    }

    /**
     * Stops the current task and drops both the pool and the task, but only when both are
     * non-null.
     */
    public void closeLocationAudio() {
        if (soundResultTask != null) {
            if (liveSoundPool != null) {
                liveSoundPool.stop(soundResultTask);
                liveSoundPool = null;
                soundResultTask = null;
            }
        }
    }

    /**
     * 添加参与页
     */
    public void addSpeechPager() {
        // Reuses the existing pager and attaches it to the "live_video" region only when it has no
        // parent, so repeated calls do not add it twice.
        if (mFlashMomentSpeechPager == null) {
            mFlashMomentSpeechPager = new FlashMomentSpeechLivePager(mContext, this, mLiveRoomProvider, mDriver);
        }
        if (mFlashMomentSpeechPager.getParent() == null) {
            mLiveRoomProvider.addView(mDriver, mFlashMomentSpeechPager,
                    "flash_frame", new LiveViewRegion("live_video"));
        }
    }


    /**
     * 移除参与页
     */
    private void removeSpeechPager() {
        // Destroys the pager and nulls the field, so a later addSpeechPager builds a new one.
        if (mFlashMomentSpeechPager != null) {
            mFlashMomentSpeechPager.onDestroy();
            mLiveRoomProvider.removeView(mFlashMomentSpeechPager);
            mFlashMomentSpeechPager = null;
        }
    }

    public void openVolume(boolean open) {
        // Full volume (100) or muted (0); used to silence the player while the evaluation H5 is on
        // screen.
        PlayerActionBridge.setVolume(getClass(), open ? 100.0f : 0.0f);
    }

    //==================生命周期开始====================

    @Override
    public void onPause() {
        if (mFlashMomentSpeechPager != null) {
            mFlashMomentSpeechPager.onPause();
        }
        flashImageTextBll.onPause();
    }


    public void onResume() {
        if (mFlashMomentSpeechPager != null) {
            mFlashMomentSpeechPager.onResume();
        }
        flashImageTextBll.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logToDebug(getClass(), " onDestroy ");
        flashImageTextBll.onDestroy();
        if (lifecyclePluginObserver != null) {
            lifecyclePluginObserver.unregister();
        }
        AudioPlayerManager.get(mContext).release();
        closeStartPage();
        closeEvaluateH5Page();
        removeSpeechPager();
        PluginEventBus.unregister("player_notice", playerObserver);
        closeLocationAudio();
        isDestroy = true;
    }

    /**
     * 关闭开始弹框
     */
    private void closeStartPage() {
        // Picks the key by the current mode, so isReadMoment must not change between opening and
        // closing the start page.
        String url = getValueFromPluginConfig(isReadMoment() ? READING_MOMENT_CUT_TO_URL : KEY_START_URL);
        CommonH5EventBridge.closeCommonH5(getClass(), url);
    }

    public String getValueFromPluginConfig(String key) {
        return LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, key);
    }

    //==================生命周期结束====================


    /**
     * 获取语音测评接口返回的具体信息
     */
    private void requestSpeechInfo() {
        MatrixInfoRequestParams shinningMatrixRequestParams = new MatrixInfoRequestParams();
        initBaseRequestParams(shinningMatrixRequestParams);
        shinningMatrixRequestParams.setStuCouId(getStuCouId());
        shinningMatrixRequestParams.setCourseId(getCourseId());
        shinningMatrixRequestParams.setClassId(getClassId());
        shinningMatrixRequestParams.setMaterialId(getResourceId());
        if (isReadMoment()) {
            shinningMatrixRequestParams.setSpeakType(22);
        } else shinningMatrixRequestParams.setSpeakType(14);


        // The pk id is sent only in live classes; the same rule holds in submitFinishSpeak and
        // groupResult.
        if (!isPlayBack) {
            shinningMatrixRequestParams.setPkId(getPkId());
        }
        logToDebug("requestSpeechInfo   getMatrix  请求参数" + JsonUtil.toJson(shinningMatrixRequestParams));
        mFlashMomentApi.getMatrix(shinningMatrixRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (isDestroy) {
                    logToDebug("请求魔方信息 requestSpeechInfo isDestroy = true");
                    return;
                }
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    logToDebug("请求魔方信息 requestSpeechInfo responseEntity = " + responseEntity.getJsonObject().toString());

                    matrixInfoRequestResult =
                            JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(),
                                    MatrixInfoRequestResult.class);
                    // The template type is set before isImageText is read below, so the image-text
                    // decision depends on this reply. A null parse result skips the whole branch
                    // and nothing is shown.
                    if (matrixInfoRequestResult != null) {
                        flashImageTextBll.setTemplateType(matrixInfoRequestResult.getTemplateType());
                        isJoined = matrixInfoRequestResult.isJoin();
                        if (matrixInfoRequestResult.isJoin()) {
                            if (isPlayBack) {
                                XesToastUtils.showToast("已参与过");
                            } else {
                                getShiningResult();
                            }
                            // The finished flag mirrors the server's join state whichever branch
                            // runs.
                            setHasFinishSpeak(true);
                        } else {
                            setHasFinishSpeak(false);
                            if (flashImageTextBll.isImageText() && isPlayBack) {
                                loadSpeechPager(false);
                            } else {
                                showStartPage();
                            }
                        }
                    }
                } else {
                    logToDebug("请求魔方信息 requestSpeechInfo responseEntity 为 null ");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                logToDebug("请求魔方信息 requestSpeechInfo onPmFailure =  msg = " + msg + " error = " + error.toString());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                logToDebug("请求魔方信息 requestSpeechInfo onPmError = " + responseEntity.toString());
            }


        });
    }


    @Override
    public void showRtcItemPopupWindow(int stuId, int Langindex, GroupClassUserRtcStatus groupClassUserRtcStatus,
                                       AbsStudentView view, boolean showBack, boolean showStartButton) {
        // Positions the popup centered above the tapped view. With a popup 200 wide and a view 100
        // wide, offsetX is 50, so x is the view's left minus 50. Subtracting the popup height puts
        // its bottom edge at the view's top.
        int[] location = new int[2];
        view.getLocationInWindow(location);
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, groupClassUserRtcStatus, showStartButton, showBack);
        int offsetX = popupWindow.getContentView().getMeasuredWidth() / 2 - view.getWidth() / 2;
        int offsetY = popupWindow.getContentView().getMeasuredHeight();
        super.showRtcItemPopupWindow(location[0] - offsetX, location[1] - offsetY, groupClassUserRtcStatus, view, showStartButton, showBack);
    }

    /**
     * The url argument is a config key that is resolved here. Start and evaluation pages share the
     * same H5 type and ratio 3 and differ only by URL, tag and extra arguments, with mInteractId
     * attached to each.
     */
    public void loadCommonH5(String url, String h5Tag, JSONObject extraUrlArgs) {
        logToDebug("loadCommonH5  urlKey = " + url + " tag = " + h5Tag + " extraArgs = " + extraUrlArgs);
        String value = getValueFromPluginConfig(url);
        H5Param h5Param = H5Param.defaultH5Param();
        h5Param.setH5Tag(h5Tag);
        h5Param.setH5Type(LCH5Config.GROUP_FLASH_MOMENT_START_H5);
        h5Param.setH5Url(value);
        h5Param.setInteractId(mInteractId);
        h5Param.setExtraArgs(extraUrlArgs);
        h5Param.setRatio(3);
        LiveCommonH5Util.showH5Page(this.getClass(), h5Param);
    }

    /**
     * The surface covers the whole normalized region, from 0 to 1 on both axes, for the given
     * student; stuId is narrowed to int for LiveSurfaceCreate.
     */
    public SurfaceTextureView obtainSurfaceView(long stuId) {
        SurfaceTextureView surfaceView = new SurfaceTextureView(mContext);
        RectF r2 = new RectF();
        r2.left = 0.0f;
        r2.right = 1.0f;
        r2.top = 0.0f;
        r2.bottom = 1.0f;
        LiveSurfaceCreate liveSurfaceCreate = new LiveSurfaceCreate((int) stuId, r2, 0, true);
        surfaceView.setSurfaceCreate(liveSurfaceCreate);
        return surfaceView;
    }


    /**
     * 上传OSS并上报URL
     *
     * @param file
     */
    public void uploadOSSAndReportURL(File file, int voiceTime) {
        audioUploadBll.uploadAudio(file, voiceTime);
    }


    /**
     * 结束说话
     *
     * @param aiSource
     * @param httpCallBack
     */
    public void submitFinishSpeak(String aiSource, int voiceTime, int totalScore, HttpCallBack httpCallBack) {
        FinishRequestParams finishRequestParams = new FinishRequestParams();
        initBaseRequestParams(finishRequestParams);
        if (isReadMoment()) {
            finishRequestParams.setSpeakType(22);
            finishRequestParams.setTotalScore(totalScore);
            finishRequestParams.setScoreStarFlag(1);
        } else {
            finishRequestParams.setSpeakType(14);
        }
        finishRequestParams.setStuCouId(getStuCouId());
        if (!isPlayBack) {
            finishRequestParams.setPkId(getPkId());
        }
        finishRequestParams.setCourseId(getCourseId());
        finishRequestParams.setClassId(getClassId());
        finishRequestParams.setGold(goldNum);
        finishRequestParams.setAiWords(aiSource);
        finishRequestParams.setVoiceTime(voiceTime);
        logToDebug(" submitFinishSpeak finishSpeak  = " + JsonUtil.toJson(finishRequestParams));

        mFlashMomentApi.finishSpeak(finishRequestParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (isDestroy) return;
                if (httpCallBack != null) {
                    httpCallBack.onPmSuccess(responseEntity);
                }
                setHasFinishSpeak(true);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (httpCallBack != null) {
                    httpCallBack.onPmError(responseEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (httpCallBack != null) {
                    httpCallBack.onPmFailure(error, msg);
                }
            }
        });
    }

    /**
     * Fills the fields every request shares. The plan id falls back to 0 when it is not numeric,
     * playback is sent as 1 or 0, and the student id is narrowed to int.
     */
    public void initBaseRequestParams(BaseFlashMomentRequestParams shinningMatrixRequestParams) {
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        shinningMatrixRequestParams.setBizId(planInfo.getBizId());
        shinningMatrixRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        shinningMatrixRequestParams.setIsPlayback(mDataStorage.isPlayback() ? 1 : 0);
        shinningMatrixRequestParams.setStuId((int) myStuId);
        shinningMatrixRequestParams.setInteractionId(mInteractId);
    }


    private int getClassId() {
        return mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
    }

    public int getCourseId() {
        return mLiveRoomProvider.getDataStorage().getCourseInfo().getCourseId();
    }

    public boolean hasFinishSpeak() {
        return hasFinishSpeak;
    }

    public void setHasFinishSpeak(boolean hasFinishSpeak) {
        this.hasFinishSpeak = hasFinishSpeak;
    }

    public int getPkId() {
        return mDataStorage.getGroupClassShareData().getPkId();
    }

    private int getStuCouId() {
        return mLiveRoomProvider.getDataStorage().getPlanInfo().getStuCouIdInt();
    }

    /**
     * Entry point of an interaction: its values must be stored before requestSpeechInfo, because
     * loadSpeechPager later reads pubTimeStr and duration.
     */
    public void startInteraction(String pubTimeStr, int duration, int goldNum) {
        if (mFlashMomentLog != null) {
            mFlashMomentLog.log100_1();
        }
        this.pubTimeStr = pubTimeStr;
        this.duration = duration;
        this.goldNum = goldNum;
        logToDebug("startInteract 互动开始");
        requestSpeechInfo();
    }

    /**
     * If overTime is true and a pager is shown, the pager finishes itself; with no pager, a toast
     * appears and everything is torn down. A normal end closes the evaluation page, requests the
     * group result and tears down.
     */
    public void endInteraction(boolean overTime) {
        logToDebug("endInteraction 结束互动 force = " + overTime);
        if (mFlashMomentLog != null) {
            mFlashMomentLog.log102_1();
        }
        if (overTime) {
            if (mFlashMomentSpeechPager != null) {
                mFlashMomentSpeechPager.forceFinish();
            } else {
                logToDebug("endInteraction showToast force = " + overTime);
                XesToastUtils.showToast(mContext.getString(R.string.tips_interaction_end_by_teacher));
                onDestroy();
            }
        } else {
            closeEvaluateH5Page();
            groupResult();
            onDestroy();
        }
    }

    /**
     * 获取小组展示结果
     */
    public void groupResult() {
        if (isReadMoment()) {
            ResultRequestParams resultRequestParams = new ResultRequestParams();
            resultRequestParams.setStuCouId(getStuCouId());
            resultRequestParams.setCourseId(getCourseId());
            resultRequestParams.setClassId(getClassId());
            if (!isPlayBack) {
                resultRequestParams.setPkId(getPkId());
            }
            initBaseRequestParams(resultRequestParams);
            resultRequestParams.setBusinessType(22);
            logToDebug("groupResult = params " + JsonUtil.toJson(resultRequestParams));
            mFlashMomentApi.groupResult(resultRequestParams, new HttpCallBack() {
                @Override
                public void onPmSuccess(ResponseEntity response) throws Exception {
                    try {
                        String responseString = response.getJsonObject().toString();
                        GroupResultBean entityFromJson = JsonUtil.getEntityFromJson(responseString, GroupResultBean.class);
                        logToDebug(this.getClass(), "groupResult = response  " + responseString + " entityFromJson = " + entityFromJson.toString());
                        final String finalUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, GROUP_RESULT_URL);
                        GroupResultBean.ReadingMomentGroupResultBean readingMomentGroupResult = entityFromJson.getReadingMomentGroupResult();
                        // Cleared before refilling so that students missing from this reply carry
                        // no values from an earlier one.
                        readMap.clear();
                        goldMap.clear();
                        totalScoreStarMap.clear();
                        if (readingMomentGroupResult != null && readingMomentGroupResult.getList() != null) {
                            for (GroupResultBean.ReadingMomentGroupResultBean.ListBean student : readingMomentGroupResult.getList()) {
                                readMap.put(student.getStuId(), student.getReadingTime());
                                goldMap.put(student.getStuId(), student.getGold());
                                totalScoreStarMap.put(student.getStuId(), student.getTotalScoreStar());
                            }
                        }
                        // The page lists every student in the group from data storage, not only
                        // those in the reply; the maps fill in what the server sent.
                        ArrayList<GroupHonorStudent> allGroupHonorStudentList = GroupUtils.getAllGroupHonorStudentList(mLiveRoomProvider.getDataStorage());
                        groupResultH5(allGroupHonorStudentList, finalUrl);
                        // The result page closes itself after 10 seconds, using the same
                        // configured URL it was opened with.
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommonH5EventBridge.closeCommonH5(this.getClass(), finalUrl);
                            }
                        }, 10 * 1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                        logToDebug(getClass(), " groupResult onPmSuccess  Exception  =" + e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds the H5 action by hand: type 1010, a fixed tag, pub and hideRefresh set to true, and
     * ratio 3. The student array goes under extraUrlArgs.stuList, and a JSON error is reported to
     * the crash reporter.
     */
    private void groupResultH5(ArrayList<GroupHonorStudent> allStudents, String groupResultUrl) {
        JSONObject actionData = new JSONObject();
        try {
            actionData.put("h5Type", 1010);
            actionData.put("h5Tag", "groupResult_onPmSuccess");
            actionData.put("h5Url", groupResultUrl);
            actionData.put("pub", true);
            actionData.put("hideRefresh", true);
            actionData.put("ratio", 3);

            JSONArray stuList = new JSONArray();
            listToJSONArray(allStudents, stuList);

            JSONObject extraUrlArgs = new JSONObject();
            extraUrlArgs.put("stuList", stuList);
            actionData.put("extraUrlArgs", extraUrlArgs);
            logToDebug("url = " + groupResultUrl + "  dataMembers = " + extraUrlArgs.toString());
            CommonH5EventBridge.loadCommonH5(getClass(), actionData);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(getClass().getSimpleName(), e);
        }
    }

    /**
     * isMyself is 1 only for the entry whose stuId equals myStuId. When a student has no entry in
     * a map, the null value makes JSONObject.put leave that key out.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> allStudents, JSONArray dataMembers) throws JSONException {
        for (GroupHonorStudent groupHonorStudent : allStudents) {
            JSONObject object = new JSONObject();
            object.put("stuId", groupHonorStudent.getStuId());
            object.put("stuName", groupHonorStudent.getShowStuName());
            object.put("stuHead", groupHonorStudent.getIconUrl());
            if (groupHonorStudent.getStuId() == myStuId) {
                object.put("isMyself", 1);
            } else {
                object.put("isMyself", 0);
            }
            object.put("gold", goldMap.get(groupHonorStudent.getStuId()));
            object.put("readingTime", readMap.get(groupHonorStudent.getStuId()));
            object.put("totalScoreStar", totalScoreStarMap.get(groupHonorStudent.getStuId()));
            dataMembers.put(object);
        }
    }

    /**
     * 关闭评测页面
     */
    private void closeEvaluateH5Page() {
        String url = getValueFromPluginConfig(KEY_EVALUATE_URL);
        CommonH5EventBridge.closeCommonH5(this.getClass(), url);
    }

    public void setInteractId(String interactId) {
        mInteractId = interactId;
        if (mFlashMomentLog != null) {
            mFlashMomentLog.setInteractId(interactId);
        }
    }


    /**
     * 获取全量文本
     *
     * @param fullText
     * @return
     */
    public String getAllText(String fullText) {
        initTextConfig(fullText);
        return allText.toString();
    }

    /**
     * Returns "" when the material or its matrix is missing. It uses the full context when the
     * lack context is empty, and the lack context with its markers stripped otherwise.
     */
    public String getAiSource() {
        if (matrixInfoRequestResult == null || matrixInfoRequestResult.getMatrix() == null) {
            return "";
        }
        MatrixInfoRequestResult.MatrixDTO matrix = matrixInfoRequestResult.getMatrix();
        String lackContext = matrix.getLackContext();
        String fullContext = matrix.getFullContext();
        return TextUtils.isEmpty(lackContext) ? fullContext : getAllText(lackContext);
    }

    /**
     * 获取文本的边界
     *
     * @param fullText
     * @return
     */
    public ArrayList<AnswerRangeV2> getAnswerRange(String fullText) {
        initTextConfig(fullText);
        return answerRangeList;
    }

    /**
     * The pattern is a character class, so the text is split at each single '{', '.', '*' or '}'
     * character, and those characters are dropped. Pieces starting with "0|" or "1|" lose the
     * prefix and are recorded as answer ranges in joined-text offsets. For example, "ab{0|cd}ef"
     * gives "abcdef" and a range from 2 to 4 holding "cd".
     */
    private void initTextConfig(String src) {
        allText = new StringBuilder();
        answerRangeList.clear();
        // Empty or null input leaves an empty text and no ranges.
        if (TextUtils.isEmpty(src)) return;

        String regex = "[{.*}]"; // 使用正则表达式对含有标记的文本去掉标记
        Pattern pattern = Pattern.compile(regex);
        String[] words = pattern.split(src);
        if (words.length == 0) {
            return;
        }
        int beginIndex = 0;
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            // A piece that is exactly "0|" or "1|" has length 2, so it is kept as plain text with
            // its prefix.
            if (!TextUtils.isEmpty(word) && word.length() > 2 && (word.startsWith("0|") || word.startsWith("1|"))) {
                word = word.substring(2);  // 去掉 "0|" 或 "1|" 前缀
                answerRangeList.add(new AnswerRangeV2(beginIndex, beginIndex + word.length(), word));
            }
            // The offset advances by the stripped length, so later ranges index into the joined
            // text, not the source.
            beginIndex += word.length();
            allText.append(word);
        }
    }

    /**
     * Starts or ends a speech log under the given tag, labelled "reading_moment" in reading mode
     * and "flash_moment" otherwise.
     */
    public void burySpeechLog(boolean start, String tag) {
        if (start) {
            SpeechLogBridge.start(getClass(), tag, !isReadMoment() ? "flash_moment" : "reading_moment");
        } else {
            SpeechLogBridge.end(getClass(), tag, !isReadMoment() ? "flash_moment" : "reading_moment");
        }
    }

    /**
     * Plays through the shared AudioPlayerManager, which onDestroy releases.
     */
    public void playRemoteAudio(String path) {
        AudioPlayerManager.get(mContext).start(path);
    }


    public String getInitModuleJsonStr() {
        return mInitModuleJsonStr;
    }

    public void onModeChanged() {

    }
}
