/*
 * Runs a group-class room for the local student on top of a shared RTC team server. It tracks the
 * student's own camera and microphone state, shows permission and mute prompts, tells teammates
 * about state changes by peer messages, and reports speech to a configured endpoint before playing
 * an energy animation. The constructor pulls group info from the shared data storage and registers
 * two plugin-event observers. initRtcTeamServer creates mTeamServer, which the mute paths use, and
 * onDestroy tears the server and the observers down. Group membership lives in mGroupsInfo, which
 * getGroupHonorData, onCheckPermission and the divide-group event refresh, and which the sync
 * methods read to pick recipients. Speech reports for one interaction id are merged through
 * reportSpeakHashMap, so a voice report and a gesture report can share one request.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.TeamRtcServerManager;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.RtcServer;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.GroupClassProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for group-class logic, parameterised by the per-user RTC status type T and the student view
 * type V. getInstanceOfT reads T from the runtime class's generic superclass. So getUserRtcStatus
 * works only when the runtime class's direct superclass is this type with T bound. For an instance
 * created directly, getGenericSuperclass returns a plain Class and the cast throws
 * ClassCastException.
 */
public class BaseTeamGroupClassBll<T extends GroupClassUserRtcStatus, V extends StudentView> implements ViewModelListener, GroupClassListener<T> {
    /**
     * Log tag for the XesLog speech-report traces and for the LiveException that wraps
     * report-building errors.
     */
    public static final String TAG = "group3v3";
    /**
     * 学生本人的id，tag
     */
    protected final long myStuId;
    protected ILiveLogger mDLLogger;
    protected ILiveRoomProvider mLiveRoomProvider;
    protected Context mContext;
    protected BaseLivePluginDriver mDriver;
    /**
     * 用来存储一些数据，是否是限制模式等等
     * 提供给UI改变的依据条件
     */
    protected DataStorage mDataStorage;
    protected IGroupClassFrameView<V> iGroupClassView;
    protected LiveHttpAction mLiveHttpManager;
    /**
     * 对号入座的wrapper
     */
    protected String rtcBusinessTag;

    /**
     * Set by onDestroy. The divide-group observer and showAnimAndUpdate check it and do nothing
     * once it is true.
     */
    protected boolean destroy;
    /**
     * Null until initRtcTeamServer runs, and created at most once per instance. muteSelf,
     * muteSelfExcludeNetStream and muteOther check it for null. enableAudioNetStream and
     * enableVideoNetStream dereference it on the path where no active server is found.
     */
    protected RtcServer mTeamServer;
    /**
     * Current group and source of teammate ids for syncGroupRtcState and muteSelfExcludeNetStream.
     * getGroupHonorData overwrites it on every call, and onCheckPermission overwrites it with its
     * argument, which may be null.
     */
    protected GroupHonorGroups3v3 mGroupsInfo;
    /**
     * 权限
     */
    protected PermissionPopupWindow permissionPopupWindow;
    protected RtcItemPopupWindow popupWindow;
    protected ConfirmAlertDialog confirmAlertDialog;
    protected String mInitModuleJsonStr;
    protected DLLoggerToDebug loggerToDebug;
    protected GroupClassShareData mGroupClassShareData;
    /**
     * Pending speech reports keyed by interaction id. An entry lives from the first reportSpeak
     * call for that id until both the voice and gesture parts have gone out in one send, or a late
     * call after sending removes it.
     */
    private HashMap<String, ReportSpeak> reportSpeakHashMap = new HashMap<>();
    private BaseTeamGroupClassBll<T, V>.VideoRateChangeEvent videoRateChangeEvent;
    /**
     * Last smooth mode applied. It starts at the normal mode, so an initial event carrying the
     * normal mode is dropped as a duplicate and onSmoothChange is not called for it.
     */
    protected int mSmoothMode = PlayerConstants.SMOOTH_MODE_NORMAL;
    public boolean isStartMonitor;
    /**
     * When true, the report sent by reportSpeak(String, String) does not forward its result to
     * ResultViewBridge. setGesture turns it on, and nothing in this class turns it off.
     */
    public boolean isAiGesture = false;
    /**
     * Guards reportSpeak(String, String) so that it sends at most one report per instance; nothing
     * in this class resets it.
     */
    protected boolean reportedSpeech = false;
    /**
     * 权限检查器是否可用
     */
    boolean isPermissionEnable = true;

    /**
     * Created on the first mute change that reaches the save step, and bound to the own status
     * object fetched at that moment; later calls reuse it.
     */
    private RTCLocalCtrlSaveHelper ctrlSaveHelper;

    /**
     * mDataStorage is read first because the share data and myStuId come from it.
     * getGroupHonorData then needs it before initEvent registers observers that call it again.
     * mContext comes from a weak reference and may be null; permissionCheck returns early in that
     * case.
     */
    public BaseTeamGroupClassBll(BaseLivePluginDriver mDriver, IGroupClassFrameView iGroupClassFrameView,
                                 String businessTag, String initString, ILiveRoomProvider roomProvider) {
        this.mDriver = mDriver;
        this.iGroupClassView = iGroupClassFrameView;
        this.rtcBusinessTag = businessTag;
        this.mDataStorage = roomProvider.getDataStorage();

        this.mLiveRoomProvider = roomProvider;
        this.mContext = roomProvider.getWeakRefContext().get();
        this.mDLLogger = roomProvider.getDLLogger();
        this.mInitModuleJsonStr = initString;
        this.mLiveHttpManager = roomProvider.getHttpManager();
        this.loggerToDebug = new DLLoggerToDebug(mDLLogger, getClass().getSimpleName());
        this.mGroupClassShareData = mDataStorage.getGroupClassShareData();

        this.myStuId = XesConvertUtils.tryParseLong(this.mDataStorage.getUserInfo().getId(), 0);

        getGroupHonorData();
        initEvent();
    }

    public RtcServer getTeamServer() {
        return mTeamServer;
    }

    private DivideGroupEvent divideGroupEvent;

    /**
     * The null checks mean repeated calls register each observer only once. onDestroy unregisters
     * both under the same keys.
     */
    private void initEvent() {
        if (divideGroupEvent == null) {
            divideGroupEvent = new DivideGroupEvent();
            PluginEventBus.register(mDriver, "divide_group", divideGroupEvent, false);
        }

        if (videoRateChangeEvent == null) {
            videoRateChangeEvent = new VideoRateChangeEvent();
            PluginEventBus.register(mDriver, "media_player", videoRateChangeEvent);
        }

    }

