/*
 * Runs one photo "experiment" interaction for a student in a live or playback class. start()
 * records the interaction; in live mode it asks the server which group members have already
 * joined, then opens a shared start H5 page or goes straight to the native ExperimentPager
 * overlay, and closing the start H5 also brings up the pager. The pager calls back through
 * ExperimentListener to start the camera, upload and submit photos, or close; these callbacks
 * switch group interaction, mute or unmute the public chat and report camera state to the teacher
 * and group peers over IRC. stop() or a user close ends the interaction, in some paths showing a
 * completion H5 with the group's photos, before removing the pager and notifying
 * ExpBllStateListener. mPub stops late async callbacks from acting after stop, and a main-handler
 * runnable counts mTimeLimit down once per second.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.bll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.garrora.recording.TalRecordingManager;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.deviceoccupy.DeviceOccupyBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.config.ExperimentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.http.ExperimentHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener.ExpBllStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.listener.ExperimentListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.view.ExperimentPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentBll implements ExperimentListener, IPluginAction {

    /**
     * Tag passed with every exception sent to LiveCrashReport.
     */
    private final static String TAG = "ExperimentBll";
    /**
     * 数据存储
     */
    protected DataStorage mDataStorage;

    /**
     * Current user id as a long, 0 when it cannot be parsed; used to leave the student out of the
     * peer message list.
     */
    protected long myStuId;

    /**
     * 班组信息数据
     */
    protected GroupHonorGroups3v3 mGroupsInfo;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver mLivePluginDriver;
    /**
     * 直播请求工具类
     */
    private LiveHttpManager mLiveHttpManager;
    private ExperimentHttpManager mHttpManager;
    private ExperimentPager mExperimentPager;
    private Context mContext;
    private int mGold;
    /**
     * Remaining seconds shown by the countdown. showPager sets it from mTotalTime, the runnable
     * decrements it, and it ends at -1; submitPhotosPic reports mTotalTime - mTimeLimit as the
     * time spent.
     */
    private int mTimeLimit;
    /**
     * Color passed to the pager with each countdown tick; getCountDownTime switches it to red once
     * 30 or fewer seconds remain, and only showPager sets it back.
     */
    private int mTimeColor = Color.parseColor("#333333");
    /**
     * Total seconds for the interaction, taken from the endTime argument of start().
     */
    private int mTotalTime;
    private boolean mSelfClose;
    /**
     * Student ids replaced by refreshStuIds and cleared by stop.
     */
    private ArrayList<String> mStuList = new ArrayList<>();
    private DLLoggerToDebug mDLLoggerToDebug;
    /**
     * Last camera-occupied state sent to DeviceOccupyBridge, so repeated calls with the same value
     * send nothing.
     */
    private boolean mCameraOccupy;
    /**
     * True from showPager until the posted runnable in closePhotoPager runs; start() uses it to
     * spot a new interaction arriving while one is still open.
     */
    private boolean mInteractStart;
    /**
     * Id of the current interaction; start() compares against it to drop duplicates, and the
     * delayed retry sets it to null on purpose.
     */
    private String mInteractId;
    /**
     * 是否是回放
     */
    private boolean mIsPlayBack;
    /**
     * Last chat-mute state applied through MessageActionBridge; it is set only inside the posted
     * runnable.
     */
    private boolean mDisableLiveMessage;

    /**
     * Passed through to the question publish and user-close events.
     */
    private boolean mLocalInitTopic;
    /**
     * 作答的人
     */
    private ArrayList<String> mAnsweredUserList;

    /**
     * 用户是否作答过
     */
    private boolean mIsAnswered = false;

    /**
     * True once startCamera has switched group interaction on; releaseExpandGroup switches it off
     * again only when this is set.
     */
    private boolean mCameraStart;

    /**
     * Set while a permission check is posted, so a second onStartCamera before that runnable runs
     * does nothing; showPager and stop clear it.
     */
    private boolean cameraStarting;

    /**
     * Last camera state sent to teacher and peers; sendIrcMessageToTeacher sends only when the
     * requested state differs.
     */
    private boolean mSendTeacherCamera;

    /**
     * Current user id as an int, 0 when it cannot be parsed; used in H5 URLs and as the JSON key
     * for this student's data.
     */
    private int mStuId;

    /**
     * Resized URLs of photos this student already submitted, filled from the answer-state response
     * and handed to the pager when it is created.
     */
    private ArrayList<String> mUploadImgs;

    /**
     * True from start() until stop(); async callbacks and showPager check it so nothing opens
     * after the interaction was stopped.
     */
    private AtomicBoolean mPub = new AtomicBoolean();

    private int mTotalImgCount;

    private ExpBllStateListener mExpBllStateListener;

    /**
     * Listener for commonH5 events; created once and unregistered in releaseBll.
     */
    private Observer<PluginEventData> mH5Observer;

    // 授课视图宽高
    private int mViewWidth;
    /**
     * Size of the teaching view, filled by resetImgSize and used as the resize target in photo
     * URLs.
     */
    private int mViewHeight;

    /**
     * Reads the user id twice, as a long and as an int, both defaulting to 0. It then registers
     * the H5 observer and registers this object as a plugin action under the name from
     * getActionName, so onAction can answer remind queries.
     */
    public ExperimentBll(Context context, boolean isPlayBack, BaseLivePluginDriver livePluginDriver,
                         ILiveRoomProvider livePluginlProvider, int totalImgCount, ExpBllStateListener listener) {
        mUploadImgs = new ArrayList<>();
        mAnsweredUserList = new ArrayList<>();
        this.mContext = context;
        this.mIsPlayBack = isPlayBack;
        this.mLivePluginDriver = livePluginDriver;
        mLiveRoomProvider = livePluginlProvider;
        mDataStorage = mLiveRoomProvider.getDataStorage();
        myStuId = XesConvertUtils.tryParseLong(mDataStorage.getUserInfo().getId(), 0);
        mLiveHttpManager = mLiveRoomProvider.getHttpManager();
        mTotalImgCount = totalImgCount;
        mExpBllStateListener = listener;
        mStuId = XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);

        registerH5CloseEvent();
        livePluginlProvider.registerPluginAction(this);
    }

    /**
     * Only a commonH5 destroy event carrying the tag used by showStartExperimentH5 leads to
     * showPager, so closing the start H5 page is what brings up the native pager; the end H5 uses
     * a different tag and is ignored. showPager still checks mPub and the interaction id, so a
     * late destroy after stop opens nothing.
     */
    private void registerH5CloseEvent() {
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    String operation = pluginEventData.getOperation();
                    if (TextUtils.equals("commonH5_destroy", operation)) {
                        String destroyTag = pluginEventData.getString("commonH5_destroy_tag");
                        if (TextUtils.equals("experiment_h5_start_tag", destroyTag)) {
                            showPager();
                        }
                    }
                }
            };
        }
        // Runs on every constructor call, reusing the same observer object.
        PluginEventBus.register(mLivePluginDriver, "commonH5", mH5Observer);
    }

    /**
     * Three cases. Running with a different id: store the new id, close the current pager, then
     * retry after 1 s. Running with the same id: ignore. Not running with the same id: ignore, so
     * an id that was already handled is not restarted. Otherwise the interaction is recorded and
     * opened. For example, with "a" open and "b" arriving, closePhotoPager(false) is posted, and 1
     * s later start("b") runs with mInteractStart already cleared by that posted runnable.
     */
    public void start(final String interactId, final int gold, final int endTime, final boolean localInitTopic) {
        if (mInteractStart) {
            if (!interactId.equals(mInteractId)) {
                mInteractId = interactId;
                addLog("拍照上一个未清");
                closePhotoPager(false);
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the id stored above so the re-entered start() passes the same-id
                        // check.
                        mInteractId = null;
                        start(interactId, gold, endTime, localInitTopic);
                    }
                }, 1000);
            }
            return;
        } else {
            if (interactId.equals(mInteractId)) {
                return;
            }
        }
        // Set before any async work so the answer-state callbacks and showPager accept this
        // interaction.
        mPub.set(true);
        mInteractId = interactId;
        mGold = gold;
        mTotalTime = endTime;
        mLocalInitTopic = localInitTopic;
        ExperimentLog.start(mLiveRoomProvider.getDLLogger(), mInteractId);
        // Playback skips the group answer check and the start H5 and opens the pager directly.
        if (mIsPlayBack) {
            showPager();
        } else {
            getGroupData();
        }
    }

    /**
     * With no group members in DataStorage there is nobody to check, so the pager opens at once.
     */
    private void getGroupData() {
        ArrayList<GroupHonorStudent> groupAllHonorStudentList = GroupUtils.getAllGroupHonorStudentList(mLiveRoomProvider.getDataStorage());
        if (groupAllHonorStudentList.size() > 0) {
            addLog("groupAllHonorStudentList.size() > 0");
            requestUserAnswerState(groupAllHonorStudentList);
        } else {
            addLog("groupAllHonorStudentList.size() = 0");
            showPager();
        }
    }

    /**
     * Uses the "together-experiment" entry of the plugin's init module; base URL U becomes
     * U?stuId=123&page=start for student 123. With no configured URL, it falls back to the native
     * pager.
     */
    private void initStartExperimentH5Url(ArrayList<GroupHonorStudent> groupAllHonorStudentList) {
        String initModule = mLivePluginDriver.getInitModuleJsonStr();
        String url = LivePluginConfigUtil.getStringValue(initModule, "together-experiment");
        if (TextUtils.isEmpty(url)) {
            addLog("together-experiment url is empty");
            showPager();
        } else {
            String h5Url = url + "?stuId=" + mStuId + "&page=start";
            showStartExperimentH5(groupAllHonorStudentList, h5Url);
        }
    }

    /**
     * Sends every group member id as a string to the "stuJoinInteractionForStudent" URL. In the
     * response, "stuJoinData" maps each id to whether it joined, and "stuJoinDataResult" maps ids
     * to submitted image arrays. If this student has already joined and has images, the pager
     * opens in the answered state; otherwise the start H5 opens. Failures and exceptions fall back
     * to the pager unless stop() has already cleared mPub.
     */
    private void requestUserAnswerState(ArrayList<GroupHonorStudent> groupAllHonorStudentList) {
        getHttpManager();
        // Nothing is shown when either dependency is missing.
        if (mHttpManager == null || mLiveRoomProvider == null) {
            return;
        }

        final ArrayList<String> allUserIds = new ArrayList<>();
        for (GroupHonorStudent groupHonorStudent : groupAllHonorStudentList) {
            allUserIds.add("" + groupHonorStudent.getStuId());
        }
        final String initModule = mLivePluginDriver.getInitModuleJsonStr();
        final String url = LivePluginConfigUtil.getStringValue(initModule, "stuJoinInteractionForStudent");
        mHttpManager.getAllUserAnswerResult(url, allUserIds, mInteractId, true,
                mLiveRoomProvider, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        try {
                            // stop() may have run while the request was in flight; in that case
                            // the response is ignored.
                            if (!mPub.get()) {
                                return;
                            }
                            ResponseEntity responseEntity = (ResponseEntity) objects[0];
                            if (responseEntity == null) {
                                return;
                            }
                            JSONObject responseJsonObj = (JSONObject) responseEntity.getJsonObject();
                            JSONObject object = responseJsonObj.optJSONObject("stuJoinData");
                            JSONObject imgObj = responseJsonObj.optJSONObject("stuJoinDataResult");
                            if (object != null) {
                                for (String userId : allUserIds) {
                                    // optBoolean yields false for a missing key, so a member
                                    // absent from stuJoinData counts as not joined.
                                    boolean hasJoin = object.optBoolean(userId);
                                    if (("" + mStuId).equals(userId)) {
                                        mIsAnswered = hasJoin;
                                    }
                                    if (hasJoin) {
                                        // Collected here and later passed to the completion
                                        // animation in showPager.
                                        mAnsweredUserList.add(userId);
                                    }
                                }
                                addLog("isAnswered == " + mIsAnswered);
                                if (mIsAnswered) {
                                    showToast("已作答");
                                    initUploadImgs(imgObj);
                                    // Joined but with no stored image, for example an empty array
                                    // for this id, is treated as not answered, so the pager opens
                                    // for a fresh attempt and the chat is muted.
                                    if (mUploadImgs == null || mUploadImgs.size() == 0) {
                                        mIsAnswered = false;
                                    }
                                    addLog("change isAnswered == " + mIsAnswered);
                                    showPager();
                                    return;
                                }

                            }

                            // 初始化活动H5页面地址
                            initStartExperimentH5Url(groupAllHonorStudentList);
                        } catch (Exception e) {
                            // Any failure while parsing, including a cast failure inside
                            // initUploadImgs, ends with the pager shown.
                            e.printStackTrace();
                            LiveCrashReport.postCatchedException(ExperimentBll.TAG, e);
                            showPager();
                        }
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        addLog("ExperimentBll UserAnswerState Fail1, failMsg = " + failMsg);
                        if (!mPub.get()) {
                            return;
                        }
                        showPager();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg, int errCode) {
                        super.onDataFail(errStatus, failMsg, errCode);
                        addLog("ExperimentBll UserAnswerState Fail2, failMsg " + failMsg);
                        if (!mPub.get()) {
                            return;
                        }
                        showPager();
                    }
                });
    }

    /**
     * 初始化上传的图片
     *
     * @param imgObj
     */
    private void initUploadImgs(JSONObject imgObj) {
        // Images are looked up under this student's int id as a string key.
        if (imgObj == null) {
            return;
        }
        JSONArray imgArray = imgObj.optJSONArray("" + mStuId);
        if (imgArray == null || imgArray.length() == 0) {
            return;
        }
        // Run once before the loop so every URL gets the same target size.
        resetImgSize(); // 图片进图片尺寸调整适应授课视图区域
        for (int i = 0; i < imgArray.length(); i++) {
            // Cast assumes string elements; a different type throws to the caller's catch.
            String imgPath = (String) imgArray.opt(i);
            // Appends a resize query to fit the teaching view; with a 1280x720 view, path P
            // becomes P?x-oss-process=image/resize,m_fixed,h_720,w_1280.
            String adjustImgUrl = imgPath + "?x-oss-process=image/resize,m_fixed,h_" + mViewHeight + ",w_" + mViewWidth;
            mUploadImgs.add(adjustImgUrl);
        }
    }

    // 调整图片尺寸适应授课视图区域
    private void resetImgSize() {
        // Prefers the on-screen rect of the "live_video" anchor. When that rect is empty or
        // inverted, it fits a 16:9 box to the screen instead: 1024x768 (ratio 1.33 < 1.78) gives
        // 1024x576, while 2340x1080 (ratio 2.17) gives 1920x1080.
        Rect rect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        if (rect.bottom > rect.top && rect.right > rect.left) {
            mViewHeight = rect.bottom - rect.top;
            mViewWidth = rect.right - rect.left;
        } else {
            int screenWidth = XesScreenUtils.getScreenWidth();
            int screenHeight = XesScreenUtils.getScreenHeight();
            if ((screenWidth * 1.0f / screenHeight) < (16.0f / 9.0f)) {
                mViewWidth = screenWidth;
                mViewHeight = (int) (screenWidth * 1.0f / 16 * 9);
            } else {
                mViewHeight = screenHeight;
                mViewWidth = (int) (screenHeight * 1.0f * 16 / 9);
            }
        }
    }

    /**
     * Asks the common H5 plugin to load the start page. The h5Tag must match the one checked in
     * registerH5CloseEvent, since destroying this page is what opens the pager. The group member
     * list goes in extraUrlArgs under "members". A JSON error falls back to the pager.
     */
    private void showStartExperimentH5(ArrayList<GroupHonorStudent> groupAllHonorStudentList, String h5Url) {
        JSONObject data = new JSONObject();
        try {
            data.put("h5Type", LCH5Config.EXPERIMENT_START_H5);
            data.put("h5Tag", "experiment_h5_start_tag");
            data.put("h5Url", h5Url);
            data.put("pub", true);
            data.put("interactId", mInteractId);
            data.put("hideRefresh", true);
            // Value 2 selects the adaptive ratio mode.
            data.put("ratio", 2);  // 自适应

            JSONArray students = new JSONArray();
            listToJSONArray(groupAllHonorStudentList, students);

            JSONObject membersObject = new JSONObject();
            membersObject.put("members", students);
            data.put("extraUrlArgs", membersObject);

            CommonH5EventBridge.loadCommonH5(getClass(), data);
            addLog("showStartExperimentH5, data = " + data);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(ExperimentBll.TAG, e);
            showPager();
        }
    }

    /**
     * Writes one object per student, with display fields plus whatever GroupUtils.addStudentInfo
     * adds, into the given array in list order. It throws JSONException to the caller, which falls
     * back to the pager.
     */
    private void listToJSONArray(ArrayList<GroupHonorStudent> groupAllHonorStudentList, JSONArray jsonArray) throws JSONException {
        for (GroupHonorStudent groupHonorStudent : groupAllHonorStudentList) {
            JSONObject object = new JSONObject();
            object.put("stuId", groupHonorStudent.getStuId());
            object.put("stuName", groupHonorStudent.getShowStuName());
            object.put("enName", groupHonorStudent.getEnName());
            object.put("iconUrl", groupHonorStudent.getIconUrl());
            object.put("gold", groupHonorStudent.getGold());
            object.put("energy", groupHonorStudent.getEnergy());
            object.put("continueRights", groupHonorStudent.getContinueRights());
            object.put("continueName", groupHonorStudent.getContinueName());
            object.put("nickName", groupHonorStudent.getNickName());
            GroupUtils.addStudentInfo(groupHonorStudent, object);
            jsonArray.put(object);
        }
    }

    /**
     * Loads the completion page with the whole gallery response as extraUrlArgs. Its tag differs
     * from the start tag, so destroying it does not reopen the pager. A JSON error is only
     * reported; UsersGalleryCallBack goes on to release either way.
     */
    private void showEndExperimentH5(JSONObject stuJoinData, String h5Url) {
        if (mLiveRoomProvider == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("h5Type", LCH5Config.EXPERIMENT_END_H5);
            data.put("h5Tag", "experiment_h5_end_tag");
            data.put("h5Url", h5Url);
            data.put("pub", true);
            data.put("interactId", mInteractId);
            data.put("hideRefresh", true);
            data.put("ratio", 2);  // 自适应
            data.put("extraUrlArgs", stuJoinData);

            CommonH5EventBridge.loadCommonH5(getClass(), data);
            addLog("showEndExperimentH5, data = " + data);
            ExperimentLog.showH5Gallery(mLiveRoomProvider.getDLLogger(), mInteractId);
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(ExperimentBll.TAG, e);
        }
    }

    /**
     * Does nothing once stopped or without an interaction id. It resets the countdown to the full
     * time and the color to normal before adding the view. In live mode it publishes the question
     * event, mutes the public chat unless the student already answered, and plays the completion
     * animation for members the server reported as joined.
     */
    private void showPager() {
        if (!mPub.get()) {
            return;
        }
        if (TextUtils.isEmpty(mInteractId)) {
            return;
        }
        mInteractStart = true;
        mTimeLimit = mTotalTime;
        mSelfClose = false;
        mTimeColor = Color.parseColor("#333333");
        cameraStarting = false;
        if (!mIsPlayBack) {
            QuestionActionBridge.questionPublishEvent(getClass(), "experiment_interact", mInteractId,
                    mLocalInitTopic);
            if (!mIsAnswered) {
                disableLiveMessage(true);
            }
            if (mAnsweredUserList != null && mAnsweredUserList.size() > 0) {
                addLog(mAnsweredUserList.toString());
                // 使用后台返回的已作答学生名单
                GroupClassActionBridge.showCompleteAnimation(getClass(), mAnsweredUserList);
            }
        }
        addView();
    }

    /**
     * Pushes the current time to the pager before decrementing, then reschedules itself every
     * second while mTimeLimit stays at 0 or above. Starting at 2, it shows 00:02, 00:01 and 00:00,
     * then mTimeLimit reaches -1 and it stops. releaseBll removes it early.
     */
    private Runnable mRunnableCountTime = new Runnable() {
        @Override
        public void run() {
            if (mExperimentPager != null) {
                // Java evaluates arguments left to right, so getCountDownTime can turn mTimeColor
                // red before mTimeColor is read in the same tick.
                mExperimentPager.setTime(getCountDownTime().toString(), mTimeColor, mTimeLimit);
            }
            mTimeLimit--;
            if (mTimeLimit < 0) {
                LiveMainHandler.removeCallbacks(this);
            } else {
                LiveMainHandler.postDelayed(mRunnableCountTime, 1000);
            }
        }
    };

    /**
     * Creates the pager if needed and attaches it in the "live_video" region at the level
     * configured for "experiment_view", then starts the countdown.
     */
    private void addView() {
        cratePager();
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        String level = mLivePluginDriver.getPluginConfData().getViewLevel("experiment_view");
        mLiveRoomProvider.addView(mLivePluginDriver, mExperimentPager, level, liveViewRegion);
        ExperimentLog.show(mLiveRoomProvider.getDLLogger(), mInteractId);
        if (mExperimentPager != null) {
            LiveMainHandler.post(mRunnableCountTime);
        }
    }

    /**
     * Reuses an existing pager, so the answered flag and image list it receives are those current
     * at the first creation.
     */
    private void cratePager() {
        if (mExperimentPager != null) {
            return;
        }
        mExperimentPager = new ExperimentPager(mContext, mLivePluginDriver, mLiveRoomProvider, this, mTotalImgCount, mInteractId, mIsAnswered, mUploadImgs);
    }

    public void onResume() {
        addLog("onResume");
        if (mExperimentPager != null) {
            mExperimentPager.onResume();
        }
    }

    public void onPause() {
        addLog("onPause");
        if (mExperimentPager != null) {
            mExperimentPager.onPause();
        }
    }

    /**
     * showAnswer marks a teacher stop: in live mode it closes the question event and then lets the
     * pager state decide between loading the gallery and removing the view. Without showAnswer, it
     * releases directly; needRelease false loads the gallery first, while true releases without
     * the gallery and finishes with releaseComplete. mPub is cleared first so in-flight callbacks
     * stop acting.
     */
    public void stop(boolean showAnswer, boolean needRelease) {
        mPub.set(false);
        mStuList.clear();
        addLog("experiment stop, isTeacherStop = " + showAnswer);

        if (!mIsPlayBack && showAnswer) {
            QuestionActionBridge.questionCloseEvent(getClass(), "experiment_interact",
                    mInteractId, false, false);
        }
        cameraStarting = false;
        if (showAnswer) {
            checkViewState(needRelease);
        } else {
            releaseBll(needRelease);
        }
    }

    /**
     * Does nothing without a pager. When the pager reports true, it releases immediately or loads
     * the gallery first, depending on needRelease. Otherwise, on the main thread, it only unmutes
     * the chat and detaches the view, without releasing the pager.
     */
    private void checkViewState(boolean needRelease) {
        if (mExperimentPager != null) {
            if (mExperimentPager.checkViewState()) {
                if (needRelease) {
                    releaseBll(needRelease);
                } else {
                    loadUsersGallery();
                }
            } else {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //公屏恢复
                        disableLiveMessage(false);
                        removePager();
                    }
                });
            }
        }
    }

    /**
     * The flag is set before posting and cleared after the permission check runs, so repeated
     * onStartCamera calls in between post only once.
     */
    private void checkPermission() {
        if (cameraStarting) {
            return;
        }
        cameraStarting = true;
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                checkPermissionList();
                cameraStarting = false;
            }
        });
    }

    /**
     * 检查所需权限，全部授予后开启摄像头
     */
    private void checkPermissionList() {
        // unList starts with the permissions not yet granted for the two codes passed in. Each
        // grant callback removes one entry, and the camera starts when the list empties. If
        // nothing was missing, the camera starts right after the check.
        final List<String> unList = new ArrayList<>();
        unList.addAll(XesPermission.checkPermissionUnPerList(mContext,
                new LiveActivityPermissionCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        addLog("checkPermissionList onDeny , permission = " + permission);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        if (unList.size() > 0) {
                            unList.remove(0);
                        }
                        if (unList.isEmpty()) {
                            startCamera();
                        }
                    }
                }, 205, 201));
        if (unList.isEmpty()) {
            startCamera();
        }
    }

    private void startCamera() {
        // Marks the camera as occupied and closes the recording manager's camera, then waits 1.5 s
        // before the pager opens its preview. The wait is skipped if the pager was released
        // meanwhile. Group interaction and the camera-on message to teacher and peers are sent
        // only on the first start, while mCameraStart is false.
        if (mExperimentPager != null) {
            sendDeviceOccupy(true);
            //暂时关闭摄像头
            TalRecordingManager.getInstance(mContext).closeCamera();
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mExperimentPager == null) {
                        return;
                    }
                    if (!mCameraStart) {
                        GroupClassActionBridge.businessInteractive(getClass(), true);
                        mCameraStart = true;
                        checkAndSendMsg(true);
                    }
                    mExperimentPager.initCameraPreview();
                }
            }, 1500);
        }
    }

    /**
     * The pager asks for the camera; the permission check leads to startCamera.
     */
    @Override
    public void onStartCamera() {
        checkPermission();
    }

    /**
     * Delegates photo upload to the HTTP manager, which reports through the given listener.
     */
    @Override
    public void onUploadImg(List<String> pathList, XesStsUploadListener xesStsUploadListener) {
        addLog("onUploadImg pathList = " + pathList);
        getHttpManager().uploadPhotoImage(mContext, pathList, xesStsUploadListener);
    }

    @Override
    public void onSubmitCallBack(List<String> imgUrlList, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
        addLog("imgUrlList imgUrlList = " + imgUrlList);
        submitPhotosPic(imgUrlList, mIsPlayBack, abstractBusinessDataCallBack);
    }

    @Override
    public void onSubmitResult(boolean submitSuccess, boolean isSelfOperation) {
        if (submitSuccess && !isSelfOperation) {
            QuestionActionBridge.questionSubmitEvent(getClass(), "experiment_interact", mInteractId);
            //公屏恢复
            disableLiveMessage(false);
        }
        if (submitSuccess || isSelfOperation) {
            mCameraStart = false;
        }
        if (isSelfOperation) {
            releaseBll(false);
        }
    }

    @Override
    public void onGoBackStartView() {
        releaseExpandGroup();
    }

    @Override
    public void onReleaseCamera() {
        checkAndSendMsg(false);
    }

    @Override
    public void onUserClosePager() {
        QuestionActionBridge.questionCloseEvent(getClass(), "experiment_interact",
                mInteractId, false, mLocalInitTopic);
        releaseBll(false);
        checkAndSendMsg(false);
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    protected ExperimentHttpManager getHttpManager() {
        if (mHttpManager == null) {
            mHttpManager = new ExperimentHttpManager(mLiveHttpManager);
        }
        return mHttpManager;
    }

    /**
     * Elapsed seconds are mTotalTime - mTimeLimit: 300 total with 120 left reports 180, and after
     * the countdown ends at -1 it reports 301.
     */
    protected void submitPhotosPic(List<String> imgUrlList, boolean isCancel, AbstractBusinessDataCallBack callback) {
        String initModule = mLivePluginDriver.getInitModuleJsonStr();
        String uploadInfoTogether = LivePluginConfigUtil.getStringValue(initModule, "upload");
        getHttpManager().submitAliPicture(uploadInfoTogether, mInteractId, mTotalTime - mTimeLimit,
                imgUrlList, isCancel ? 1 : 0, mLiveRoomProvider, callback);
    }

    /**
     * With isStudentRelease false, this first requests the group gallery, whose callback calls
     * releaseBll(true) later. Both stages stop the countdown, unregister the H5 observer, switch
     * group interaction off, unmute the chat, release the audit and close the pager. Only the true
     * stage ends with releaseComplete.
     */
    private void releaseBll(boolean isStudentRelease) {
        if (!isStudentRelease) {
            loadUsersGallery();
        }
        LiveMainHandler.removeCallbacks(mRunnableCountTime);
        if (mH5Observer != null) {
            PluginEventBus.unregister("commonH5", mH5Observer);
        }

        releaseExpandGroup();
        //公屏恢复
        disableLiveMessage(false);
        //释放审核
        if (mExpBllStateListener != null) {
            mExpBllStateListener.releaseAudit();
        }
        closePhotoPager(isStudentRelease);
    }

    private void loadUsersGallery() {
        // Playback has no group gallery, so it goes straight to the final release stage.
        if (mIsPlayBack) {
            releaseBll(true);
            return;
        }
        String initModule = mLivePluginDriver.getInitModuleJsonStr();
        String getSameGroupStuSubmitPhotoList = LivePluginConfigUtil.getStringValue(initModule, "getSameGroupStuSubmitPhotoList");
        // The playback flag is always 0 here, since playback returned above.
        getHttpManager().getUserGallery(getSameGroupStuSubmitPhotoList, mInteractId, mIsPlayBack ? 1 : 0,
                mLiveRoomProvider, new UsersGalleryCallBack());
    }

    /**
     * When a completion URL is configured and the response has "stuJoinData", it shows the
     * completion H5 with page=complete and releases 300 ms later. Otherwise, or on any failure, it
     * releases at once. Each of these paths uses the final stage, releaseBll(true).
     */
    private class UsersGalleryCallBack extends AbstractBusinessDataCallBack {

        @Override
        public void onDataSucess(Object... objects) {
            addLog("sameGroupStuSubmitPhotoList load success");
            if (objects == null || objects.length == 0) {
                return;
            }
            ResponseEntity responseEntity = (ResponseEntity) objects[0];
            if (responseEntity == null) {
                return;
            }
            JSONObject responseJsonObj = (JSONObject) responseEntity.getJsonObject();
            if (mLivePluginDriver == null) {
                return;
            }
            String initModule = mLivePluginDriver.getInitModuleJsonStr();
            String url = LivePluginConfigUtil.getStringValue(initModule, "together-experiment");
            if (!TextUtils.isEmpty(url) && responseJsonObj != null && responseJsonObj.has("stuJoinData")) {
                url += "?stuId=" + mStuId + "&page=complete";
                showEndExperimentH5(responseJsonObj, url);

                // 展示H5实验完成页面后延迟释放
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        releaseBll(true);
                    }
                }, 300);
            } else {
                releaseBll(true);
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            addLog("sameGroupStuSubmitPhotoList load fail, failMsg = " + failMsg);
            super.onDataFail(errStatus, failMsg);
            releaseBll(true);
        }

        @Override
        public void onDataFail(int errStatus, String failMsg, int errCode) {
            addLog("sameGroupStuSubmitPhotoList load fail, code = " + errCode + "," + "failMsg = " + failMsg);
            super.onDataFail(errStatus, failMsg, errCode);
            releaseBll(true);
        }
    }

    /**
     * Switches group interaction off only if startCamera switched it on, and clears the flag so
     * this happens once.
     */
    private void releaseExpandGroup() {
        if (mCameraStart) {
            GroupClassActionBridge.businessInteractive(getClass(), false);
            mCameraStart = false;
        }
    }

    public void closePhotoPager(final boolean isStudentRelease) {
        // Posted to the main thread, so the flags and the pager are cleared after the current call
        // returns; start() relies on this before its delayed retry. Only the final release stage
        // goes on to releaseComplete.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCameraStart = false;
                mInteractStart = false;
                if (mExperimentPager != null) {
                    removePager();
                    mExperimentPager.release(true);
                    mExperimentPager = null;
                }
                if (!isStudentRelease) {
                    return;
                }
                releaseComplete();
            }
        });
    }

    /**
     * Unregisters using the same name returned by getActionName, then tells the listener that
     * release is finished.
     */
    private void releaseComplete() {
        mLiveRoomProvider.unRegisterPluginAction("experiment_action");
        if (mExpBllStateListener == null) {
            return;
        }
        mExpBllStateListener.releaseComplete();
    }

    private void removePager() {
        // Logs the end event even when there is no pager.
        if (mLiveRoomProvider != null) {
            ExperimentLog.end(mLiveRoomProvider.getDLLogger(), mInteractId);
        }
        if (mLiveRoomProvider != null && mExperimentPager != null) {
            // Only a pager still attached to a parent gets its camera cleared and its view
            // removed.
            if (mExperimentPager.getParent() != null) {
                mExperimentPager.clearLoadReleaseCamera();
                mLiveRoomProvider.removeView(mExperimentPager);
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to two digits. Hours appear only
     * when nonzero: 95 gives "01:35", and 3725 gives "01:02:05". A negative value shows its
     * absolute value. Red is applied only for 0 to 30 remaining seconds.
     */
    private StringBuilder getCountDownTime() {
        boolean isWarning = false;
        long time;
        if (mTimeLimit < 0) {
            time = Math.abs(mTimeLimit);
        } else {
            time = mTimeLimit;
            if (time <= 30) {
                isWarning = true;
            }
        }
        long seconde = time % 60;
        long minute_ = time / 60;
        long minute = minute_ % 60;
        long hour = minute_ / 60;
        String timeSec = String.valueOf(seconde);
        String timeMin = String.valueOf(minute);
        String timeHour = String.valueOf(hour);
        try {
            timeSec = String.format("%02d", seconde);
            timeMin = String.format("%02d", minute);
            timeHour = String.format("%02d", hour);
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(ExperimentBll.TAG, e);
        }
        StringBuilder timeBuilder;
        if (hour == 0) {
            timeBuilder = new StringBuilder(timeMin + ":" + timeSec);
            if (isWarning) {
                mTimeColor = Color.parseColor("#E02727");
            }
        } else {
            timeBuilder = new StringBuilder(timeHour + ":" + timeMin + ":" + timeSec);
            if (isWarning) {
                mTimeColor = Color.parseColor("#E02727");
            }
        }
        return timeBuilder;
    }

    /**
     * Replaces the stored list with a copy of the given ids.
     */
    public void refreshStuIds(ArrayList<String> mStuIds) {
        mStuList.clear();
        mStuList.addAll(mStuIds);
        addLog("refreshStuIds, userIds = " + mStuIds);
    }

    /**
     * Live only. It needs user info, an IRC controller and an interaction id, and sends the string
     * user id, which can differ from the int field it shadows.
     */
    private void checkAndSendMsg(boolean needSend) {
        if (mIsPlayBack) {
            return;
        }
        if (mLiveRoomProvider == null) {
            return;
        }
        if (mLiveRoomProvider.getDataStorage() == null) {
            return;
        }
        if (mLiveRoomProvider.getDataStorage().getUserInfo() == null) {
            return;
        }
        if (mLiveRoomProvider.getIrcControllerProvider() == null) {
            return;
        }
        if (TextUtils.isEmpty(mInteractId)) {
            return;
        }
        String mStuId = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        addLog("checkAndSendMsg = " + needSend + ",mStuId" + mStuId);
        if (TextUtils.isEmpty(mStuId)) {
            return;
        }
        sendIrcMessageToTeacher(needSend, mStuId);
    }

    private void sendIrcMessageToTeacher(boolean needSend, String mStuId) {
        // Sends only when the state changes and both RTC and IRC are available. The flag is
        // updated before the message is built, so a JSON error still counts as sent. The message
        // goes to the main channel first, then as a peer message to the group. The audio status
        // comes from RTC. The video status is 5 while the experiment holds the camera and the real
        // RTC video state otherwise.
        if (mSendTeacherCamera != needSend) {
            if (mLiveRoomProvider.getRtcBridge() != null && mLiveRoomProvider.getIrcControllerProvider() != null) {
                mSendTeacherCamera = needSend;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("type", String.valueOf(10127));
                    jsonObject.put("interactId", mInteractId);
                    JSONObject body = new JSONObject();
                    body.put("id", mStuId);
                    body.put("type", 2);
                    body.put("status", RtcStateUtils.getRtcAudioState(getUserRtcStatus(mStuId)));
                    if (needSend) {
                        body.put("videoStatus", 5);
                    } else {
                        body.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(mStuId)));
                    }
                    jsonObject.put("body", body);
                    addLog("sendIrcMessageToTeacher, jsonObject = " + jsonObject);
                    mLiveRoomProvider.getIrcControllerProvider().sendNoticeToMain(jsonObject.toString());
                    sendMsgToOtherStugdents(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(ExperimentBll.TAG, e);
                }
            }
        }
    }

    private void sendMsgToOtherStugdents(JSONObject jsonObject) {
        // Collects group ids other than 0 and this student, and looks up each one's nickname
        // through its RTC status; the cast assumes getUserRtcStatus returns
        // GroupClassUserRtcStatus. The peer message is addressed by nickname, and nothing is sent
        // when no nickname was found.
        if (mLiveRoomProvider == null) {
            return;
        }
        if (mDataStorage == null) {
            return;
        }
        if (mDataStorage.getGroupClassShareData() == null) {
            return;
        }
        mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
        if (mGroupsInfo != null) {
            long[] ids = mGroupsInfo.getAllIds();
            List<String> students = new ArrayList<>();
            JSONArray array = new JSONArray();
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    if (id != 0 && myStuId != id) {
                        array.put(String.valueOf(id));
                        GroupClassUserRtcStatus groupClassUserRtcStatus = (GroupClassUserRtcStatus) getUserRtcStatus("" + id);
                        if (groupClassUserRtcStatus.getGroupHonorStudent() != null) {
                            students.add("" + groupClassUserRtcStatus.getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }

            if (students.isEmpty()) {
                return;
            }
            String[] ids2Nick = students.toArray(new String[students.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(ids2Nick, jsonObject.toString(), 1);
        }
    }

    private UserRTCStatus getUserRtcStatus(String userId) {
        // Parses the id with a default of 0 and asks the RTC bridge for that user's status as
        // GroupClassUserRtcStatus.
        UserRTCStatus rtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus("", XesConvertUtils.
                tryParseLong(userId, 0), GroupClassUserRtcStatus.class);
        return rtcStatus;
    }

    /**
     * For "remind_tips_action", it sets show_remind to true only when a pager exists with view
     * state 0. Every action is returned, changed or not.
     */
    @Override
    public PluginActionData onAction(PluginActionData action) {
        String actionName = action.getString("action");
        if (!TextUtils.isEmpty(actionName) && actionName.equals("remind_tips_action")) {
            boolean showRemind = mExperimentPager != null && mExperimentPager.getViewState() == 0;
            action.putBoolean("show_remind", showRemind);
        }
        return action;

    }

    /**
     * 通知摄像头占用状态变化
     *
     * @param cameraOccupy
     */
    @Override
    public void sendDeviceOccupy(boolean cameraOccupy) {
        // Repeated calls with the same value are dropped, so the bridge sees only changes.
        if (mCameraOccupy == cameraOccupy) {
            return;
        }
        addLog("sendDeviceOccupy, cameraOccupy = " + cameraOccupy);
        mCameraOccupy = cameraOccupy;
        DeviceOccupyBridge.occupyChangeCamera(getClass(), cameraOccupy);
    }

    /**
     * 禁言消息
     *
     * @param open
     */
    public void disableLiveMessage(final boolean open) {
        // The check uses the last applied value; the flag changes only inside the posted runnable,
        // after MessageActionBridge is called.
        if (mDisableLiveMessage == open) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                MessageActionBridge.questionShow(ExperimentBll.class, open ? 1 : 0);
                mDisableLiveMessage = open;
                addLog((open ? "一起实验禁言" : "一起实验放开禁言"));
            }
        });
    }

    /**
     * Primary-grade classes use BigLiveToast; others use the standard toast.
     */
    public void showToast(String content) {
        if (isPrimary()) {
            BigLiveToast.showToast(content, isPrimary());
        } else {
            XesToastUtils.showToast(content);
        }
    }

    private boolean isPrimary() {
        return LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
    }

    /**
     * Messages are dropped while no logger is available or when empty; the debug logger is created
     * on first use and reused.
     */
    private void addLog(String s) {
        if (mLiveRoomProvider == null || mLiveRoomProvider.getDLLogger() == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (mDLLoggerToDebug == null) {
            mDLLoggerToDebug = new DLLoggerToDebug(mLiveRoomProvider.getDLLogger(), "experimentLog");
        }
        mDLLoggerToDebug.d(s);
    }

    /**
     * The same name is used in releaseComplete to unregister this action.
     */
    @Override
    public String getActionName() {
        return "experiment_action";
    }
}
