/*
 * Implements the monitor window's extra-function hooks on top of a group class listener, and
 * decides whether a mute request first needs a confirmation dialog. showConfirmDialog reads a
 * stored flag kept per student and per plan. When the flag is set and the user is being muted, it
 * hands a dialog to the listener and refreshes the monitor window only on confirmation. Otherwise
 * it refreshes the window and mutes at once through muteSelf. The constructor builds its debug
 * logger from the room provider, so that provider must be non-null at construction.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow;

import java.util.Locale;

public class GroupIExtraFunction implements IExtraFunction {
    private ILiveRoomProvider liveRoomProvider;
    private GroupClassListener groupClassBll;
    private MonitorWindow monitorWindow;
    private DLLoggerToDebug loggerToDebug;

    public GroupIExtraFunction(ILiveRoomProvider liveRoomProvider, GroupClassListener groupClassBll, MonitorWindow monitorWindow) {
        this.liveRoomProvider = liveRoomProvider;
        this.groupClassBll = groupClassBll;
        this.monitorWindow = monitorWindow;
        loggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "GroupIExtraFunction");
    }

    @Override
    public void showConfirmDialog(AbsStudentView<? extends UserRTCStatus> view, boolean isMuteAudio, int premission){
        // Every part of the preference key must be present; if any is missing, the call logs and
        // returns without muting or showing a dialog.
        if(view == null
                || view.getUserRTCStatus() == null
                || liveRoomProvider == null
                || liveRoomProvider.getDataStorage() == null
                ||liveRoomProvider.getDataStorage().getPlanInfo() == null){
            loggerToDebug.d("showConfirmDialog -> sharePreKey construction failed!");
            return;
        }
        // The prefix already ends in an underscore, so student "100" in plan 5 gives the key
        // "mute_tips_key__100_5_2".
        String sharePreKey = String.format(Locale.getDefault(), "%s_%s_%s_%s",
                "mute_tips_key_", view.getUserRTCStatus().getStuId()
                , liveRoomProvider.getDataStorage().getPlanInfo().getId(),
                2);
        // A key that was never written reads as true, so the dialog is shown until false is stored
        // under this key.
        boolean dialogTip = ShareDataManager.getInstance().getBoolean(sharePreKey
                , true, 1);
        if (dialogTip && isMuteAudio) {
            // This path does not call muteSelf itself; the window is refreshed only when the
            // callback reports ok, and a cancel leaves it unchanged.
            groupClassBll.showConfirmDialog(2, view, ok -> {
                if(ok){
                    if(monitorWindow != null) {
                        monitorWindow.updateUserAudioState();
                        monitorWindow.refreshCtrlWindowUI();
                    }
                }
            });
        } else {
            // Reached when audio is being unmuted or the tip flag is false; the window is
            // refreshed before the mute request is forwarded.
            monitorWindow.updateUserAudioState();
            monitorWindow.refreshCtrlWindowUI();
            muteSelf(view, isMuteAudio, premission);
        }
    }

    @Override
    public void muteSelf(AbsStudentView<? extends UserRTCStatus> view, boolean isMuteAudio, int premission) {
        // Without a listener the mute request is dropped silently.
        if(groupClassBll != null){
            groupClassBll.muteSelf(premission, isMuteAudio, view);
        }
    }

    @Override
    public void muteSelfExcludeNetStream(AbsStudentView<? extends UserRTCStatus> view, boolean isMuteAudio, int premission) {

    }

    @Override
    public void checkPermissionTips() {
        // The permission check runs only while the listener reports itself active.
        if(groupClassBll.isActive()){
            groupClassBll.permissionCheck();
        }
    }
}
