/*
 * Runs the local student's side of a group class over RTC. Group membership is read from shared
 * storage. An RTC token is fetched from the PK id and the channel is joined in class mode. The
 * student's own mic and camera state goes to teammates as peer messages addressed by nickname.
 * Tile taps go through showRtcItemPopupWindow to muteSelf or muteOther, which change streams, save
 * local control state and raise a "my_video_open" event. Speech reports for one interaction id are
 * merged behind a random delay and posted, and an energy popup plays on success. Two event-bus
 * observers, registered in the constructor and removed in onDestroy, feed group-data and
 * smoothness changes to overridable hooks.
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
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.BaseRtcBusinessBll;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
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
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SpringScaleInterpolator;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The generic T is the RTC status type looked up through the RTC bridge, and V is the tile view
 * type of the frame view. getInstanceOfT reads T reflectively, so a concrete subclass must fix T
 * as a class in its extends clause.
 */
public class BaseGroupClassBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseRtcBusinessBll<T> implements GroupClassListener<T> {
    public static final String TAG = "group3v3";
    /**
     * Parsed once from the user id in the constructor. It falls back to 0 when the id is not
     * numeric, and it is the id every sync message excludes from its recipients.
     */
    protected final long myStuId;
    protected BaseLivePluginDriver mDriver;
    /**
     * 分组信息
     */
    protected GroupHonorGroups3v3 mGroupsInfo;
    /**
     * Frame view used to find the local student's tile when placing the permission tip on pads. It
     * can be swapped later through setGroupClassFrameView.
     */
    protected IGroupClassFrameView<V> iGroupClassView;
    protected PermissionPopupWindow permissionPopupWindow;
    /**
     * Per-tile mute menu. It is never created in this class, so showRtcItemPopupWindow does
     * nothing until something else assigns it.
     */
    protected RtcItemPopupWindow popupWindow;
    protected ConfirmAlertDialog confirmAlertDialog;
    private DivideGroupEvent divideGroupEvent;
    /**
     * Created lazily on the first self-mute from the local status object of that moment, then
     * reused to persist the local mic and camera control state.
     */
    private RTCLocalCtrlSaveHelper ctrlSaveHelper;
    /**
     * Holds the energy popup currently animating, so the fade-out callback can dismiss it and
     * clear the field. A newer report replaces the reference.
     */
    private PopupWindow popEnergy;
    private VideoRateChangeEvent videoRateChangeEvent;

    /**
     * Posted with a 5000 ms delay by checkPermissionTips and removed before each new tip, so only
     * the latest tip's timer can hide the popup.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };

    // 自己的音视频状态变化后同步给组内其他人
    private final UserVideoActionListener userVideoActionListener = new UserVideoActionListener() {
        @Override
        public void onMuteAudio(UserRTCStatus status, boolean mute) {
            // Both callbacks ignore the mute flag and send the same type-2 sync. Through the
            // three-argument overload that sync also carries videoStatus, so a single message
            // reports both audio and video. Statuses of other users send nothing.
            if (mGroupsInfo != null) {
                long[] ids = mGroupsInfo.getAllIds();
                if (isMe(status)) {
                    syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, ids);
                }
            }
        }

        @Override
        public void onMuteVideo(UserRTCStatus status, boolean mute) {
            if (mGroupsInfo != null) {
                long[] ids = mGroupsInfo.getAllIds();
                if (isMe(status)) {
                    syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, ids);
                }
            }
        }
    };

    /**
     * Order matters: the group data is read from storage before the observers are registered. A
     * later "getGroupHonorOnSuccess" event then re-reads it, and the data provider must already be
     * available here.
     */
    public BaseGroupClassBll(BaseLivePluginDriver driver, IGroupClassFrameView groupClassView,
                             String channel, String onceId, ILiveRoomProvider provider) {
        super(driver, channel, onceId, provider);

        this.mDriver = driver;
        this.iGroupClassView = groupClassView;
        // Example: an id "12345" gives 12345, while an empty or non-numeric id gives 0.
        myStuId = XesConvertUtils.tryParseLong(provider.getDataStorage().getUserInfo().getId(), 0);
        getGroupHonorData();
        initEvent();
    }

    /**
     * The observer instances are kept in fields because onDestroy must pass the same objects to
     * unregister.
     */
    private void initEvent() {
        divideGroupEvent = new DivideGroupEvent();
        PluginEventBus.register(mDriver, "divide_group", divideGroupEvent, false);
        videoRateChangeEvent = new VideoRateChangeEvent();
        PluginEventBus.register(mDriver, "media_player", videoRateChangeEvent);
    }