    /**
     * Reacts only to the smooth_mode operation of media_player events. A repeated mode is ignored.
     * A new mode is stored, passed to onSmoothChange as true only for fluency mode, and triggers a
     * frame update. Events tagged init stop there. Otherwise, switching to a non-fluency mode on a
     * device whose total RAM is below FLUENT_BASIS_RAM shows a warning toast. Example: mSmoothMode
     * is fluency and an event brings normal mode with a tag other than init on a device under the
     * limit; onSmoothChange(false) runs and the toast appears.
     */
    private class VideoRateChangeEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            switch (pluginEventData.getOperation()) {
                case "smooth_mode":
                    int smoothMode = pluginEventData.getInt("smooth_mode");
                    String videoRateTag = pluginEventData.getString("video_rate_tag");
                    if (mSmoothMode == smoothMode) {
                        return;
                    }
                    mSmoothMode = smoothMode;
                    onSmoothChange(PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode);
                    GroupClassActionBridge.updateFrame(getClass());
                    if ("init".equals(videoRateTag)) {
                        return;
                    }
                    if (smoothMode != PlayerConstants.SMOOTH_MODE_FLUENCY && DeviceUtils.getTotalRam(mContext) < GroupClassConfig.FLUENT_BASIS_RAM) {
                        // 不是流畅模式并且内存不足
                        BigLiveToast.showToast("切换至标准模式可能导致视频卡顿。", true);
                    }
                    break;
            }
        }
    }

    /**
     * Hook for subclasses; fluent is true only for the fluency smooth mode. It is empty here.
     */
    protected void onSmoothChange(boolean fluent) {

    }

    protected void initRtcTeamServer(String url) {
        initRtcTeamServer(url, false);
    }

    /**
     * Creates the team server only on the first call; later calls, even with another url or join
     * flag, leave the existing server untouched. The provider is built from the room module looked
     * up by getPlugin() as a string. This instance is registered as view-model listener before
     * joinRoom, so room callbacks have a receiver.
     */
    protected void initRtcTeamServer(String url, boolean isJoin) {
        if (mTeamServer == null) {
            GroupClassProvider p1 = new GroupClassProvider(this.mDriver, mLiveRoomProvider.getModule(getPlugin() + ""), mLiveRoomProvider);
            mTeamServer = new TeamRtcServer(url, rtcBusinessTag, p1, mLiveRoomProvider, mDriver);
            mTeamServer.addVMListener(this);
            mTeamServer.joinRoom(isJoin);
        }

    }

    /**
     * Converts each element to IRtcCommandState through its JSON text; a null array gives an empty
     * list. Elements whose read throws JSONException are printed and skipped, so the result can be
     * shorter than the array. Each element is cast to JSONObject, and a non-object element ends
     * the call with ClassCastException.
     */
    protected ArrayList<IRtcCommandState> getCommandList(org.json.JSONArray array) {
        ArrayList<IRtcCommandState> resultList = new ArrayList<IRtcCommandState>();
        if (array == null) {
            return resultList;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = (JSONObject) array.get(i);
                resultList.add(JsonUtil.jsonToObject(jsonObject.toString(), IRtcCommandState.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * The object must be non-null, since its toString is called directly.
     */
    protected IRtcCommandState getCommandAll(org.json.JSONObject object) {
        return JsonUtil.jsonToObject(object.toString(), IRtcCommandState.class);
    }

    /**
     * 是否是限制模式（看馆模式）
     * false：不是
     * true：是
     */
    protected boolean isFluentMode() {
        // Returns false when the storage is missing; otherwise it delegates to the room data.
        return mDataStorage != null && mDataStorage.getRoomData().isFluentMode();
    }

    /**
     * Destroys the team server first. It then raises the destroy flag, so late divide-group events
     * and energy animations are ignored, and finally unregisters both event observers.
     */
    public void onDestroy() {
        if (mTeamServer != null) {
            mTeamServer.destroy();
        }
        this.destroy = true;

        PluginEventBus.unregister("divide_group", divideGroupEvent);
        PluginEventBus.unregister("media_player", videoRateChangeEvent);

    }

    /**
     * After the group info loads successfully, refreshes mGroupsInfo from the share data and hands
     * the same group info to onGetGroupHonourSuccess. Errors, other operations and everything
     * after destroy are ignored.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (destroy) {
                return;
            }
            String operation = pluginEventData.getOperation();
            switch (operation) {
                case "getGroupHonorOnSuccess":
                    loggerToDebug.d("getGroupHonorOnSuccess");
                    getGroupHonorData();
                    onGetGroupHonourSuccess(mGroupClassShareData.getGroupInfo());
                    break;
                case "getGroupHonorOnError":
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Subclass hook that receives the freshly loaded group info, which may be null if the share
     * data holds none.
     */
    protected void onGetGroupHonourSuccess(GroupHonorGroups3v3 honorGroups3v3) {

    }

    public void setGroupClassFrameView(IGroupClassFrameView iGroupClassFrameView) {
        this.iGroupClassView = iGroupClassFrameView;
    }

    protected void initProperty() {
    }

    /**
     * Skips everything when there is no storage or room data, in the in-training mode, when the
     * anchor view is null, or when the permission checker is disabled. With forceDisable, the
     * popup gets enableDismiss(false) instead of the five-second auto-hide.
     */
    public void checkPermissionTips(View finalView, boolean forceDisable) {
        if (mDataStorage == null || mDataStorage.getRoomData() == null || "in-training".equals(mDataStorage.getRoomData().getMode())) {
            return;
        }
        if (null != finalView) {
            if (isPermissionEnable()) {
                boolean camera = XesPermission.checkPermissionHave(mContext, 201);
                boolean audio = XesPermission.checkPermissionHave(mContext, 202);
                showPermissionPop(finalView, forceDisable, camera, audio);
            }
        }
    }

    /**
     * With both permissions granted, the popup is force-dismissed and nothing is shown. Otherwise
     * the popup is created once and reused. Its placement runs in a post on the anchor view, so
     * the view's window location and size are read after the pending layout pass. The tip text
     * names whichever permissions are missing.
     */
    private void showPermissionPop(View finalView, boolean forceDisable, boolean camera, boolean audio) {
        if (camera && audio) {
            if (null != permissionPopupWindow) {
                permissionPopupWindow.forceDismiss();
            }
            return;
        }
        if (null == permissionPopupWindow) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
        }
        finalView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                finalView.getLocationInWindow(location);
                String tips = null;
                if (!camera && !audio) {
                    tips = "麦克风、摄像头";
                } else {
                    if (!audio) {
                        tips = "麦克风";
                    } else {
                        tips = "摄像头";
                    }
                }
                permissionPopupWindow.initData(tips);
                int left = 0;
                int top = 0;
                if (isPad()) {
                    if (iGroupClassView != null) {
                        AbsStudentView myAbsStudentView = (AbsStudentView) iGroupClassView.getStudentView(myStuId);
                        permissionPopupWindow.getContentView().setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg_up);
                        // Centres the popup horizontally on the own student view and places it
                        // below that view, using the anchor's window position and the student
                        // view's width and height. Example: anchor x 300, popup measured width 200
                        // and view width 120 give left = 300 - (100 - 60) = 260. The popup then
                        // spans 260 to 460 around the view's centre at 360.
                        left = location[0] - ((permissionPopupWindow.getContentView().getMeasuredWidth() / 2) - (myAbsStudentView.getWidth() / 2));
                        top = location[1] + myAbsStudentView.getHeight();
                    } else {
                        permissionPopupWindow.getContentView().setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg_up);
                        // Without a frame view, the popup is centred on the anchor and its top is
                        // placed 1.7 popup heights below the anchor's top. For example, popup
                        // height 100 and anchor y 500 give top 670.
                        left = location[0] - ((permissionPopupWindow.getContentView().getMeasuredWidth() / 2) - (finalView.getWidth() / 2));
                        top = (int) (location[1] + permissionPopupWindow.getContentView().getMeasuredHeight() * 1.7F);
                    }
                } else {
                    // Phone placement: the popup is centred on the anchor and sits directly above
                    // it, with top equal to the anchor y minus the popup height.
                    left = location[0] - ((permissionPopupWindow.getContentView().getMeasuredWidth() / 2) - (finalView.getWidth() / 2));
                    top = location[1] - permissionPopupWindow.getContentView().getMeasuredHeight();
                }
                // When the centred position reaches the left edge and both permissions are
                // missing, the popup moves up by a quarter of its height and switches to the
                // initDataV2 content. When top is at or below zero, it stays as it is.
                if (left <= 0) {
                    if (top > 0 && !camera && !audio) {
                        top = top - (permissionPopupWindow.getContentView().getMeasuredHeight() / 4);
                        permissionPopupWindow.initDataV2(tips);
                    }
                }
                // Any exception from showing is printed and ignored, and the click listener is
                // still attached afterwards. Casting mContext to Activity requires the room
                // context to be an Activity.
                try {
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, left, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tapping the popup runs permissionCheck, which asks for the permissions and
                // resyncs state if they change.
                permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // One shared Runnable means each call first cancels the previous auto-hide, so repeated
        // calls restart the five-second timer. The timer starts now, before the posted placement
        // has run.
        LiveMainHandler.removeCallbacks(hidePermissionDelay);
        if (forceDisable) {
            permissionPopupWindow.enableDismiss(false);
        } else {
            LiveMainHandler.postDelayed(hidePermissionDelay, 5000);
        }
    }

    /**
     * True only in pad mode during the in-class mode; pad mode in any other room mode uses the
     * phone placement.
     */
    protected boolean isPad() {
        return mLiveRoomProvider.getDataStorage().getRoomData().isPadMode()
                && "in-class".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * Kept as a single field so that removeCallbacks can cancel the exact instance posted earlier.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (null != permissionPopupWindow) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    @Override
    public void permissionCheck() {
        if (mContext == null) {
            return;
        }
        final boolean camera = XesPermission.checkPermissionHave(mContext, 201);
        final boolean audio = XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean permission) {
                boolean cameraNow = XesPermission.checkPermissionHave(mContext, 201);
                boolean audioNow = XesPermission.checkPermissionHave(mContext, 202);
                MainClassThreeLog.logVideoPermission(mDLLogger, cameraNow);
                MainClassThreeLog.logAudioPermission(mDLLogger, audioNow);
                if (cameraNow && audioNow) {
                    if (null != permissionPopupWindow) {
                        permissionPopupWindow.forceDismiss();
                    }
                }
                if (camera != cameraNow || audio != audioNow) {
                    onCheckPermission(mGroupsInfo);
                }
            }
        });
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 groupHonorGroups3v3) {
        boolean cameraNow = XesPermission.checkPermissionHave(mContext, 201);
        boolean audioNow = XesPermission.checkPermissionHave(mContext, 202);
        T myRtcStatus = this.getUserRtcStatus(myStuId);
        boolean changed = true;
        if (myRtcStatus.hasCamera() == cameraNow && myRtcStatus.hasMic() == audioNow) {
            changed = false;
        }
        myRtcStatus.setHasCamera(cameraNow);
        myRtcStatus.setHasMic(audioNow);
        if (changed) {
            syncGroupRtcState();
        }
        this.mGroupsInfo = groupHonorGroups3v3;
    }

    /**
     * Sends the own state with STATE_TYPE_2 to every other member of the current group; it does
     * nothing while no group is known.
     */
    public void syncGroupRtcState() {
        if (this.mGroupsInfo != null) {
            long[] allIds = this.mGroupsInfo.getAllIds();
            syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, allIds);
        }
    }

    /**
     * 同步变化状态
     *
     * @param deltaGold
     * @param allIds
     */
    @Override
    public void syncMicState(int action, int deltaGold, long... allIds) {
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, deltaGold, true, allIds);
    }

    /**
     * 同步变化状态
     *
     * @param deltaGold
     * @param allIds
     */
    public void syncMicState(int action, int deltaGold, boolean sdkStatus, long... allIds) {
        GroupHonorStudent groupHonorStudent = getGroupHonorData() == null ? null : getGroupHonorData().getSelfInfo();
        String continueName = "";
        if (groupHonorStudent != null) {
            continueName = groupHonorStudent.getContinueName();
        }
        syncMicState(10127, action, deltaGold, continueName, sdkStatus, allIds);
    }

    /**
     * Builds recipients from the ids. Zero and the own id are skipped, every other id goes into
     * team_mate, and only members whose status has honor data add a nickname. Nothing is sent when
     * no nickname was found. Example: ids {0, own, 11, 12} where only 11 has honor data give
     * team_mate ["11","12"] and one nickname, so one message goes to 11's nickname.
     */
    public void syncMicState(int tpyeGroup, int action, int deltaGold, String continueName, boolean sdkStatus, long... allIds) {
        List<String> nickNames = new ArrayList<>();
        org.json.JSONArray teamMate = new org.json.JSONArray();
        if (allIds != null && allIds.length > 0) {
            for (long studentId : allIds) {
                if (studentId != 0 && myStuId != studentId) {
                    teamMate.put(studentId + "");
                    GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(studentId);
                    if (groupClassUserRtcStatus.getGroupHonorStudent() != null) {
                        nickNames.add(groupClassUserRtcStatus.getGroupHonorStudent().getNickName() + "");
                    }
                }
            }
        }
        if (nickNames.isEmpty()) {
            return;
        }
        syncMicState(tpyeGroup, action, deltaGold, continueName, sdkStatus, nickNames, teamMate);
    }

    /**
     * Assembles the peer message: team_mate, type "10127", and a body with the sender id, gold
     * delta, continueName and action. Actions 1 and 2 are both sent as body type 2 and carry the
     * own audio and video states. Action 4 instead carries a nested JSON string with the own id
     * and status "1", and any other action carries only its type. Recipients are the nickname
     * strings. JSON errors are printed; any other exception goes to the crash reporter and is
     * swallowed.
     */
    public void syncMicState(int tpyeGroup, int action, int deltaGold, String continueName, boolean sdkStatus, List<String> nickNames, org.json.JSONArray teamMate) {
        try {
            JSONObject json = new JSONObject();
            json.put("team_mate", teamMate);
            json.put("type", String.valueOf(10127));
            JSONObject body = new JSONObject();
            body.put("id", myStuId + "");
            body.put("goldcount", deltaGold);
            body.put("continueName", continueName);
            body.put("type", action);
            if (action == 1 || action == 2) {
                body.put("type", 2);
                body.put("status", RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));
                body.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
            } else if (action == 4) {
                JSONObject object = new JSONObject();
                object.put("stuId", myStuId);
                object.put("status", "1");
                body.put("value", object.toString());
            }
            json.put("body", body);
            String[] stuIdArray = new String[nickNames.size()];
            nickNames.toArray(stuIdArray);
            sendPeerMessage(stuIdArray, json.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Single send point for syncMicState, so subclasses can override delivery; it returns whatever
     * the IRC controller reports.
     */
    protected boolean sendPeerMessage(String[] stuId, String content, int msgType) {
        return mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(stuId, content, msgType);

    }

    /**
     * Unlike syncMicState, an id enters team_mate only when its member has honor data, so
     * team_mate and the nickname list match. The body is marked STATE_TYPE_3 with answerStatus 1
     * and carries answer only when it is non-empty. Nothing is sent without recipients. This path
     * calls the IRC controller directly, bypassing sendPeerMessage.
     */
    protected void syncAnswerOption(String answer, long... allIds) {
        try {
            List<String> nickNames = new ArrayList<>();
            JSONObject json = new JSONObject();
            org.json.JSONArray teamMate = new org.json.JSONArray();
            if (allIds != null && allIds.length > 0) {
                for (long studentId : allIds) {
                    if (studentId != 0 && myStuId != studentId) {
                        GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(studentId);
                        GroupHonorStudent groupHonorStudent = groupClassUserRtcStatus.getGroupHonorStudent();
                        if (groupHonorStudent != null) {
                            teamMate.put(studentId + "");
                            nickNames.add(groupHonorStudent.getNickName() + "");
                        }
                    }
                }
            }
            if (nickNames.isEmpty()) {
                return;
            }
            json.put("team_mate", teamMate);
            json.put("type", "10127");
            JSONObject body = new JSONObject();
            body.put("id", myStuId + "");
            body.put("type", TcpAudioStateChange.STATE_TYPE_3);
            if (!XesStringUtils.isEmpty(answer)) {
                body.put("answer", answer);
            }
            body.put("answerStatus", 1);

            json.put("body", body);
            String[] stuIdArray = new String[nickNames.size()];
            nickNames.toArray(stuIdArray);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(stuIdArray, json.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Own audio and video states as RtcStateUtils encodes them; these are the same values
     * syncMicState sends.
     */
    public int getRtcAudioState() {
        return RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId));
    }

    public int getRtcVideoState() {
        return RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId));
    }

    /**
     * Empty listener callbacks follow, for subclasses to override as needed; isVideoAlways reports
     * false here.
     */
    @Override
    public void speakVolume(long stuId, int volume) {

    }

    @Override
    public synchronized T getUserRtcStatus(long stuId) {
        UserRTCStatus userRTCStatus = null;
        userRTCStatus = mLiveRoomProvider.getUserStatus(rtcBusinessTag, stuId, getInstanceOfT());
        return (T) userRTCStatus;
    }

    protected Class<T> getInstanceOfT() {
        // Reads the first type argument of the direct generic superclass.
        ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<T>) parameterizedType.getActualTypeArguments()[0];
    }

    @Override
    public void initAudioState(long stuId) {

    }

    @Override
    public void rtcRoomCreate(IRtcRoom rtcRoom) {

    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int time) {

    }

    @Override
    public void initVideoState(long stuId) {

    }

    @Override
    public boolean isVideoAlways() {
        return false;
    }

    @Override
    public void invalidate(ViewType viewType, long stuId) {

    }

    @Override
    public void enableVideoNetStream(int stuId, boolean enable) {

    }

    /**
     * Writes to the debug logger only when the logger exists and the text is non-empty.
     */
    protected void log2File(String info) {
        if (loggerToDebug != null && !TextUtils.isEmpty(info)) {
            loggerToDebug.d(info);
        }
    }

    /**
     * 监控
     */
    public void monitor(boolean monitor, View view) {
        // Start and end use the same key, with CPU, memory and frame-rate collectors on the given
        // view. isStartMonitor records the last request.
        isStartMonitor = monitor;
        if (isStartMonitor) {
            XesMonitor.startMonitor(
                    "collectiveSpeech",
                    new XesMonitorConfig().addCpu().addMem().addFps(view));
        } else {
            XesMonitor.endMonitor(
                    "collectiveSpeech",
                    new XesMonitorConfig().addCpu().addMem().addFps(view));
        }
    }

    /**
     * 展示圆圈
     *
     * @param id
     */
    public void liveMessageShow(int id) {
        // Passes the id to the message bridge, with this class as sender.
        MessageActionBridge.questionShow(getClass(), id);
    }

    /**
     * 下麦功能设置
     *
     * @param type
     * @param absStudentView
     */
    @Override
    public void showConfirmDialog(int type, AbsStudentView absStudentView, GroupClassListener.IRefreshUICallBack refreshUICallBack) {
        // Each call builds a new dialog and keeps it in confirmAlertDialog for dismissPopupWindow.
        // Type 2 selects one media label and any other type selects the other; the label is
        // inserted into getMuteAudioTips. The cancel-side button carries the close action. It
        // refreshes the UI through the callback when one is given, then calls muteSelf(type,
        // true). No listener is set here for the verify-side button.
        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 6);
        String typeFormat = type == 2 ? "音频" : "视频";
        confirmAlertDialog.initInfo(null, String.format(Locale.getDefault(), getMuteAudioTips(), typeFormat));
        confirmAlertDialog.setVerifyShowText("取消");
        confirmAlertDialog.setCancelShowText("确认关闭");
        confirmAlertDialog.setCancelBtnListener((View v) -> {
            if (refreshUICallBack != null) {
                refreshUICallBack.refreshUI(true);
            }
            muteSelf(type, true, absStudentView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmAlertDialog.showDialog();
    }

    public String getMuteAudioTips() {
        // Must hold exactly one %s, which showConfirmDialog fills with the media label.
        return "关闭自己%s后，无法获得发言能量";
    }

    /**
     * 音频操作使用
     *
     * @param stuId
     * @param isMuted
     * @param sdkAudio
     */
    protected void enableAudioNetStream(long stuId, boolean isMuted, boolean sdkAudio) {
        // Under the live_frame_1v6 config, the active server from TeamRtcServerManager takes the
        // action, mTeamServer is only the fallback, and sdkAudio is not passed on. Otherwise
        // mTeamServer handles the action directly and must already exist. muteSelf passes !mute as
        // isMuted.
        if (RtcCmdUtil.isConfig("live_frame_1v6")) {  // 预加载后使用 预加载的server 操作
            TeamRtcServer activeServer = TeamRtcServerManager.getInstance().getActiveTeamRtcServer();
            if (activeServer != null) {
                activeServer.executeUserAction(stuId, isMuted);
            } else {
                mTeamServer.executeUserAction(stuId, isMuted);

            }
        } else {
            mTeamServer.enableAudioNetStream(stuId, isMuted, sdkAudio);
        }
    }

    protected void enableVideoNetStream(long stuId, boolean isMuted, boolean sdkVideo) {
        // Video counterpart with the same server choice. It uses executeUserAction with a third
        // argument of true under the config, and enableVideoNetStream with sdkVideo otherwise.
        if (RtcCmdUtil.isConfig("live_frame_1v6")) {  // 预加载
            TeamRtcServer activeServer = TeamRtcServerManager.getInstance().getActiveTeamRtcServer();
            if (activeServer != null) {
                activeServer.executeUserAction(stuId, isMuted, true);
            } else {
                mTeamServer.executeUserAction(stuId, isMuted, true);
            }
        } else {
            mTeamServer.enableVideoNetStream(stuId, isMuted, sdkVideo);
        }
    }

    @Override
    public void muteSelf(int action, boolean mute, AbsStudentView absStudentView) {
        // Stores false under the tip key, so the mute confirmation is not offered again for this
        // student, plan and action. For example, student 123, plan 456 and action 2 give the key
        // "mute_tips_key__123_456_2", with the prefix's own underscore plus the format's. Changes
        // happen only with a team server in the in-class mode. Action 1 is video and anything else
        // is audio.
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", myStuId, mDataStorage.getPlanInfo().getId(), action);
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        shareDataManager.put(key, false, 1);
        if (mTeamServer != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            T myRtcStatus = this.getUserRtcStatus(myStuId);
            if (action == 1) {
                // If the legal privacy tip is shown, the video change waits for knowListener and
                // this method returns at once. On that path the save helper and the my_video_open
                // event are skipped. The log, stream change and audit message run inside
                // knowListener instead.
                if (LegalPrivacyTipManager.showDialog(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider, true, new LegalPrivacyTipListener() {
                    @Override
                    public void knowListener() {
                        GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                        enableVideoNetStream(myStuId, !mute, true);
                        auditSendMsg(mute);
                    }
                })) {
                    return;
                }
                GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                enableVideoNetStream(myStuId, !mute, true);
                auditSendMsg(mute);
            } else {
                GroupSpeechLog.sno101_3(mDLLogger, "", !mute);
                enableAudioNetStream(myStuId, !mute, true);
            }

            // Saves the local control state after the change, then announces it on my_video_open
            // with the action and mute flag.
            if (null == ctrlSaveHelper) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(myRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();

            PluginEventData eventData = PluginEventData.obtainData(getClass(), "");
            eventData.putInt("type", action);
            eventData.putBoolean("mute", mute);
            PluginEventBus.onEvent("my_video_open", eventData);
        } else {
            loggerToDebug.d("mRtcRoom is null");
        }
    }

    public void onAudioMute(boolean mute, AbsStudentView absStudentView) {

    }

    public void onVideoMute(boolean mute, AbsStudentView absStudentView) {

    }

    /**
     * 开关本人麦的时候调用这个方法
     */
    @Override
    public void muteSelfExcludeNetStream(int action, boolean mute, AbsStudentView absStudentView) {
        // Updates the own status directly instead of switching a stream: state 0 when muted and 1
        // otherwise. When a group is known, it then tells the group, with STATE_TYPE_1 for video
        // or STATE_TYPE_2 for audio. Only the video branch sends the audit message. The tip key,
        // save helper and event work as in muteSelf. absStudentView must be non-null because it is
        // invalidated.
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", myStuId, mDataStorage.getPlanInfo().getId(), action);
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        shareDataManager.put(key, false, 1);
        if (mTeamServer != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            T myRtcStatus = this.getUserRtcStatus(myStuId);
            if (action == 1) {
                GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                myRtcStatus.setUserVideoState(mute ? 0 : 1);
                if (mGroupsInfo != null) {
                    long[] allIds = mGroupsInfo.getAllIds();
                    if (isMe(myRtcStatus)) {
                        syncMicState(TcpAudioStateChange.STATE_TYPE_1, 0, allIds);
                    }
                }
                auditSendMsg(mute);
            } else {
                GroupSpeechLog.sno101_3(mDLLogger, "", !mute);
                myRtcStatus.setUserAudioState(mute ? 0 : 1);

                if (mGroupsInfo != null) {
                    long[] allIds = mGroupsInfo.getAllIds();
                    if (isMe(myRtcStatus)) {
                        syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, allIds);
                    }
                }
            }
            if (null == ctrlSaveHelper) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(myRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();
            absStudentView.invalidate();
            PluginEventData eventData = PluginEventData.obtainData(getClass(), "");
            eventData.putInt("type", action);
            eventData.putBoolean("mute", mute);
            PluginEventBus.onEvent("my_video_open", eventData);
        } else {
            loggerToDebug.d("mRtcRoom is null");
        }

    }


    @Override
    public void muteOther(int action, boolean mute, UserRTCStatus userRTCStatus, AbsStudentView absStudentView) {
        // Acts only when there is a status and a team server. Action 1 addresses the video stream
        // and any other action addresses audio; the flag passed on is !mute. Under live_frame_1v6
        // the active server is preferred, as in enableAudioNetStream.
        if (userRTCStatus != null && mTeamServer != null) {
            if (RtcCmdUtil.isConfig("live_frame_1v6")) { // 需要预加载后进行修改
                TeamRtcServer activeTeamRtcServer = TeamRtcServerManager.getInstance().getActiveTeamRtcServer();
                if (activeTeamRtcServer != null) {
                    activeTeamRtcServer.executeUserAction(userRTCStatus.getStuId(), !mute, action == 1);
                } else {
                    mTeamServer.executeUserAction(userRTCStatus.getStuId(), !mute, action == 1);
                }
            } else {
                if (action == 1) {
                    mTeamServer.enableVideoNetStream(userRTCStatus.getStuId(), !mute, true);
                } else {
                    mTeamServer.enableAudioNetStream(userRTCStatus.getStuId(), !mute, true);
                }
            }
        }
    }

    /**
     * 检测权限是否存在, 右键菜单相关，弹窗显示
     *
     * @param absStudentView
     */
    @Override
    public void showRtcItemPopupWindow(final int x, final int y, final T rtcStatus, final AbsStudentView absStudentView,
                                       final boolean hasCamera, final boolean hasSCamera) {
        // Returns when popupWindow is unassigned, which this class never assigns itself, or when
        // both of its buttons are hidden. The popup is dismissed before being reshown at x, y on
        // the decor view, and a fresh listener replaces the previous one.
        if (null == popupWindow) {
            return;
        }
        popupWindow.dismiss();
        if (popupWindow.isHideAudioButton() && popupWindow.isHideVideoButton()) {
            return;
        }
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // For the own audio, muting while the tip key is still true opens the confirmation dialog.
        // Unmuting, or muting after muteSelf has stored false, goes straight to muteAudio. Own
        // video has no confirmation. Changes for other users are logged and routed to muteOther,
        // with action 2 for audio and 1 for video.
        UserVideoActionListener userVideoActionListener = new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus userRTCStatus, boolean mute) {
                popupWindow.dismiss();
                if (isMe(userRTCStatus)) {
                    String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", userRTCStatus.getStuId(), mDataStorage.getPlanInfo().getId(), 2);
                    boolean showTips = ShareDataManager.getInstance().getBoolean(key, true, 1);
                    if (showTips && mute) {
                        showConfirmDialog(2, absStudentView, null);
                    } else {
                        muteAudio(mute, absStudentView);
                    }
                } else {
                    MainClassThreeLog.logMuteAudio(mDLLogger, !mute);
                    muteOther(2, mute, userRTCStatus, absStudentView);
                }
            }

            @Override
            public void onMuteVideo(UserRTCStatus userRTCStatus, boolean mute) {
                popupWindow.dismiss();
                if (isMe(userRTCStatus)) {
                    muteVideo(mute, absStudentView);
                } else {
                    MainClassThreeLog.logMuteVideo(mDLLogger, !mute);
                    muteOther(1, mute, userRTCStatus, absStudentView);
                }
            }
        };
        popupWindow.setUserVideoActionListener(userVideoActionListener);
    }

    @Override
    public void showRtcItemPopupWindow(T rtcStatus, AbsStudentView absStudentView, boolean hasCamera, boolean hasSCamera) {

    }

    /**
     * Applies the change through muteSelf, then calls the subclass hook. The confirmation-dialog
     * path calls muteSelf directly, so the hook does not run there.
     */
    public void muteAudio(boolean mute, AbsStudentView absStudentView) {
        muteSelf(2, mute, absStudentView);
        onAudioMute(mute, absStudentView);
    }

    public void muteVideo(boolean mute, AbsStudentView absStudentView) {
        muteSelf(1, mute, absStudentView);
        onVideoMute(mute, absStudentView);
    }

    /**
     * Compares only the student id, and the status must be non-null.
     */
    public boolean isMe(UserRTCStatus userRTCStatus) {
        return userRTCStatus.getStuId() == myStuId;
    }

    public void setGesture() {
        // Stops reportSpeak(String, String) from forwarding results to ResultViewBridge.
        this.isAiGesture = true;
    }

    /**
     * Merge state for one interaction id. typeVoice becomes 1 once a voice report is requested,
     * and gestureType holds the last requested gesture. post turns true when the delayed send has
     * run, and suc counts the parts that send included. httpCallBacks queues callers until the
     * response arrives.
     */
    public static class ReportSpeak {
        public ReportSpeakParams params;
        public Runnable reportSpeakRunnable;
        public int typeVoice = -1;
        public int gestureType = 0;
        public boolean post = false;
        public int suc = 0;
        public ArrayList<HttpCallBack> httpCallBacks = new ArrayList<>();

        public ReportSpeak() {
        }
    }

    /**
     * Sends the voice report at most once per instance. Parameters come from plan, course, user
     * and share data, with 0 as the fallback for non-numeric ids. If building throws, the error
     * goes to the crash reporter and the partly filled parameters are still sent. The callback
     * forwards the response JSON to ResultViewBridge unless isAiGesture is set.
     */
    protected void reportSpeak(String interactionId, String where) {
        if (reportedSpeech) {
            return;
        }
        reportedSpeech = true;
        ReportSpeakParams reportSpeakParams = new ReportSpeakParams();
        try {
            reportSpeakParams.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            CourseInfoProxy courseInfoProxy = mDataStorage.getCourseInfo();
            if (courseInfoProxy != null) {
                reportSpeakParams.setClassId(courseInfoProxy.getClassId());
                reportSpeakParams.setTeamId(courseInfoProxy.getTeamId());
                reportSpeakParams.setCourseId(courseInfoProxy.getCourseId());

            }
            reportSpeakParams.setStuCouId(mDataStorage.getPlanInfo().getStuCouId());
            reportSpeakParams.setBizId(mDataStorage.getPlanInfo().getBizId());
            reportSpeakParams.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            reportSpeakParams.setInteractionId(interactionId);
            reportSpeakParams.setIsPlayback(0);
            reportSpeakParams.setSpeakType(1);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                reportSpeakParams.setPkId(groupClassShareData.getPkId());
            }
            reportSpeakParams.setIsVoice(1);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        reportSpeak(1, reportSpeakParams, where, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (!isAiGesture) {
                    ResultViewBridge.onResultData(this.getClass(), -1, responseEntity.getJsonObject().toString(), false,
                            false, true, interactionId, false);
                }
            }
        });
    }

    /**
     * Type 1 records a voice request; any other type records the gesture type from its parameters.
     * The first call for an id stores its parameters and callback and schedules one send after a
     * random delay. Later calls before that send only add their callback, with their voice or
     * gesture flag already merged. After the send has run, a call removes the entry and sends its
     * own parameters at once. Example: voice at 0 ms with delay 300 and gesture at 100 ms give one
     * request with both parts. A gesture at 500 ms instead goes out alone as reportSpeak2_ plus
     * its type.
     */
    public void reportSpeak(int type, ReportSpeakParams reportSpeakParams, String where, HttpCallBack httpCallBack) {
        final String interactionId = reportSpeakParams.getInteractionId();
        ReportSpeak reportSpeak = reportSpeakHashMap.get(interactionId);
        if (reportSpeak == null) {
            reportSpeak = new ReportSpeak();
            reportSpeakHashMap.put(interactionId, reportSpeak);
        }
        if (type == 1) {
            reportSpeak.typeVoice = 1;
        } else {
            reportSpeak.gestureType = reportSpeakParams.getGestureType();
        }
        int delayMillis = 0;

        // A missing key leaves the delay at 0. A non-numeric value is printed and also leaves 0,
        // because the assignment never happens. With "1000" the delay is drawn from 0 to 999 ms.
        // The delay is computed on every call but used only when a new send is scheduled.
        String speakDelayMaxMs = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakDelayMaxMs");
        if (speakDelayMaxMs != null) {

            try {
                delayMillis = Integer.parseInt(speakDelayMaxMs);
                // 在配置的最大值内随机延迟，最大值不为正时不延迟
                delayMillis = delayMillis > 0 ? new Random().nextInt(delayMillis) : 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        XesLog.dt(TAG, "reportSpeak:type=" + type + ",delay=" + delayMillis + ",post=" + reportSpeak.post);
        if (reportSpeak.reportSpeakRunnable == null) {
            if (httpCallBack != null) {
                reportSpeak.httpCallBacks.add(httpCallBack);
            }
            reportSpeak.params = reportSpeakParams;
            final ReportSpeak finalReportSpeak = reportSpeak;
            reportSpeak.reportSpeakRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs after the delay and reads the entry's current flags, so calls made up
                    // to this moment are included. suc reaching 2 means both parts went out and
                    // the id can be forgotten. With only one part, the entry stays with post set
                    // to true, so a later call for the other part is sent separately.
                    ReportSpeakParams params = finalReportSpeak.params;
                    String where2 = "reportSpeak1";
                    if (finalReportSpeak.typeVoice == 1) {
                        params.setIsVoice(1);
                        finalReportSpeak.suc++;
                        where2 += "_1";
                    }
                    if (finalReportSpeak.gestureType != 0) {
                        params.setGestureType(finalReportSpeak.gestureType);
                        finalReportSpeak.suc++;
                        where2 += "_2";
                    }
                    finalReportSpeak.post = true;
                    if (finalReportSpeak.suc == 2) {
                        reportSpeakHashMap.remove(interactionId);
                    }
                    XesLog.dt(TAG, "reportSpeak:v=" + params.getIsVoice() + ",g=" + params.getGestureType());
                    reportSpeakDelay(where2, params, where, new HttpCallBack() {
                        // Shares the entry's callback list, drains it in arrival order and removes
                        // each callback after calling it.
                        final ArrayList<HttpCallBack> httpCallBacks = finalReportSpeak.httpCallBacks;

                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            XesLog.dt(TAG, "reportSpeak:onPmSuccess=" + httpCallBacks.size() + ",json=" + responseEntity.getJsonObject());
                            while (httpCallBacks.size() > 0) {
                                httpCallBacks.get(0).onPmSuccess(responseEntity);
                                httpCallBacks.remove(0);
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            XesLog.dt(TAG, "reportSpeak:onPmError=" + httpCallBacks.size());
                            while (httpCallBacks.size() > 0) {
                                httpCallBacks.get(0).onPmError(responseEntity);
                                httpCallBacks.remove(0);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            XesLog.dt(TAG, "reportSpeak:onPmFailure=" + httpCallBacks.size());
                            while (httpCallBacks.size() > 0) {
                                httpCallBacks.get(0).onPmFailure(error, msg);
                                httpCallBacks.remove(0);
                            }
                        }
                    });
                }
            };
            AppMainHandler.postDelayed(reportSpeak.reportSpeakRunnable, delayMillis);
        } else {
            if (reportSpeak.post) {
                reportSpeakHashMap.remove(interactionId);
                reportSpeakDelay("reportSpeak2_" + type, reportSpeakParams, where, httpCallBack);
            } else {
                if (httpCallBack != null) {
                    reportSpeak.httpCallBacks.add(httpCallBack);
                }
            }
        }
    }

    /**
     * Posts the parameters as JSON to the speakUrl taken from the module config. A success with a
     * JSON body logs the report as successful, parses the energy result, calls the caller's
     * callback and starts the energy animation. A success without a body does none of these.
     * Failure and error both log an unsuccessful report, and error also writes its message to the
     * debug log.
     */
    public void reportSpeakDelay(String reportSpeakWhere, final ReportSpeakParams reportSpeakParams, final String where, HttpCallBack httpCallBack) {
        XesLog.dt(TAG, "reportSpeakDelay:where=" + reportSpeakWhere + ",s=" + reportSpeakHashMap.size());
        String speakUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        mLiveHttpManager.sendJsonPost(speakUrl, reportSpeakParams, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                boolean b = responseEntity != null && responseEntity.getJsonObject() != null;
                if (b) {
                    reportSpeakSno(reportSpeakParams, true, where);
                    ReportSpeakEntity entity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), ReportSpeakEntity.class);
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    showAnimAndUpdate(entity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                reportSpeakSno(reportSpeakParams, false, where);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                reportSpeakSno(reportSpeakParams, false, where);
                String msg = "";
                if (responseEntity != null) {
                    msg = responseEntity.getErrorMsg();
                }
                log2File("GroupSpeechBll reportSpeak onPmError: " + msg);
            }
        });
    }

    private void reportSpeakSno(ReportSpeakParams reportSpeakEntity, boolean success, String where) {
        // Logs the outcome with the interaction id and the current pk and group ids from the share
        // data; null parameters log nothing.
        if (reportSpeakEntity != null) {
            GroupSpeechLog.sno100_3(mDLLogger, reportSpeakEntity.getInteractionId(), mDataStorage.getGroupClassShareData().getPkId(),
                    String.valueOf(mDataStorage.getGroupClassShareData().getGroupId()), success, where);
        }
    }

    /**
     * 群组数据
     *
     * @return GroupHonorGroups3v3
     */
    protected GroupHonorGroups3v3 getGroupHonorData() {
        // Re-reads the share data on each call and overwrites both cached fields, so mGroupsInfo
        // changes as a side effect. The returned group may be null.
        mGroupClassShareData = mDataStorage.getGroupClassShareData();
        return mGroupsInfo = mGroupClassShareData.getGroupInfo();
    }

    /**
     * 判断是否是实训模式
     *
     * @return mode
     */
    protected boolean isInTraningMode() {
        // Training mode is the room mode string in-training, the same check checkPermissionTips
        // uses.
        String mode = mDataStorage.getRoomData().getMode();
        return "in-training".equals(mode);
    }

    /**
     * 关闭弹框
     */
    protected void dismissPopupWindow() {
        // Closes both popups and cancels the confirmation dialog. Only the dialog reference is
        // cleared, since the popups are reused later.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (null != confirmAlertDialog) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
    }

    protected int getPlugin() {
        // Default plugin id, turned into a string to look up the room module in initRtcTeamServer;
        // subclasses may override it.
        return 915;
    }

    public boolean isPermissionEnable() {
        return isPermissionEnable;
    }

    public void setPermissionEnable(boolean isPermissionEnable) {
        this.isPermissionEnable = isPermissionEnable;
    }

    public void auditSendMsg(boolean audit) {
        // true reports cameraclosed and false reports rtcready. muteSelf passes its mute flag, so
        // closing the camera reports cameraclosed.
        AuditHelper auditHelper = AuditHelper.getInstance(mLiveRoomProvider.getDataStorage());
        auditHelper.auditStatusChange(false, audit ? "cameraclosed" : "rtcready");
    }

    /**
     * Latest energy popup; a finished popup clears it only if no newer popup has replaced it.
     */
    private PopupWindow popEnergy;

    private void showAnimAndUpdate(ReportSpeakEntity entity) {
        // Shows nothing after destroy, or when the energy is missing or not positive. The 160 by
        // 78 dp popup is non-focusable and centred on the decor view. It scales in with a spring
        // interpolator and holds for 1200 ms after that animation ends. It then fades out over 600
        // ms and is dismissed. onEnergyAdd runs as the fade starts, not after dismissal.
        if (destroy) {
            return;
        }
        if (entity != null && entity.getEnergy() > 0) {
            View popEnergyView = View.inflate(mLiveRoomProvider.getWeakRefContext().get(), R.layout.dialog_group3v3_energy, null);
            View popRoot = popEnergyView.findViewById(R.id.dialog_group3v3_energy_root);
            popEnergyView.findViewById(R.id.dialog_group3v3_energy_image);
            TextView popText = (TextView) popEnergyView.findViewById(R.id.tv_group3v3_energy_text);
            final PopupWindow pop = new PopupWindow(popEnergyView, XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(78), false);
            popEnergy = pop;

            popEnergy.setOutsideTouchable(false);
            popEnergy.setFocusable(false);
            popEnergy.setContentView(popEnergyView);

            // Shows the gain with a plus sign; for example, energy 5 becomes "+5".
            popText.setText(String.format(Locale.getDefault(), "+%d", entity.getEnergy()));

            popEnergy.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // The animation resource must load as a ScaleAnimation, since the result is cast to
            // it.
            ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mLiveRoomProvider.getWeakRefContext().get(), R.anim.anim_group3v3_dialog_scale_in);
            scaleAnimation.setInterpolator(new SpringScaleInterpolator(0.4f));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                            alphaAnimation.setDuration(600);
                            alphaAnimation.setFillAfter(true);
                            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    pop.dismiss();
                                    // Compares identities, so an earlier popup finishing late does
                                    // not clear a newer one.
                                    if (popEnergy == pop) {
                                        popEnergy = null;
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // Clears the scale animation from the root before starting the fade on
                            // it.
                            popRoot.clearAnimation();
                            popRoot.startAnimation(alphaAnimation);

                            onEnergyAdd(entity);
                        }
                    }, 1200);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            popRoot.startAnimation(scaleAnimation);
        }
    }

    /**
     * 上报发言能量
     *
     * @param entity ReportSpeakEntity
     */
    protected void onEnergyAdd(ReportSpeakEntity entity) {
        // Passes the gained energy to PkBridge, with this class as sender; subclasses may override
        // this hook.
        PkBridge.onEnergyAdd(getClass(), 218, entity.getEnergy());
    }

}
