/*
 * Turns live-room messages into a video-call session for the current student. onMessage parses mic
 * topics and notices on the io scheduler, then decides on the main thread whether to open, close
 * or update the call. Opening builds a view with createAndSetupView and a business object with
 * createVideoCallBll, then attaches the view; while the business object exists it receives
 * lifecycle, hand-count, selection, teacher-quit and mode-change events. mVideoCallTopic holds the
 * last open topic and is read while the view and business object are built, so it is assigned
 * before videoCallOn runs. requestMicro and giveUpMicro send JSON notices to the main or counselor
 * channel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.driver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.lib.frameutils.os.cpu.CpuUsage;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.IVideoCallAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.VideoCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll.VideoCallBllBase;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll.VideoCallBllRecord;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll.VideoCallHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.StudentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.VideoCallNotice;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.entity.VideoCallTopic;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.BaseVideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.VideoCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.StuNameUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallDriver extends BaseLivePluginDriver {
    protected final String stuId, stuImg;
    protected final DLLoggerToDebug mDebugLog;
    protected final VideoCallLog mBusinessLog;
    protected final IircControllerProvider mIRCProvider;
    protected VideoCallHelper mVideoCallHelper;
    protected VideoCallTopic mVideoCallTopic;
    protected IVideoCallAction mVideoCallBll;
    protected BaseVideoCallView mVideoCallView;
    protected IRtcRoom mRtcRoom;
    /**
     * Room mode seen at construction or at the last "mode" message; a "mode" message only acts
     * when the room data's mode differs from this.
     */
    protected String mCurrentMode;
    /**
     * Taken from the topic that opened the call and read only by needRtcCover; it stays 0 until a
     * call opens.
     */
    private int mRtcPushArea;
    private Disposable mCreateRtcDispose;
    /**
     * Last hand count passed to the business object; it starts at 0, so a status-3 notice carrying
     * 0 is not forwarded until the count has changed once.
     */
    private int lastHandNum;
    /**
     * Upper bound for the app CPU percentage in requestMicro; it stays 0 when the module JSON
     * lacks a usable value, and then isEnableLink is always 0.
     */
    protected int cpuMax;
    /**
     * Highest network value that still counts as good enough in requestMicro; it defaults to 0.
     */
    protected int rtcQuality;
    protected final IRtcBridgeProvider mRtcBridge;

    public VideoCallDriver(ILiveRoomProvider liveRoomProvider, Bundle initParams) {
        super(liveRoomProvider, initParams);
        mDebugLog = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "VideoCallLog");
        mBusinessLog = new VideoCallLog(liveRoomProvider.getDLLogger());
        UserInfoProxy userInfoProxy = liveRoomProvider.getDataStorage().getUserInfo();
        mIRCProvider = liveRoomProvider.getIrcControllerProvider();
        mRtcBridge = liveRoomProvider.getRtcBridge();
        stuId = userInfoProxy.getId();
        stuImg = userInfoProxy.getAvatar();

        String moduleStr = getInitModuleJsonStr();
        mVideoCallHelper = new VideoCallHelper(liveRoomProvider.getDataStorage(), liveRoomProvider.getHttpManager(), moduleStr, mDebugLog);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        // A missing or non-numeric value makes parseInt throw, which is caught below and leaves
        // the field at 0; cpuMax is parsed first, so its failure also leaves rtcQuality at 0.
        try {
            JSONObject jsonObject = new JSONObject(moduleStr);
            String androidCpuMax = jsonObject.optString("androidCpuMax");
            String androidRtcQuality = jsonObject.optString("androidRtcQuality");
            cpuMax = Integer.parseInt(androidCpuMax);
            rtcQuality = Integer.parseInt(androidRtcQuality);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The business object exists only after a call has opened, so nothing is forwarded if none
        // did.
        if (mVideoCallBll != null) {
            mVideoCallBll.onDestroy();
        }

        if (mCreateRtcDispose != null && !mCreateRtcDispose.isDisposed()) {
            mCreateRtcDispose.dispose();
            mCreateRtcDispose = null;
        }
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);

        if (mVideoCallBll != null) {
            mVideoCallBll.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mVideoCallBll != null) {
            mVideoCallBll.onPause();
        }
    }

    @Override
    public void onMessage(String type, String content) {
        // In training mode only "video_mic_f" topics are accepted, otherwise only "video_mic";
        // every other type passes both guards.
        if (isInTrainingMode() && TextUtils.equals(type, "video_mic")) {
            return;
        }
        if (!isInTrainingMode() && TextUtils.equals(type, "video_mic_f")) {
            return;
        }
        mDebugLog.d("onMessage : " + content);
        if (TextUtils.equals(type, "video_mic") || TextUtils.equals(type, "video_mic_f")) {
            // JSON is parsed on the io scheduler, and state changes only on the main thread.
            // Malformed content or a missing payload goes to the error consumer, which logs it.
            Single.create(new SingleOnSubscribe<VideoCallTopic>() {
                @Override
                public void subscribe(@NonNull SingleEmitter<VideoCallTopic> emitter) throws Exception {
                    JSONObject object = new JSONObject(content);
                    JSONObject dataObj = null;
                    // The payload sits under a key equal to the message type.
                    if (TextUtils.equals(type, "video_mic")) {
                        dataObj = object.optJSONObject("video_mic");
                    } else {
                        dataObj = object.optJSONObject("video_mic_f");
                    }
                    if (dataObj != null) {
                        VideoCallTopic videoCallTopic = new VideoCallTopic();
                        videoCallTopic.from = dataObj.optString("from");
                        videoCallTopic.interactId = dataObj.optString("interactId");
                        videoCallTopic.open = dataObj.optBoolean("open");
                        videoCallTopic.rtcPushArea = dataObj.optInt("rtcPushArea");
                        videoCallTopic.orderType = dataObj.optInt("orderType");
                        JSONArray data = dataObj.optJSONArray("data");
                        // The user list is filled only for open topics with a "data" array;
                        // otherwise users stays null and hasSelf false.
                        if (videoCallTopic.open && data != null) {
                            List<StudentEntity> users = new ArrayList<>();
                            boolean hasSelf = false;
                            for (int i = 0; i < data.length(); i++) {
                                // An element that is not an object yields null here, so the next
                                // call throws and the whole message goes to the error consumer.
                                JSONObject jsonObject = data.optJSONObject(i);
                                StudentEntity studentEntity = new StudentEntity(jsonObject.optString("id"), jsonObject.optString("name"));
                                studentEntity.setOnMic(jsonObject.optBoolean("isOnMic", false));
                                studentEntity.setClassName(jsonObject.optString("className", ""));
                                studentEntity.setMp4url(jsonObject.optString("mp4url", ""));
                                studentEntity.setBeginTime(jsonObject.optInt("beginTime"));
                                studentEntity.setDuration(jsonObject.optInt("duration"));
                                users.add(studentEntity);
                                // hasSelf becomes true when any entry's id equals this student's
                                // id; an empty student id never matches.
                                if (!TextUtils.isEmpty(stuId) && studentEntity.getId().equals(stuId)) {
                                    hasSelf = true;
                                }
                            }
                            videoCallTopic.users = users;
                            videoCallTopic.hasSelf = hasSelf;
                        }
                        emitter.onSuccess(videoCallTopic);
                    } else {
                        emitter.onError(new RuntimeException("data is null"));
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoCallTopic>() {
                @Override
                public void accept(VideoCallTopic videoCallTopic) throws Exception {

                    // mVideoCallTopic is only ever stored for open topics, so when it is set the
                    // comparison just checks whether the incoming topic closes the call. Stored
                    // null and incoming open: store it, call videoCallOn, then videoCallChoose.
                    // Stored open and incoming open: only videoCallChoose with the new list. Any
                    // incoming close: videoCallOff and clear.
                    if (mVideoCallTopic != null) {
                        if (mVideoCallTopic.open != videoCallTopic.open) {
                            if (videoCallTopic.open) {
                                mVideoCallTopic = videoCallTopic;
                                videoCallOn(videoCallTopic.interactId, videoCallTopic.from, videoCallTopic.rtcPushArea);
                            } else {
                                videoCallOff(videoCallTopic.interactId);
                                mVideoCallTopic = null;
                            }
                        }
                    } else {
                        if (videoCallTopic.open) {
                            mVideoCallTopic = videoCallTopic;
                            videoCallOn(videoCallTopic.interactId, videoCallTopic.from, videoCallTopic.rtcPushArea);
                        } else {
                            // A close is handled even when no call was opened; videoCallOff copes
                            // with a missing view and business object and still ends the plugin.
                            videoCallOff(videoCallTopic.interactId);
                            mVideoCallTopic = null;
                        }
                    }
                    // Every open topic, including the one that just opened the call, passes its
                    // selection on after videoCallOn, so the business object exists before it
                    // receives the user list.
                    if (videoCallTopic.open) {
                        mVideoCallTopic = videoCallTopic;
                        videoCallChoose(videoCallTopic.interactId, videoCallTopic.orderType, videoCallTopic.users, videoCallTopic.hasSelf);
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mDebugLog.d("onMessage error : " + Log.getStackTraceString(throwable));
                }
            });

        } else if (TextUtils.equals(type, "video_mic_info") || TextUtils.equals(type, "video_mic_notice")) {
            Single.create(new SingleOnSubscribe<VideoCallNotice>() {
                @Override
                public void subscribe(SingleEmitter<VideoCallNotice> emitter) throws Exception {
                    JSONObject jsonObject = new JSONObject(content);
                    VideoCallNotice videoCallNotice = new VideoCallNotice();
                    videoCallNotice.type = jsonObject.optString("type");
                    videoCallNotice.status = jsonObject.optInt("status");
                    videoCallNotice.from = jsonObject.optString("from");
                    videoCallNotice.interactId = jsonObject.optString("interactId");
                    videoCallNotice.handNum = jsonObject.optInt("handNum");
                    emitter.onSuccess(videoCallNotice);

                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoCallNotice>() {
                @Override
                public void accept(VideoCallNotice videoCallNotice) throws Exception {

                    // Status 3 carries the raised-hand count; for example 0 then 5 forwards 5, and
                    // a repeated 5 is dropped. Status 8 means the teacher left; other statuses are
                    // ignored.
                    if (videoCallNotice.status == 3) {
                        if (videoCallNotice.handNum != lastHandNum) {
                            handNumChange(videoCallNotice.handNum);
                            lastHandNum = videoCallNotice.handNum;
                        }

                    } else if (videoCallNotice.status == 8) {
                        teacherQuit();
                    }

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mDebugLog.d("onMessage error : " + Log.getStackTraceString(throwable));
                }
            });

        } else if (TextUtils.equals(type, "mode")) {
            // The new mode is read from room data, not from the message content.
            String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
            if (!TextUtils.equals(mode, mCurrentMode)) {
                mCurrentMode = mode;
                if (mVideoCallBll != null) {
                    mVideoCallBll.onModeChange();
                }
                // A mode change ends the plugin only when a call view exists.
                if (mVideoCallView != null) {
                    mLiveRoomProvider.removeView(mVideoCallView);
                    destroySelf();
                }
            }
        }

    }

    protected void onModeChange() {
        if (mVideoCallBll != null) {
            mVideoCallBll.onModeChange();
        }
    }

    /**
     * Each call builds a fresh view and business object. The business object is built around the
     * view, and the view is attached before the business object starts the call.
     */
    protected void videoCallOn(String interactId, String from, int rtcPushArea) {
        mDebugLog.d("videoCallOn interactId = " + interactId + " , from = " + from + " , rtcPushArea = " + rtcPushArea);
        mRtcPushArea = rtcPushArea;

        mVideoCallView = createAndSetupView();
        mVideoCallBll = createVideoCallBll(mVideoCallView);
        addView(mVideoCallView);
        mVideoCallBll.videoCallOn(interactId, from);
        mBusinessLog.snoReceive(interactId, "topic");
    }

    /**
     * Stops the business object, hides and detaches the view, logs the end and destroys the
     * driver, in that order.
     */
    protected void videoCallOff(String interactId) {
        mDebugLog.d("videoCallOff interactId = " + interactId);
        if (mVideoCallBll != null) {
            mVideoCallBll.videoCallOff(interactId);
        }
        if (mVideoCallView != null) {
            mVideoCallView.off();
            mLiveRoomProvider.removeView(mVideoCallView);
        }
        mBusinessLog.snoReceiveOver(interactId, "topic");
        destroySelf();
    }

    /**
     * Ignored until a call has opened.
     */
    protected void handNumChange(int handNum) {
        if (mVideoCallBll != null) {
            mVideoCallBll.videoCallHandNum(handNum);
        }
    }

    /**
     * The log entry is written even when no business object exists.
     */
    protected void videoCallChoose(String interactId, int orderType, List<StudentEntity> users, boolean hasSelf) {
        mDebugLog.d("videoCallChoose interactId = " + interactId + " , orderType = " + orderType + " , hasSelf = " + hasSelf);
        if (mVideoCallBll != null) {
            mVideoCallBll.videoCallChoose(interactId, orderType, users, hasSelf);
        }
        mBusinessLog.snoReceiveOnMic(interactId, "topic", hasSelf);


    }

    protected void teacherQuit() {
        if (mVideoCallBll != null) {
            mVideoCallBll.teacherQuit();
        }
    }

    /**
     * The primary flag comes from room data, the interaction id from the stored topic when one is
     * set, and the "video_call_close_avatar" temp flag hides the avatar.
     */
    protected BaseVideoCallView createAndSetupView() {
        WeakReference<Context> mWeakContext = mLiveRoomProvider.getWeakRefContext();
        boolean isPrimary = LiveBussUtil.isPrimary(mLiveRoomProvider.getDataStorage());
        VideoCallView videoCallView = new VideoCallView(mWeakContext.get(), isPrimary, false, mBusinessLog);
        if (mVideoCallTopic != null) {
            videoCallView.setInteractionId(mVideoCallTopic.interactId);
        }
        boolean closeAvatar = mLiveRoomProvider.getDataStorage().getTempData().getBoolean("video_call_close_avatar");
        if (closeAvatar) {
            videoCallView.setCloseAvatar();
        }
        return videoCallView;
    }

    /**
     * Places the view in the "ppt" region; subclasses choose other regions.
     */
    protected void addView(BaseVideoCallView videoCallView) {
        mLiveRoomProvider.addView(this, videoCallView, "student_view", new LiveViewRegion("ppt"));
    }

    /**
     * Record-live rooms get the record variant; otherwise the base business object also receives
     * the module JSON, the stored topic and the isQuality flag.
     */
    protected IVideoCallAction createVideoCallBll(BaseVideoCallView videoCallView) {
        IVideoCallAction videoCallAction;
        if (isRecordLive()) {
            videoCallAction = new VideoCallBllRecord(this, videoCallView, mLiveRoomProvider,
                    mVideoCallHelper, mDebugLog, mBusinessLog);
        } else {
            VideoCallBllBase bll = new VideoCallBllBase(this, videoCallView, mLiveRoomProvider,
                    mInitModuleJsonStr, mVideoCallHelper, mDebugLog, mBusinessLog, mVideoCallTopic);
            bll.setQuality(isQuality());
            videoCallAction = bll;
        }
        return videoCallAction;
    }

    /**
     * True only when the opening topic carried rtcPushArea 1.
     */
    public boolean needRtcCover() {
        return mRtcPushArea == 1;
    }

    /**
     * Sets player volume to 100 when opening and 0 when closing, tagged with this caller.
     */
    public void openRtmpVolume(boolean open) {
        PlayerActionBridge.setVolume(getClass(), open ? 100 : 0, open ? 2 : 1, "VideoCallDriver_openRtmpVolume");
    }

    protected String getRTCBusinessTag() {
        return "video_call";
    }

    /**
     * 高清、标清模式
     */
    public boolean isQuality() {
        // Returns false here, so the base business object is built with setQuality(false).
        return false;
    }

    /**
     * Builds a status-6 notice of type "125" describing the student and whether linking is
     * allowed, then sends it on the channel chosen by unionTarget.
     */
    public void requestMicro(int applyNum, int linkNum, int network, String unionTarget, int isNew, int isContinue, int recommended, String tutorName, String cName, String interacteId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "125");
            jsonObject.put("status", 6);
            jsonObject.put("id", this.stuId);
            jsonObject.put("name", StuNameUtil.getShowName());
            jsonObject.put("image", this.stuImg);
            jsonObject.put("linkNum", linkNum);
            jsonObject.put("applyNum", applyNum);
            jsonObject.put("network", network);
            jsonObject.put("isNew", isNew);
            jsonObject.put("isContinue", isContinue);
            jsonObject.put("recommended", recommended);
            jsonObject.put("tutorName", tutorName);
            jsonObject.put("className", cName);
            double cpuRatio = CpuUsage.getCpuInfo().appCpuRatio;
            // The app CPU ratio is scaled by 100 and truncated, so 0.423 becomes 42.
            int endCpuRatio = (int) (cpuRatio * 100);
            boolean isCpu = cpuMax > 0 && endCpuRatio <= cpuMax;
            boolean isQuality = network <= rtcQuality;
            // Linking is enabled only when CPU and network both pass: with cpuMax 60 and
            // rtcQuality 3, a CPU of 42 with network 2 gives 1, and network 4 gives 0.
            int isEnableLink = isCpu && isQuality ? 1 : 0;
            jsonObject.put("isEnableLink", isEnableLink);
            // A unionTarget starting with "f" goes to the counselor; anything else, null included,
            // goes to the main channel.
            if (unionTarget != null && unionTarget.startsWith("f")) {
                mIRCProvider.sendNoticeToCounselor(jsonObject.toString());
            } else {
                mIRCProvider.sendNoticeToMain(jsonObject.toString());
            }
            mDebugLog.d("举手：" + jsonObject.toString());
            mBusinessLog.snoRaiseHand(interacteId, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending is logged as an unsuccessful raise.
            mBusinessLog.snoRaiseHand(interacteId, false);
            mDebugLog.d("举手错误 " + Log.getStackTraceString(e));
        }

    }

    /**
     * Sends a status-7 notice of type "125" carrying only the student id.
     */
    public void giveUpMicro(String unionTarget, String interactId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "125");
            jsonObject.put("status", 7);
            jsonObject.put("id", this.stuId);
            // The give-up is logged before sending, so it is recorded even if sending throws.
            mBusinessLog.snoGiveup(interactId);
            if (unionTarget != null && unionTarget.startsWith("f")) {
                mIRCProvider.sendNoticeToCounselor(jsonObject.toString());
            } else {
                mIRCProvider.sendNoticeToMain(jsonObject.toString());
            }
            mDebugLog.d("取消举手" + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mDebugLog.d("取消举手错误", Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the room mode on every call, so it follows mode changes.
     */
    public boolean isInTrainingMode() {
        return LiveBussUtil.isInTraningMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * True only in class mode for a new record-live plan; any exception while reading plan data
     * gives false, which selects the base business object.
     */
    private boolean isRecordLive() {
        try {
            boolean isNewRecord = mLiveRoomProvider.getDataStorage().getPlanInfo().isNewRecordLive();
            return LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode()) && isNewRecord;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