    /**
     * Default hook after group data arrives: request the RTC token for the stored PK id.
     * onGetRtcTokenSuccess then joins the channel in class mode.
     */
    protected void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupHonour) {
        getRtcTokenLazy(mGroupClassShareData.getPkId());
    }

    /**
     * No-op hook for subclasses, called when the group request reports an error.
     */
    protected void onGetGroupHonourError() {

    }

    @Override
    protected void getRtcTokenOnError() {

    }

    protected void initProperty() {

    }

    /**
     * Reads the room's fluent-mode flag, and is false when there is no data storage.
     */
    protected boolean isFluentMode() {
        return mDataStorage != null && mDataStorage.getRoomData().isFluentMode();
    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom room) {

    }

    /**
     * Replaces the frame view used for tip placement. It does not re-place a popup that is already
     * showing.
     */
    public void setGroupClassFrameView(IGroupClassFrameView groupClassView) {
        this.iGroupClassView = groupClassView;
    }

    /**
     * Shows a tip above or below the anchor naming the missing device permissions. It is skipped
     * in training mode, and it dismisses any tip when both permissions are held. With
     * disableDismiss the tip stays up; otherwise it hides itself 5000 ms later.
     */
    public void checkPermissionTips(final View finalView, final boolean disableDismiss) {
        // A missing storage or room data is treated like training mode, and no tip is shown.
        if (mDataStorage == null || mDataStorage.getRoomData() == null || "in-training".equals(mDataStorage.getRoomData().getMode())) {
            return;
        }
        if (finalView == null) {
            return;
        }
        // Both permission states are captured here, before the post, so the tip text matches the
        // state at the time of the call even though it is built later.
        final boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        final boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        if (hasCamera && hasMic) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            return;
        }
        // The popup is created once and reused, so later calls only change its text and position.
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new PermissionPopupWindow(mContext);
        }

        // Posting to the anchor runs after it has been laid out, so getLocationInWindow and
        // getWidth return real values.
        finalView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                finalView.getLocationInWindow(location);
                final String des;
                // Picks the text for whichever permissions are missing: both, only the microphone,
                // or otherwise only the camera. Both-held never reaches here because of the early
                // return.
                if (!hasCamera && !hasMic) {
                    des = "麦克风、摄像头";
                } else if (!hasMic) {
                    des = "麦克风";
                } else {
                    des = "摄像头";
                }
                permissionPopupWindow.initData(des);
                int x;
                int y;

                // On a pad in class, the tip sits horizontally centred on the anchor and just
                // below the local student's tile, using the tile's height. Without a frame view it
                // drops by 1.7 times the tip's own height.
                if (isPad()) {
                    if (iGroupClassView != null) {
                        AbsStudentView view = iGroupClassView.getStudentView(myStuId);
                        permissionPopupWindow.getContentView().setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg_up);
                        // The pad branch assumes the frame view returns a tile for myStuId, since
                        // view is used without a null check.
                        x = location[0] - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - view.getWidth() / 2);
                        y = location[1] + view.getHeight();
                    } else {
                        permissionPopupWindow.getContentView().setBackgroundResource(R.drawable.live_business_ps_3v3_hotword_bg_up);
                        x = location[0] - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                        y = (int) (location[1] + permissionPopupWindow.getContentView().getMeasuredHeight() * 1.7f);
                    }
                } else {
                    // Centres the tip over the anchor and puts it directly above. Example: anchor
                    // at x=100 and 80 wide with a 200-wide tip gives x = 100 - (100 - 40) = 40.
                    // With anchor y=600 and a tip 90 high, y = 510.
                    x = location[0] - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                    y = location[1] - permissionPopupWindow.getContentView().getMeasuredHeight();
                }

                // When the centred tip would start at or past the left edge and both permissions
                // are missing, it is lifted by a quarter of its height and the alternate text
                // layout is used. Example: x = -20, height 90 gives y reduced by 22.
                if (x <= 0 && y > 0 && !hasCamera && !hasMic) {
                    y -= permissionPopupWindow.getContentView().getMeasuredHeight() / 4;
                    permissionPopupWindow.initDataV2(des);
                }
                // Requires mContext to be an Activity, because the decor view is the parent for
                // the popup.
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });

        // This runs immediately, not inside the posted block, so the 5000 ms auto-hide starts
        // counting before the tip is actually shown.
        LiveMainHandler.removeCallbacks(hidePermissionDelay);

        // With disableDismiss the popup's own dismissal is turned off, and only forceDismiss in
        // this class can close it.
        if (disableDismiss) {
            permissionPopupWindow.enableDismiss(false);
        } else {
            LiveMainHandler.postDelayed(hidePermissionDelay, 5000);
        }
    }

    /**
     * True only for pad mode while the room mode is "in-class"; a pad in another mode uses the
     * phone layout.
     */
    protected boolean isPad() {
        return mLiveRoomProvider.getDataStorage().getRoomData().isPadMode() && "in-class".equals(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    /**
     * Runs the platform permission flow and re-reads both permissions when it finishes. Own state
     * is re-synced only if either permission actually changed, compared with the snapshot taken
     * first.
     */
    @Override
    public void permissionCheck() {
        if (mContext == null) {
            return;
        }

        // A snapshot from before the request, so a prompt that changes nothing does not trigger a
        // sync.
        final boolean hasCameraBefore = XesPermission.checkPermissionHave(mContext, 201);
        final boolean hasMicBefore = XesPermission.checkPermissionHave(mContext, 202);

        // The callback's back argument is not used; the result comes only from re-checking the
        // permissions.
        PermissionChecker.getStatus(((Activity) mContext), new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean back) {
                boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
                boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
                MainClassThreeLog.logVideoPermission(mDLLogger, hasCamera);
                MainClassThreeLog.logAudioPermission(mDLLogger, hasMic);
                if (hasCamera && hasMic) {
                    if (permissionPopupWindow != null) {
                        permissionPopupWindow.forceDismiss();
                    }
                }

                // The current mGroupsInfo is passed in, so onCheckPermission stores the same group
                // it already had.
                if (hasCameraBefore != hasCamera || hasMicBefore != hasMic) {
                    onCheckPermission(mGroupsInfo);
                }
            }
        });
    }

    // 3v3 检测麦克风和摄像头是否有权限
    @Override
    public void onCheckPermission(GroupHonorGroups3v3 groupHonour) {
        // Mirrors the device permissions into the local RTC status and broadcasts to the group
        // only if either flag flipped. The status for myStuId must exist, since it is used without
        // a null check.
        boolean camera = XesPermission.checkPermissionHave(mContext, 201);
        boolean mic = XesPermission.checkPermissionHave(mContext, 202);
        T status = getUserRtcStatus(myStuId);
        // Computed before the setters below overwrite the flags. Afterwards the comparison would
        // always be equal.
        boolean changeRtc = status.hasCamera() != camera || status.hasMic() != mic;
        status.setHasCamera(camera);
        status.setHasMic(mic);
        if (changeRtc) {
            syncGroupRtcState();
        }
        // Stored after the sync, so that broadcast uses the group held before this call. The first
        // time, when nothing was stored yet, syncGroupRtcState sends nothing.
        mGroupsInfo = groupHonour;
    }

    /**
     * Sends own audio and video state to every member of the stored group, and does nothing when
     * no group is known yet.
     */
    public void syncGroupRtcState() {
        if (mGroupsInfo != null) {
            long[] ids = mGroupsInfo.getAllIds();
            syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, ids);
        }
    }

    /**
     * The interface entry point. It always sends a type-2 message with videoStatus included.
     */
    @Override
    public void syncMicState(int type, int goldCount, long... ids) {
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, goldCount, true, ids);
    }

    /**
     * Uses the fixed mode value 10127, which is the same value the message header writes as its
     * "type".
     */
    public void syncMicState(int type, int goldCount, boolean sendStatus, long... ids) {
        syncMicState(10127, type, goldCount, sendStatus, ids);
    }

    /**
     * Builds one peer message for teammates. Ids that are 0 or equal to myStuId are skipped. Every
     * other id goes into "team_mate", but only ids whose status has honor-student info add a
     * nickname, and the message is addressed to those nicknames. Example: ids {0, 5 (self), 7, 9},
     * where 9 has no info, give team_mate ["7","9"] and recipients [nickname of 7].
     */
    protected void syncMicState(int mode, int type, int goldCount, boolean sendStatus, long... ids) {
        try {
            List<String> nickNames = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // A null or empty ids array leaves the nickname list empty, so the method returns
            // without sending.
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    if (id != 0 && myStuId != id) {
                        jsonArray.put(String.valueOf(id));
                        // Looks up the status each time. A user with no status entry is still
                        // listed in team_mate but receives nothing.
                        if (getUserRtcStatus(id) != null && getUserRtcStatus(id).getGroupHonorStudent() != null) {
                            nickNames.add("" + getUserRtcStatus(id).getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }
            // Nothing is sent when no recipient has a nickname, even if team_mate is non-empty.
            if (nickNames.isEmpty()) {
                return;
            }

            // Ids go into the array as strings, and the header type is the string "10127", not a
            // number.
            jsonObject.put("team_mate", jsonArray);
            jsonObject.put("type", String.valueOf(10127));

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", String.valueOf(myStuId));
            jsonBody.put("type", type);
            jsonBody.put("goldcount", goldCount);
            if (mGroupsInfo != null && mGroupsInfo.getSelfInfo() != null) {
                jsonBody.put("continueName", mGroupsInfo.getSelfInfo().getContinueName());
            }
            jsonObject.put("body", jsonBody);

            // Type 1 attaches the own video state and type 2 the own audio state, plus videoStatus
            // when sendStatus is set. Type 4 attaches a nested JSON string naming this student
            // with status "1". Any other type sends only id, type, goldcount and optionally
            // continueName.
            if (type == 1) {
                jsonBody.put("status", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
            } else if (type == 2) {
                jsonBody.put("status", RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));
                if (sendStatus) {
                    jsonBody.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
                }
            } else if (type == 4) {
                // The value is serialised to a string before being stored, so receivers get a JSON
                // text field rather than a nested object.
                JSONObject content = new JSONObject();
                content.put("stuId", myStuId);
                content.put("status", "1");
                jsonBody.put("value", content.toString());
            }
            // The same nickname list filtered above becomes the recipient array. The final
            // argument 1 is passed through unchanged.
            String[] nickNamesArr = nickNames.toArray(new String[nickNames.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickNamesArr, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void test() {
        if (!AppConfig.DEBUG) {
            return;
        }

        Button button = new Button(mContext);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
                if (selfInfo != null) {
                    long[] ids = mGroupsInfo.getAllIds();
                    String[] arr = new String[]{"学萌", "学徒", "学者"};
                    String name = arr[index % 3];
                    XesLog.d("jjjj", "test button continueName = " + name);
                    selfInfo.setContinueName(name);
                    synContinueNameState("10200", 4, name, ids);
                    index++;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mLiveRoomProvider.addTestButton(button);
    }

    private int index;

    /**
     * Sends the continue-rights level and name to teammates by nickname. The same recipient filter
     * and empty-recipient early return apply as in syncMicState. The header type is the caller's
     * string, and no team_mate list is included in the sent message.
     */
    protected void synContinueNameState(String type, int continueRights, String continueName, long... ids) {
        try {
            List<String> nickNames = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The same filter: ids that are 0 or equal to myStuId are skipped, and only ids with
            // honor-student info become recipients.
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    if (id != 0 && myStuId != id) {
                        jsonArray.put(String.valueOf(id));
                        if (getUserRtcStatus(id) != null && getUserRtcStatus(id).getGroupHonorStudent() != null) {
                            nickNames.add("" + getUserRtcStatus(id).getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }
            if (nickNames.isEmpty()) {
                return;
            }


            // Unlike syncMicState, no "team_mate" field is added.
            jsonObject.put("type", type);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("continueRights", continueRights);
            jsonBody.put("continueName", continueName);
            jsonBody.put("stuId", String.valueOf(myStuId));
            jsonObject.put("body", jsonBody);

            String[] nickNamesArr = nickNames.toArray(new String[nickNames.size()]);
            XesLog.d("jjjjjjj ", getClass().getSimpleName(), " ids = " + Arrays.toString(nickNamesArr), " synContinueNameState jsonObject = " + jsonObject.toString());
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickNamesArr, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Same body as syncMicState but sent to one target name given by the caller. There is no
     * teammate filtering and no team_mate field, so it works even when group info is missing.
     */
    protected void syncMicStateToOther(int type, int goldCount, boolean sendStatus, String target) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", String.valueOf(10127));

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", String.valueOf(myStuId));
            jsonBody.put("type", type);
            jsonBody.put("goldcount", goldCount);
            if (mGroupsInfo != null && mGroupsInfo.getSelfInfo() != null) {
                jsonBody.put("continueName", mGroupsInfo.getSelfInfo().getContinueName());
            }
            jsonObject.put("body", jsonBody);

            if (type == 1) {
                jsonBody.put("status", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
            } else if (type == 2) {
                jsonBody.put("status", RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));
                if (sendStatus) {
                    jsonBody.put("videoStatus", RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
                }
            } else if (type == 4) {
                JSONObject content = new JSONObject();
                content.put("stuId", myStuId);
                content.put("status", "1");
                jsonBody.put("value", content.toString());
            }
            // The target goes straight to sendPeerMessage as a single recipient, so it must
            // already be the receiver's nickname.
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(target, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Tells teammates this student answered, with a type-3 body, answerStatus 1 and the answer
     * when it is non-empty.
     */
    protected void syncAnswerOption(String answer, long... ids) {
        try {
            List<String> nickNames = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    // Stricter than syncMicState: an id goes into team_mate only when its
                    // honor-student info exists, so the list and the recipients always match.
                    if (id != 0 && myStuId != id) {
                        T status = getUserRtcStatus(id);
                        GroupHonorStudent info = status != null ? status.getGroupHonorStudent() : null;
                        if (info != null) {
                            jsonArray.put(String.valueOf(id));
                            nickNames.add("" + info.getNickName());
                        }
                    }
                }
            }
            if (nickNames.isEmpty()) {
                return;
            }

            jsonObject.put("team_mate", jsonArray);
            jsonObject.put("type", String.valueOf(10127));

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", String.valueOf(myStuId));
            jsonBody.put("type", TcpAudioStateChange.STATE_TYPE_3);
            // An empty or null answer omits the field, so receivers see only answerStatus.
            if (!XesStringUtils.isEmpty(answer)) {
                jsonBody.put("answer", answer);
            }
            jsonBody.put("answerStatus", 1);
            jsonObject.put("body", jsonBody);

            String[] nickNamesArr = nickNames.toArray(new String[nickNames.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickNamesArr, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Synchronized on this instance; the RTC bridge looks up the status by business tag, student
     * id and the status class resolved from T.
     */
    @Override
    public synchronized T getUserRtcStatus(long stuId) {
        // The result can be null for unknown ids. The sync methods check for that, but several
        // self paths do not.
        return mLiveRoomProvider.getRtcBridge().getUserStatus(rtcBusinessTag, stuId, getInstanceOfT());
    }

    /**
     * Reads T from the runtime class's direct generic superclass. Example: for a subclass declared
     * with a concrete status type S as its first argument, this returns S.class. If the runtime
     * class does not parameterize its superclass with concrete classes, the cast fails at runtime.
     */
    @Override
    protected Class<T> getInstanceOfT() {
        return (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    protected void onJoinRtcRoom(int result) {

    }

    /**
     * Writes to the debug logger only when one exists and the message is non-empty.
     */
    protected void log2File(String msg) {
        if (loggerToDebug != null && !TextUtils.isEmpty(msg)) {
            loggerToDebug.d(msg);
        }
    }

    /**
     * Mirrors the last value passed to monitor so callers can tell whether sampling is running.
     */
    public boolean isStartMonitor;

    /**
     * Starts or ends CPU, memory and frame-rate sampling under the "collectiveSpeech" key. A fresh
     * config is built for the end call, with the given view for frame rate.
     */
    public void monitor(boolean b, View view) {
        isStartMonitor = b;
        if (b) {
            XesMonitor.startMonitor("collectiveSpeech", new XesMonitorConfig().addCpu().addMem().addFps(view));
        } else {
            XesMonitor.endMonitor("collectiveSpeech", new XesMonitorConfig().addCpu().addMem().addFps(view));
        }

    }

    /**
     * Forwards the hide flag to the message bridge, tagged with the runtime class.
     */
    public void liveMessageShow(int hide) {
        MessageActionBridge.questionShow(getClass(), hide);
    }

    /**
     * Asks for confirmation before turning off own audio (type 2) or video (any other type). The
     * button labelled as confirm-close is wired through the cancel listener, and it refreshes the
     * caller's UI before muting. The other button gets no listener here.
     */
    @Override
    public void showConfirmDialog(final int type, final AbsStudentView student3v3ThreeView, final GroupClassListener.IRefreshUICallBack callBack) {
        // A new dialog is created on every call, replacing any earlier reference.
        // dismissPopupWindow cancels only the latest one.
        confirmAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(),
                false, 6);
        // The tip text from getMuteAudioTips is formatted with the word for audio or video.
        String message = type == 2 ? "音频" : "视频";
        confirmAlertDialog.initInfo(null, String.format(Locale.getDefault(), getMuteAudioTips(), message));
        // The visible labels are swapped against the method names: the verify button says cancel
        // and the cancel button says confirm close, which is why the mute action sits in the
        // cancel listener.
        confirmAlertDialog.setVerifyShowText("取消");
        confirmAlertDialog.setCancelShowText("确认关闭");
        confirmAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.refreshUI(true);
                }
                muteSelf(type, true, student3v3ThreeView);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        confirmAlertDialog.showDialog();
    }

    /**
     * Turns own video (type 1) or audio (any other type) on or off through the RTC room. It then
     * persists the local control state, redraws the tile and raises "my_video_open". It does
     * nothing but log unless a room exists and the mode is "in-class".
     */
    @Override
    public void muteSelf(final int type, final boolean mute, AbsStudentView student3v3ThreeView) {

        // Clearing this per-user, per-plan, per-type flag means the mute confirmation in
        // showRtcItemPopupWindow is shown only once, since it reads the key with a default of
        // true.
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", myStuId, mDataStorage.getPlanInfo().getId(), type);
        ShareDataManager.getInstance().put(key, false, 1);
        // The plan info and room data must be non-null; they are dereferenced before any check.
        if (mRtcRoom != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            final T userRtcStatus = getUserRtcStatus(myStuId);
            // Video goes through the privacy notice first; audio does not.
            if (type == 1) {
                // 埋点
                LegalPrivacyTipListener listener = new LegalPrivacyTipListener() {
                    // Runs the whole video-change sequence after the user acknowledges the privacy
                    // notice: the same steps as the direct path plus persisting, redrawing and the
                    // event.
                    @Override
                    public void knowListener() {
                        GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                        mRtcRoom.enableVideoNetStream(myStuId, !mute, true);
                        if (userVideoActionListener != null) {
                            userVideoActionListener.onMuteVideo(userRtcStatus, userRtcStatus.getUserVideoState() == 0);
                        }
                        auditSendMsg(mute);
                        if (ctrlSaveHelper == null) {
                            ctrlSaveHelper = new RTCLocalCtrlSaveHelper(userRtcStatus);
                        }
                        ctrlSaveHelper.saveLocalRtcCtrlStatus();
                        student3v3ThreeView.invalidate();
                        PluginEventData data = PluginEventData.obtainData(getClass(), "");
                        data.putInt("type", type);
                        data.putBoolean("mute", mute);
                        PluginEventBus.onEvent("my_video_open", data);
                    }
                };

                // When the notice is shown, the change is deferred to the listener and this call
                // returns. Otherwise the code below applies it at once.
                if (LegalPrivacyTipManager.showDialog(mLiveRoomProvider.getWeakRefContext().get(),
                        mLiveRoomProvider, true, listener)) {
                    return;
                }
                // The direct video path for when no privacy notice is needed. It is followed by
                // the shared persist, redraw and event steps after the if/else.
                GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                mRtcRoom.enableVideoNetStream(myStuId, !mute, true);
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteVideo(userRtcStatus, userRtcStatus.getUserVideoState() == 0);
                }
                auditSendMsg(mute);
            } else {
                // Audio is applied directly, and there is no audit message for audio changes.
                GroupSpeechLog.sno101_3(mDLLogger, "", !mute);
                mRtcRoom.enableAudioNetStream(myStuId, !mute, true);
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteAudio(userRtcStatus, userRtcStatus.getUserAudioState() == 0);
                }
            }
            // Shared tail for the direct video path and the audio path. Ordering the persist after
            // the stream change lets it record the updated status.
            if (ctrlSaveHelper == null) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(userRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();
            student3v3ThreeView.invalidate();
            // Subscribers to "my_video_open" receive the type and the requested mute flag, not the
            // resulting status.
            PluginEventData data = PluginEventData.obtainData(getClass(), "");
            data.putInt("type", type);
            data.putBoolean("mute", mute);
            PluginEventBus.onEvent("my_video_open", data);
        } else {
            // Reached when there is no room or the mode is not "in-class", including pad and
            // training modes.
            loggerToDebug.d("mRtcRoom is null");
        }
    }

    /**
     * Like muteSelf, but it only writes the status object (0 = muted, 1 = on) and never touches
     * the RTC network stream or the privacy notice. Callers that manage the stream themselves use
     * this to keep the state and teammates in sync.
     */
    @Override
    public void muteSelfExcludeNetStream(int type, boolean mute, AbsStudentView student3v3ThreeView) {
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", myStuId, mDataStorage.getPlanInfo().getId(), type);
        ShareDataManager.getInstance().put(key, false, 1);
        // The same "in-class" and room precondition as muteSelf applies.
        if (mRtcRoom != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            T userRtcStatus = getUserRtcStatus(myStuId);
            if (type == 1) {
                GroupSpeechLog.sno101_2(mDLLogger, "", !mute);
                // Example: mute=true stores 0, so the listener below sees getUserVideoState() ==
                // 0.
                userRtcStatus.setUserVideoState(mute ? 0 : 1);
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteVideo(userRtcStatus, userRtcStatus.getUserVideoState() == 0);
                }
                auditSendMsg(mute);
            } else {
                GroupSpeechLog.sno101_3(mDLLogger, "", !mute);
                userRtcStatus.setUserAudioState(mute ? 0 : 1);
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteAudio(userRtcStatus, userRtcStatus.getUserAudioState() == 0);
                }
            }
            if (ctrlSaveHelper == null) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(userRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();
            student3v3ThreeView.invalidate();
            PluginEventData data = PluginEventData.obtainData(getClass(), "");
            data.putInt("type", type);
            data.putBoolean("mute", mute);
            PluginEventBus.onEvent("my_video_open", data);
        } else {
            loggerToDebug.d("mRtcRoom is null");
        }

    }


    /**
     * Mutes or unmutes another user's incoming video (type 1) or audio (any other type) locally
     * through the two-argument stream call. The state is set first so the stream flag is derived
     * from it.
     */
    @Override
    public void muteOther(int type, boolean mute, UserRTCStatus userRtcStatus, AbsStudentView student3v3ThreeView) {
        // With no status or no room, the state and stream are left alone, but a non-null view is
        // still redrawn.
        if (userRtcStatus != null && mRtcRoom != null) {
            if (type == 1) {
                userRtcStatus.setUserVideoState(mute ? 0 : 1);
                // Enables the stream only when the new state is 1. Example: mute=false gives state
                // 1, so the stream is enabled.
                mRtcRoom.enableVideoNetStream(userRtcStatus.getStuId(), userRtcStatus.getUserVideoState() == 1);
            } else {
                userRtcStatus.setUserAudioState(mute ? 0 : 1);
                mRtcRoom.enableAudioNetStream(userRtcStatus.getStuId(), userRtcStatus.getUserAudioState() == 1);
            }
        }

        // 更新布局
        if (student3v3ThreeView != null) {
            student3v3ThreeView.invalidate();
        }

        // The shared listener only sends a sync when the status is the local student, so for other
        // users this call sends nothing.
        if (userRtcStatus != null) {
            if (type == 1) {
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteVideo(userRtcStatus, userRtcStatus.getUserVideoState() == 0);
                }
            } else {
                if (userVideoActionListener != null) {
                    userVideoActionListener.onMuteAudio(userRtcStatus, userRtcStatus.getUserAudioState() == 0);
                }
            }
        }
    }

    /**
     * Shows the per-tile mute menu at the given window coordinates. Self actions route to
     * muteAudio or muteVideo, and actions on others route to muteOther. isTeacher and showMask are
     * not used here.
     */
    @Override
    public void showRtcItemPopupWindow(int x, int y, final T userRtcStatus, final AbsStudentView student3v3ThreeView, final boolean isTeacher, boolean showMask) {
        // Returns when no menu has been assigned to this instance.
        if (popupWindow == null) {
            return;
        }

        // Dismissing first prevents stacking if the menu is already open for another tile.
        popupWindow.dismiss();

        // A menu with both buttons hidden would be empty, so it is not shown.
        if (popupWindow.isHideAudioButton() && popupWindow.isHideVideoButton()) {
            return;
        }

        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
        // A new listener is set for each show so the callbacks capture the tile passed to this
        // call.
        popupWindow.setUserVideoActionListener(new UserVideoActionListener() {

            @Override
            public void onMuteAudio(UserRTCStatus status, boolean mute) {
                popupWindow.dismiss();
                if (isMe(status)) {
                    // The same key that muteSelf clears with type 2, so the confirmation appears
                    // only until own audio has been muted once.
                    String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", status.getStuId(), mDataStorage.getPlanInfo().getId(), 2);
                    boolean muteTips = ShareDataManager.getInstance().getBoolean(key, true, 1);
                    // Only a mute while the flag is still set asks for confirmation; unmuting
                    // always applies at once.
                    if (muteTips && mute) {
                        showConfirmDialog(2, student3v3ThreeView, null);
                    } else {
                        muteAudio(mute, student3v3ThreeView);
                    }
                } else {
                    // The log receives the resulting on-state, which is the inverse of mute.
                    MainClassThreeLog.logMuteAudio(mDLLogger, !mute);
                    muteOther(2, mute, status, student3v3ThreeView);
                }
            }

            @Override
            public void onMuteVideo(UserRTCStatus status, boolean mute) {
                popupWindow.dismiss();
                // Own video skips the confirmation dialog. muteSelf may still show the privacy
                // notice.
                if (isMe(status)) {
                    muteVideo(mute, student3v3ThreeView);
                } else {
                    MainClassThreeLog.logMuteVideo(mDLLogger, !mute);
                    muteOther(1, mute, status, student3v3ThreeView);
                }
            }
        });
    }

    /**
     * This overload, without coordinates, is an empty hook for subclasses.
     */
    @Override
    public void showRtcItemPopupWindow(T userRtcStatus, AbsStudentView student3v3ThreeView, boolean isTeacher, boolean showMask) {

    }

    /**
     * Empty hooks run after muteSelf in muteAudio and muteVideo, so overrides see the state after
     * the change.
     */
    protected void onMuteAudio(boolean mute, AbsStudentView absStudentView) {

    }

    protected void onMuteVideo(boolean mute, AbsStudentView absStudentView) {

    }

    /**
     * Type 2 selects the audio branch of muteSelf.
     */
    public void muteAudio(boolean mute, AbsStudentView student3v3ThreeView) {
        muteSelf(2, mute, student3v3ThreeView);
        onMuteAudio(mute, student3v3ThreeView);
    }

    public void muteVideo(boolean mute, AbsStudentView student3v3ThreeView) {
        muteSelf(1, mute, student3v3ThreeView);
        onMuteVideo(mute, student3v3ThreeView);
    }

    /**
     * Compares only the student id with the parsed own id. A null status throws.
     */
    public boolean isMe(UserRTCStatus userRtcStatus) {
        return (userRtcStatus.getStuId() == myStuId);
    }

    /**
     * This base class never keeps video always on.
     */
    @Override
    public boolean isVideoAlways() {
        return false;
    }

    /**
     * Pending speech reports keyed by interaction id, so voice and gesture reports for the same
     * interaction can be merged into one request.
     */
    private HashMap<String, ReportSpeak> reportSpeakHashMap = new HashMap<>();

    /**
     * Merge state for one interaction's speech report.
     */
    public static class ReportSpeak {
        public ReportSpeakParams params;
        /**
         * Set to 1 once a voice report arrives; -1 means none.
         */
        public int typeVoice = -1;
        /**
         * The gesture type from a gesture report; 0 means none.
         */
        public int gestureType = 0;
        /**
         * Becomes true when the delayed runnable has run. After that, new reports for the id are
         * posted directly.
         */
        public boolean post = false;
        /**
         * Counts how many kinds (voice, gesture) were folded into the single request. When it
         * reaches 2, the entry is removed.
         */
        public int suc = 0;
        /**
         * Callbacks collected while waiting. They are all invoked and drained on the merged
         * request's result.
         */
        public ArrayList<HttpCallBack> httpCallBacks = new ArrayList<>();
        /**
         * Created once per entry, and its presence marks that a delayed post is scheduled.
         */
        public Runnable reportSpeakRunnable;
    }

    /**
     * Latches after the first call, so each instance sends at most one voice report through
     * reportSpeak(String, String).
     */
    protected boolean reportedSpeech = false;

    /**
     * Builds voice-report parameters from storage and sends them through the merging path. Its
     * callback forwards the response to the result view unless AI gesture mode is set.
     */
    protected void reportSpeak(final String interactionId, final String whence) {
        // Set before the parameters are built, so a failure building them still counts as
        // reported.
        if (reportedSpeech) {
            return;
        }
        reportedSpeech = true;
        final ReportSpeakParams params = new ReportSpeakParams();
        // Any exception while filling the parameters is reported. Sending continues with whatever
        // fields were set.
        try {
            params.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
            if (courseInfo != null) {
                params.setClassId(courseInfo.getClassId());
                params.setTeamId(courseInfo.getTeamId());
                params.setCourseId(courseInfo.getCourseId());
            }
            params.setStuCouId(mDataStorage.getPlanInfo().getStuCouId());
            params.setBizId(mDataStorage.getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            params.setInteractionId(interactionId);
            params.setIsPlayback(0);
            params.setSpeakType(1);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId((groupClassShareData.getPkId()));
            }
            params.setIsVoice(1);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(new LiveException(TAG, e));
        }
        // Type 1 marks this as the voice part of the merge.
        reportSpeak(1, params, whence, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Read when the response arrives, so calling setGesture before then suppresses the
                // result view.
                if (!isAiGesture) {
                    ResultViewBridge.onResultData(BaseGroupClassBll.this.getClass(), -1, responseEntity.getJsonObject().toString(), false, false, true, interactionId, false);
                }
            }
        });
    }

    /**
     * Suppresses the voice-report result view once setGesture is called. It is never reset here.
     */
    public boolean isAiGesture = false;

    public void setGesture() {
        isAiGesture = true;
    }

    /**
     * Merges voice (type 1) and gesture (any other type) reports for one interaction id. The first
     * report schedules one post after a random delay; a report arriving before that post joins it.
     * A report arriving after the post, for an entry that was not fully merged, is sent on its
     * own. Example: voice at 0 ms with a 1200 ms delay and a gesture at 500 ms give one request
     * with suc = 2. A gesture at 2000 ms instead goes out alone as "reportSpeak2_" plus its type.
     */
    public void reportSpeak(int type, ReportSpeakParams params, String whence, HttpCallBack httpCallBack) {
        final String interactionId = params.getInteractionId();
        // A null interaction id is a valid HashMap key, so all reports without an id share one
        // entry.
        ReportSpeak report = reportSpeakHashMap.get(interactionId);
        if (report == null) {
            report = new ReportSpeak();
            reportSpeakHashMap.put(interactionId, report);
        }
        // Only the kind flag is merged from later calls; the rest of the parameters come from the
        // first call's params object.
        if (type == 1) {
            report.typeVoice = 1;
        } else {
            report.gestureType = params.getGestureType();
        }
        // The configured maximum spreads requests from many clients. Example: "3000" gives a delay
        // from 0 to 2999 ms, and a missing, zero or negative value means no delay.
        String speakDelayMaxMs = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakDelayMaxMs");
        int delay = 0;
        if (speakDelayMaxMs != null) {
            try {
                // A non-numeric value is caught, and the delay stays 0.
                delay = Integer.parseInt(speakDelayMaxMs);
                delay = delay > 0 ? new Random().nextInt(delay) : 0;
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        XesLog.dt(TAG, "reportSpeak:type=" + type + ",delay=" + delay + ",post=" + report.post);
        // The first report for this id stores its callback and parameters and schedules the merged
        // post.
        if (report.reportSpeakRunnable == null) {
            if (httpCallBack != null) {
                report.httpCallBacks.add(httpCallBack);
            }
            // Later merged reports change only typeVoice and gestureType, which the runnable
            // copies onto these stored parameters.
            report.params = params;
            final ReportSpeak finalReportSpeak = report;
            report.reportSpeakRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs on the main handler after the delay and reads the merged flags as they
                    // stand at that moment.
                    ReportSpeakParams params = finalReportSpeak.params;
                    String where = "reportSpeak1";
                    // The where tag records which kinds were merged, such as "reportSpeak1_1_2"
                    // for both.
                    if (finalReportSpeak.typeVoice == 1) {
                        where += "_1";
                        params.setIsVoice(1);
                        finalReportSpeak.suc++;
                    }
                    if (finalReportSpeak.gestureType != 0) {
                        where += "_2";
                        params.setGestureType(finalReportSpeak.gestureType);
                        finalReportSpeak.suc++;
                    }
                    // From here on, new reports for this id bypass the merge and post directly.
                    finalReportSpeak.post = true;
                    // Only a full merge removes the entry. A single-kind entry stays so the other
                    // kind can later be sent and then remove it.
                    if (finalReportSpeak.suc == 2) {
                        reportSpeakHashMap.remove(interactionId);
                    }
                    XesLog.dt(TAG, "reportSpeak:v=" + params.getIsVoice() + ",g=" + params.getGestureType());
                    reportSpeakDelay(where, params, whence, new HttpCallBack() {
                        // Captures the list object, so callbacks added to it before the response
                        // arrives are still drained.
                        final ArrayList<HttpCallBack> httpCallBacks = finalReportSpeak.httpCallBacks;

                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            XesLog.dt(TAG, "reportSpeak:onPmSuccess=" + httpCallBacks.size() + ",json=" + responseEntity.getJsonObject());
                            // Each callback is called and then removed, so none runs twice if this
                            // result path is reached again.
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
            // Even a 0 ms delay is posted rather than run inline, so the post happens after the
            // current call returns.
            AppMainHandler.postDelayed(report.reportSpeakRunnable, delay);
        } else {
            // Before the post, the caller's callback joins the shared list. The flags were already
            // merged above.
            if (report.post == false) {
                if (httpCallBack != null) {
                    report.httpCallBacks.add(httpCallBack);
                }
            } else {
                // After the post, the entry is dropped and this report goes out on its own with
                // the caller's own parameters and callback.
                reportSpeakHashMap.remove(interactionId);
                reportSpeakDelay("reportSpeak2_" + type, params, whence, httpCallBack);
            }
        }
    }

    /**
     * Posts the parameters as JSON to the configured "speakUrl" and logs the outcome. On a
     * response with a JSON body, it passes the response on and plays the energy popup.
     */
    public void reportSpeakDelay(final String where, final ReportSpeakParams params, final String whence, final HttpCallBack httpCallBack) {
        XesLog.dt(TAG, "reportSpeakDelay:where=" + where + ",s=" + reportSpeakHashMap.size());
        // The URL comes from the module's init config each time, so a missing key passes null to
        // the HTTP call.
        String speakUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        mLiveHttpManager.sendJsonPost(speakUrl, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A success without a JSON body is ignored: nothing is logged and the callback is
                // not called.
                boolean suc = (responseEntity != null && responseEntity.getJsonObject() != null);
                if (suc) {
                    reportSpeakSno(params, true, whence);
                    ReportSpeakEntity speakEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), ReportSpeakEntity.class);
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    // Runs after the caller's callback, so a throw there skips the animation.
                    showAnimAndUpdate(speakEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failures and errors are logged as unsuccessful but do not reach the caller's
                // callback. Only the merged wrapper from reportSpeak forwards them.
                super.onPmFailure(error, msg);
                reportSpeakSno(params, false, whence);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                reportSpeakSno(params, false, whence);
                log2File("GroupSpeechBll reportSpeak onPmError: " + (responseEntity != null ? responseEntity.getErrorMsg() : ""));
            }
        });
    }

    /**
     * Logs the report outcome with the PK id and group id from shared storage. The shared data
     * must be non-null when the parameters are present.
     */
    private void reportSpeakSno(ReportSpeakParams param, boolean isSuccess, String where) {
        if (param != null) {
            GroupSpeechLog.sno100_3(mDLLogger, param.getInteractionId(), mDataStorage.getGroupClassShareData().getPkId(), String.valueOf(mDataStorage.getGroupClassShareData().getGroupId()), isSuccess, where);
        }
    }

    /**
     * Starts at normal, so an incoming normal mode on the first event is ignored as unchanged.
     */
    protected int mSmoothMode = PlayerConstants.SMOOTH_MODE_NORMAL;
    /**
     * Handles "smooth_mode" events from the media player. It records changes, notifies subclasses
     * and refreshes the frame, and warns about low memory on a switch away from fluency except
     * during init.
     */
    private class VideoRateChangeEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {

            // Operations other than "smooth_mode" are ignored.
            switch (pluginEventData.getOperation()) {
                case "smooth_mode":
                    // 如果相同， 那就不设置了。
                    int smoothMode = pluginEventData.getInt("smooth_mode");
                    // The tag "init" marks the first setting, which must not show a toast.
                    String videoRateTag = pluginEventData.getString("video_rate_tag");
                    if (mSmoothMode == smoothMode) {
                        return;
                    }

                    mSmoothMode = smoothMode;

                    // Subclasses get true only for the fluency mode constant.
                    onSmoothChange(PlayerConstants.SMOOTH_MODE_FLUENCY == mSmoothMode);

                    // The frame refresh runs before the init check, so the layout updates on init
                    // too.
                    GroupClassActionBridge.updateFrame(getClass());


                    // 初始化时 不提示
                    if ("init".equals(videoRateTag)) {
                        return;
                    }

                    // 如果切成标准 且总内存小于阈值
                    if (smoothMode != PlayerConstants.SMOOTH_MODE_FLUENCY) {
                        // Example: a device whose total RAM is below the configured fluent
                        // threshold, switched away from fluency by a user action, shows the
                        // warning toast.
                        if (DeviceUtils.getTotalRam(mContext) < GroupClassConfig.FLUENT_BASIS_RAM) {
                            BigLiveToast.showToast("切换至标准模式可能导致视频卡顿。", true);
                        }
                    }
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Empty hook for subclasses, called with the new fluency flag after each actual mode change.
     */
    protected void onSmoothChange(boolean fluencyMode) {

    }

    /**
     * Shows a "+N" energy popup centred on the window. It scales in with a spring curve, holds for
     * 1200 ms, then fades over 600 ms and dismisses. The energy bridge is notified as the fade
     * starts.
     */
    private void showAnimAndUpdate(final ReportSpeakEntity parseReportSpeak) {
        // No response or zero or negative energy shows nothing and skips onEnergyAdd.
        if (parseReportSpeak == null || parseReportSpeak.getEnergy() <= 0) {
            return;
        }
        View view = View.inflate(mLiveRoomProvider.getWeakRefContext().get(), R.layout.dialog_group3v3_energy, null);
        final View root = view.findViewById(R.id.dialog_group3v3_energy_root);
        view.findViewById(R.id.dialog_group3v3_energy_image);
        TextView textView = view.findViewById(R.id.tv_group3v3_energy_text);
        // The size is fixed at 160 by 78 dp, and the popup takes no focus.
        popEnergy = new PopupWindow(view, XesDensityUtils.dp2px(160), XesDensityUtils.dp2px(78), false);
        popEnergy.setOutsideTouchable(false);
        popEnergy.setFocusable(false);
        popEnergy.setContentView(view);
        // Example: energy 5 shows "+5".
        textView.setText(String.format(Locale.getDefault(), "+%d", parseReportSpeak.getEnergy()));
        popEnergy.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // The loaded animation resource must be a scale animation, or the cast fails.
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(mLiveRoomProvider.getWeakRefContext().get(), R.anim.anim_group3v3_dialog_scale_in);
        animation.setInterpolator(new SpringScaleInterpolator(0.4f));

        // The fade is chained from the end of the scale-in, so the two animations never overlap.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The 1200 ms pause keeps the number readable before the fade.
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        // fillAfter keeps the view transparent until the popup is dismissed.
                        alphaAnimation.setDuration(600);
                        alphaAnimation.setFillAfter(true);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The field may already point to a newer popup, and that newer one
                                // is the one dismissed here.
                                if (popEnergy != null) {
                                    popEnergy.dismiss();
                                    popEnergy = null;
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        root.clearAnimation();
                        root.startAnimation(alphaAnimation);
                        // Called as the fade begins, so points are credited while the popup is
                        // still fading.
                        onEnergyAdd(parseReportSpeak);
                    }
                }, 1200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        root.startAnimation(animation);
    }

    /**
     * Default energy credit sends the amount to the PK bridge with the constant 218; subclasses
     * may override it.
     */
    protected void onEnergyAdd(ReportSpeakEntity parseReportSpeak) {
        PkBridge.onEnergyAdd(getClass(), 218, parseReportSpeak.getEnergy());
    }

    /**
     * Room data must be non-null, since there is no null guard here.
     */
    protected boolean isInTraningMode() {
        return "in-training".equals(mDataStorage.getRoomData().getMode());
    }

    @Override
    public void enableVideoNetStream(int streamId, boolean enable) {

    }

    @Override
    public void initVideoState(long stuId) {

    }

    @Override
    public void initAudioState(long stuId) {

    }

    /**
     * Closes the tile menu and the permission tip, even one shown with dismissal disabled, and
     * cancels the confirmation dialog. The dialog reference is then cleared.
     */
    protected void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }

        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
    }

    /**
     * After the token arrives, the channel is joined only in class mode. Other modes stay out of
     * the RTC channel.
     */
    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            joinChannel();
        }
    }

    /**
     * If the shared group data or a usable PK id (not 0 or -1) is missing, it asks the group
     * module to fetch it. The reply comes back through DivideGroupEvent and continues to the token
     * request. Otherwise it requests the token directly. It returns false on both paths.
     */
    public boolean checkGroupData(){
        if (mGroupClassShareData == null
                || mGroupClassShareData.getGroupInfo() == null
                || mGroupClassShareData.getPkId() == 0
                || mGroupClassShareData.getPkId() == -1) {
            loggerToDebug.d("BaseGroupClassBll -> 强制获取分组数据");
            // The request goes out on the same "divide_group" bus this class observes, so a
            // "getGroupHonorOnSuccess" reply reaches onGetGroupHonourSuccess.
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));
            return false;
        } else {
            // Uses the stored PK id directly when the data is already complete.
            getRtcTokenLazy(mGroupClassShareData.getPkId());
            return false;
        }
    }

    /**
     * Group data answers: success re-reads storage before calling the hook, so the hook sees fresh
     * data, and error only calls the hook.
     */
    private class DivideGroupEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Other operations on this bus, including the request sent by checkGroupData, are
            // ignored here.
            switch (pluginEventData.getOperation()) {
                case "getGroupHonorOnSuccess":
                    getGroupHonorData();
                    onGetGroupHonourSuccess(mGroupClassShareData.getGroupInfo());
                    break;
                case "getGroupHonorOnError":
                    onGetGroupHonourError();
                    break;
            }
        }
    }

    /**
     * Refreshes both the shared-data reference and the group from storage. Storage must return
     * non-null shared data, since it is used without a check.
     */
    private GroupHonorGroups3v3 getGroupHonorData() {
        mGroupClassShareData = mDataStorage.getGroupClassShareData();
        mGroupsInfo = mGroupClassShareData.getGroupInfo();
        return mGroupsInfo;
    }

    /**
     * Unregisters the same observer instances created in initEvent, after the base class teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("divide_group", divideGroupEvent);
        PluginEventBus.unregister("media_player", videoRateChangeEvent);
    }

    /**
     * Reports "cameraclosed" when muting and "rtcready" otherwise. Only the video paths call this.
     */
    public void auditSendMsg(boolean mute) {
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage())
                .auditStatusChange(false, mute ? "cameraclosed" : "rtcready");
    }

    /**
     * Format pattern whose placeholder receives the audio or video word in showConfirmDialog;
     * subclasses can return a different tip.
     */
    public String getMuteAudioTips() {
        return "关闭自己%s后，无法获得发言能量";
    }
}
