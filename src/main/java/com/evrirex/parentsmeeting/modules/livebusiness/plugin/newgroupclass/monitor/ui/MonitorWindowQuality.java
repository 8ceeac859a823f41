/*
 * Handles the monitor control window for the quality-monitor seat. It positions the popup,
 * re-enables the anchor view on dismiss, and repaints a quality icon and the dialog's on/off
 * label. It also overrides noLegalPrivacy to show a legal privacy tip. Once that tip's
 * knowListener fires, refreshVideoAction runs for the same student view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityMonitorView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.LegalPrivacyTipManager;

public class MonitorWindowQuality extends MonitorWindow {
    private final ImageView monitorViewQuality;

    public MonitorWindowQuality(Context mContext, DLLoggerToDebug mLogtf, boolean isPadMode, ILiveRoomProvider liveRoomProvider, long teacherOrTutorId, ImageView monitorViewQuality) {
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        this.monitorViewQuality = monitorViewQuality;
    }

    @Override
    public void initView() {
        super.initView();
        super.monitorViewUpdate(monitorViewQuality);
    }

    @Override
    public void showCtrlWindow(View dependView) {
        super.showCtrlWindow(dependView);
        if (!showEnable) {
            return;
        }
        if (dependView instanceof StudentQualityMonitorView) {
            PopWindowUtils.showLeftAlignTop(monitorCtrlWindow, dependView);
        } else {
            PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView, -5);
            mLogtf.d("MonitorCtrlWindow类型选择错误, dependView -> " + dependView);
        }
        monitorCtrlWindow.setOnDismissListener(() -> dependView.setEnabled(true));
    }

    @Override
    public void refreshCtrlWindowUI() {
        super.refreshCtrlWindowUI();
        super.monitorViewUpdate(monitorViewQuality);
        refreshMonitorUIQua();
    }

    /**
     * Shows "on" only when teacherOrTutorMonitor and isCameraOrPermissionOpen() both hold, and
     * "off" otherwise.
     */
    private void refreshMonitorUIQua(){
        boolean isOpen = isCameraOrPermissionOpen();
        if (teacherOrTutorMonitor && isOpen) {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_on);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_open);
        } else {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_off);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_close);
        }
    }


    @Override
    public boolean noLegalPrivacy(AbsStudentView<? extends UserRTCStatus> stuView) {
        return LegalPrivacyTipManager.showDialog(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider,
                true, new LegalPrivacyTipListener() {
                    @Override
                    public void knowListener() {
                        refreshVideoAction(stuView);
                    }
                });
    }
}
