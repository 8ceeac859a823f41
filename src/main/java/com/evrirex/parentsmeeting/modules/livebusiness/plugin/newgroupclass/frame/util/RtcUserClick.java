/*
 * Handles taps on student video tiles in a group class. A tap on the local user's own tile builds
 * a MonitorWindowSmall control window on first use, then shows it on one side of the tile. A tap
 * on anyone else's tile builds an RtcItemPopupWindow with audio and video buttons above the tile.
 * Button presses go to muteSelf or muteOther, which drive the TeamRtcServer through
 * executeUserAction when RtcCmdUtil.s18Config() is true and through the enable*NetStream calls
 * otherwise. setTeamServer must be called before mute actions can reach the server. Open popups
 * are kept per tile so dismissPopupWindow can close them later.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserVideoActionListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.MainClassThreeLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowSmall;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.WindowPosition;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GroupIExtraFunction;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Locale;

public class RtcUserClick implements OnUserClickListener<GroupClassUserRtcStatus> {

    private Context mContext;
    private ILiveRoomProvider mLiveRoomProvider;
    private TeamRtcServer mTeamServer;
    /**
     * Parsed from the user info id, falling back to -1 when it is not a number; isMe and the mute
     * tip keys both depend on it.
     */
    private int myStuId;
    /**
     * Tile-to-popup map: entries are added when a popup is shown and removed on a button press or
     * by dismissPopupWindow.
     */
    private HashMap<AbsStudentView, PopupWindow> studentPopupWindowHashMap = new HashMap<>();
    /**
     * Popup most recently built for another user; each such tap replaces it with a new instance.
     */
    private RtcItemPopupWindow popupWindow;
    private ConfirmAlertDialog confirmAlertDialog;
    /**
     * Built on the first tap on the user's own tile and reused for every later tap.
     */
    private MonitorWindowSmall monitorCtrlWindow;
    /**
     * Created on the first muteSelf call that reaches the server, bound to the user's status at
     * that moment, then reused.
     */
    private RTCLocalCtrlSaveHelper ctrlSaveHelper;
    private ILiveLogger mDLLogger;
    private DLLoggerToDebug loggerToDebug;
    private DataStorage mDataStorage;

    public RtcUserClick(ILiveRoomProvider iLiveRoomProvider) {
        // The context is read from the weak reference once here; showRtcItemPopupWindow later
        // casts it to Activity.
        this.mContext = iLiveRoomProvider.getWeakRefContext().get();
        this.mLiveRoomProvider = iLiveRoomProvider;
        mDataStorage = iLiveRoomProvider.getDataStorage();
        myStuId = XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), -1);
        this.mDLLogger = iLiveRoomProvider.getDLLogger();
        loggerToDebug = new DLLoggerToDebug(iLiveRoomProvider.getDLLogger(), getClass().getSimpleName());
    }

    public void setTeamServer(TeamRtcServer teamServer) {
        this.mTeamServer = teamServer;
    }

    /**
     * stuId must not be null, because it is unboxed to compare with myStuId; the control window
     * and confirm dialog are closed only for the local user.
     */
    public void dismissPopupWindow(Long stuId, AbsStudentView absStudentView) {
        PopupWindow popupWindow = studentPopupWindowHashMap.remove(absStudentView);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (stuId == myStuId) {
            if (monitorCtrlWindow != null) {
                monitorCtrlWindow.hideCtrlWindow();
            }

            if (confirmAlertDialog != null) {
                confirmAlertDialog.cancelDialog();
                confirmAlertDialog = null;
            }
        }
    }

    @Override
    public void onUserClick(final GroupClassUserRtcStatus userRtcStatus, final AbsStudentView studentView) {
        if (isMe(userRtcStatus)) {
            if (monitorCtrlWindow == null) {
                // Module "915" is preferred and "801" is the fallback; face stickers are enabled
                // only when the config value is exactly "1".
                String module = mLiveRoomProvider.getModule("915");
                if (module == null) {
                    module = mLiveRoomProvider.getModule("801");
                }
                String stringValue = LivePluginConfigUtil.getStringValue(module, "hasFaceSticker");
                boolean hasFaceSticker = "1".equals(stringValue);
                monitorCtrlWindow = new MonitorWindowSmall(mContext, loggerToDebug, hasFaceSticker, mLiveRoomProvider, myStuId,
                        ((StudentQualityView) studentView).getIvMonitor());
                monitorCtrlWindow.initView();
                // After a permission check, this listener redraws the tile and the control window.
                // Its audio stream calls are routed to this class so the s18Config switch applies.
                RtcGroupClassListener rtcGroupClassListener = new RtcGroupClassListener(mLiveRoomProvider, this) {
                    @Override
                    public void onCheckPermission(GroupHonorGroups3v3 groupHonorGroups3v3) {
                        super.onCheckPermission(groupHonorGroups3v3);
                        studentView.invalidate();
                        monitorCtrlWindow.refreshCtrlWindowUI();
                    }

                    /**
                     * 兼容老音引接口
                     */
                    @Override
                    protected void enableAudioNetStream(long userId, boolean isOpen, boolean isSyn) {
                        RtcUserClick.this.enableAudioNetStream(userId, isOpen, isSyn);
                    }
                };
                // The server passed here is whatever was set at the first tap, since this whole
                // block runs only once.
                rtcGroupClassListener.setmTeamServer(mTeamServer);
                GroupIExtraFunction mGroupIExtraFunction = new GroupIExtraFunction(mLiveRoomProvider, rtcGroupClassListener, monitorCtrlWindow);
                monitorCtrlWindow.setExtraFunction(mGroupIExtraFunction);
            }
            // Listeners are rebound on every tap because the tile passed in may differ between
            // taps.
            monitorCtrlWindow.setListeners(studentView);
            monitorCtrlWindow.showCtrlWindow(studentView, new WindowPosition() {
                @Override
                public int getWhere() {
                    int[] location = new int[2];
                    studentView.getLocationInWindow(location);
                    // Returns 1 when the tile's left edge is in the right half of the screen, else
                    // 2. For example, with a screen width of 1920 and a tile at x=1000: 1000 >
                    // 960, so it returns 1.
                    if (location[0] > XesScreenUtils.getScreenWidth() / 2) {
                        return 1;
                    }
                    return 2;
                }
            });
        } else {
            // A fresh popup is built per tap, with its buttons reflecting the tile's current audio
            // and video state.
            popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    mDataStorage, userRtcStatus, studentView.isOpenAudio(), studentView.isOpenVideo());
            int[] location = new int[2];
            studentView.getLocationInWindow(location);
            // Centres the popup horizontally over the tile. With a tile at x=400 and width 200,
            // and a popup 300 wide: 400 - (150 - 100) = 350, so the popup spans 350–650 around the
            // tile centre at 500.
            int offsetBottomX = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - studentView.getWidth() / 2);
            // Puts the popup's bottom edge on the tile's top edge. A tile at y=600 with a popup
            // 120 high gives y=480; both offsets need the content view already measured.
            int offsetBottomY = location[1] - popupWindow.getContentView().getMeasuredHeight();
            showRtcItemPopupWindow(offsetBottomX, offsetBottomY, userRtcStatus, studentView, true, true);
        }
    }

    /**
     * 显示弹窗
     */
    public void showRtcItemPopupWindow(int offsetBottomX, int offsetBottomY, final GroupClassUserRtcStatus userRtcStatus, final AbsStudentView absStudentView, boolean audioVisibility, boolean videoVisibility) {
        // Only onUserClick for another user builds a popup, so before that first tap nothing is
        // shown.
        if (this.popupWindow == null) {
            return;
        }
        // Dismissing first keeps the same instance from being shown twice.
        popupWindow.dismiss();
        // When both buttons are hidden, nothing is shown and the map is left unchanged.
        if (popupWindow.isHideAudioButton() && popupWindow.isHideVideoButton()) {
            return; //没必要弹出
        }
        // The offsets are absolute window coordinates on the Activity's decor view.
        popupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, offsetBottomX, offsetBottomY);
        studentPopupWindowHashMap.put(absStudentView, this.popupWindow);
        // Captured so the listener closes the popup it was attached to, even after a later tap
        // replaces the field.
        final RtcItemPopupWindow shownPopupWindow = this.popupWindow;
        this.popupWindow.setUserVideoActionListener(new UserVideoActionListener() {
            @Override
            public void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMute) {
                shownPopupWindow.dismiss();
                studentPopupWindowHashMap.remove(absStudentView);
                if (isMe(userRTCStatus)) {
                    // This builds the same key that muteSelf writes for type 2 (audio) for this
                    // student and plan.
                    String key = String.format(Locale.getDefault(), "%s_%s_%s_%s",
                            "mute_tips_key_",
                            userRTCStatus.getStuId(),
                            mDataStorage.getPlanInfo().getId(),
                            2);
                    // Defaults to true, so the first audio mute asks for confirmation; once
                    // muteSelf stores false, the dialog is skipped.
                    boolean muteTip = ShareDataManager.getInstance().getBoolean(key, true, 1);
                    // Confirmation is asked only when muting; unmuting, or muting after the tip
                    // was cleared, goes straight to muteSelf.
                    if (muteTip && isMute) {
                        {//关闭麦克风提示
                            showConfirmDialog(2, absStudentView, null);
                        }
                    } else {
                        muteSelf(2, isMute, absStudentView);
                    }
                } else {
                    // The logged value is the resulting open state, the inverse of isMute.
                    MainClassThreeLog.logMuteAudio(mDLLogger, !isMute);
                    muteOther(2, isMute, userRTCStatus, absStudentView);
                }
                // The external listener is told after the local handling, for both self and
                // others, even when a confirm dialog is still pending.
                if (userMuteStatelListener != null) {
                    userMuteStatelListener.onMuteAudio(userRTCStatus, isMute);
                }
            }

            @Override
            public void onMuteVideo(UserRTCStatus userRTCStatus, boolean isMute) {
                // Video has no confirmation step, unlike audio.
                shownPopupWindow.dismiss();
                studentPopupWindowHashMap.remove(absStudentView);
                if(isMe(userRTCStatus)) {
                    muteSelf(1, isMute, absStudentView);
                } else {
                    MainClassThreeLog.logMuteVideo(mDLLogger, !isMute);
                    muteOther(1, isMute, userRTCStatus, absStudentView);
                }
                if (userMuteStatelListener != null) {
                    userMuteStatelListener.onMuteVideo(userRTCStatus, isMute);
                }
            }
        });
    }

    /**
     * type 1 is video and any other value is treated as audio; callers pass 1 or 2.
     */
    public void muteSelf(int type, boolean isMute, final AbsStudentView absStudentView) {
        String key = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", myStuId, mDataStorage.getPlanInfo().getId(), type);
        // Clears the tip flag for this user, plan and type, even when the server call below is
        // skipped, so the confirm dialog will not appear again.
        ShareDataManager.getInstance().put(key, false, 1);
        // Acts only when a server is set and the room mode is "in-class"; otherwise it only writes
        // a debug log.
        if (mTeamServer != null && "in-class".equals(mDataStorage.getRoomData().getMode())) {
            // Read before the action; it is used only the first time ctrlSaveHelper is created.
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
            if (type == 1) {
                GroupSpeechLog.sno101_2(mDLLogger, "", !isMute);
                if (RtcCmdUtil.s18Config()) {
                    // The true third argument selects video; the audio branch uses the
                    // two-argument overload.
                    mTeamServer.executeUserAction(myStuId, !isMute, true);
                } else {
                    mTeamServer.enableVideoNetStream(myStuId, !isMute, true);
                }
                // Only video changes report an audit status: "cameraclosed" when muting,
                // "rtcready" when opening.
                auditSendMsg(isMute);
            } else {
                GroupSpeechLog.sno101_3(mDLLogger, "", !isMute);
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeUserAction(myStuId, !isMute);
                } else {
                    mTeamServer.enableAudioNetStream(myStuId, !isMute, true);
                }
            }
            if (ctrlSaveHelper == null) {
                ctrlSaveHelper = new RTCLocalCtrlSaveHelper(userRtcStatus);
            }
            ctrlSaveHelper.saveLocalRtcCtrlStatus();
            // Both audio and video changes are broadcast under "my_video_open", with the type and
            // mute flag as data.
            PluginEventData eventData = PluginEventData.obtainData(getClass(), "");
            eventData.putInt("type", type);
            eventData.putBoolean("mute", isMute);
            PluginEventBus.onEvent("my_video_open", eventData);
        } else {
            loggerToDebug.d("mRtcRoom is null");
        }
    }

    public void muteOther(int type, boolean isMute, UserRTCStatus userRtcStatus, final AbsStudentView absStudentView) {
        // Silently does nothing when either the status or the server is missing.
        if (userRtcStatus != null && mTeamServer != null) {
            if (RtcCmdUtil.s18Config()) {
                // type == 1 selects video on the s18 path.
                mTeamServer.executeUserAction(userRtcStatus.getStuId(), !isMute, type == 1);
            } else {
                if (type == 1) {
                    mTeamServer.enableVideoNetStream(userRtcStatus.getStuId(), !isMute, true);
                } else {
                    mTeamServer.enableAudioNetStream(userRtcStatus.getStuId(), !isMute, true);
                }
            }
        }
    }

    /**
     * 兼容老接口
     */
    protected void enableAudioNetStream(long userId, boolean isOpen, boolean isSyn) {
        if (RtcCmdUtil.s18Config()) {
            mTeamServer.executeUserAction(userId, isOpen);
        } else {
            mTeamServer.enableAudioNetStream(userId, isOpen, isSyn);
        }
    }

    public void showConfirmDialog(final int type, final AbsStudentView absStudentView, final GroupClassListener.IRefreshUICallBack refreshUICallBack) {
        // Stored in the field so dismissPopupWindow can cancel it when the user's own tile goes
        // away.
        confirmAlertDialog = new ConfirmAlertDialog(mContext
                , (Application) mContext.getApplicationContext(), false, 6);
        // type 2 gives the audio word "音频" and anything else the video word "视频", which fills the
        // single %s in the tip.
        String typeStr = type == 2 ? "音频" : "视频";
        confirmAlertDialog.initInfo(null, String.format(Locale.getDefault(), getMuteAudioTips(), typeStr));
        // The labels are swapped relative to the slots: the verify slot reads "cancel", and the
        // cancel slot reads "confirm close" and performs the mute.
        confirmAlertDialog.setVerifyShowText("取消");
        confirmAlertDialog.setCancelShowText("确认关闭");
        confirmAlertDialog.setCancelBtnListener(v -> {
            // The caller's UI is refreshed before muting; callers from the popup pass null.
            if (refreshUICallBack != null) {
                refreshUICallBack.refreshUI(true);
            }
            muteSelf(type, true, absStudentView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        confirmAlertDialog.showDialog();
    }

    public void auditSendMsg(boolean closeCamera) {
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()).auditStatusChange(false, closeCamera ? "cameraclosed" : "rtcready");
    }

    public boolean isMe(UserRTCStatus userRTCStatus) {
        // Compares a long stuId with the int myStuId; when the id failed to parse (-1), only a
        // stuId of -1 would match.
        return userRTCStatus.getStuId() == myStuId;
    }

    public synchronized GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus("", stuId, GroupClassUserRtcStatus.class);
    }

    public void setUserMuteStatelListener(UserMuteStatelListener userMuteStatelListener) {
        this.userMuteStatelListener = userMuteStatelListener;
    }

    /**
     * Optional; when null, mute actions are handled without notifying anyone.
     */
    UserMuteStatelListener userMuteStatelListener;

    public interface UserMuteStatelListener {
        void onMuteAudio(UserRTCStatus userRTCStatus, boolean isMute);

        void onMuteVideo(UserRTCStatus userRTCStatus, boolean isMute);
    }

    /**
     * Overridable tip text; it must keep exactly one %s for the type word.
     */
    public String getMuteAudioTips() {
        return "关闭自己%s后，无法参与发言互动";
    }
}
