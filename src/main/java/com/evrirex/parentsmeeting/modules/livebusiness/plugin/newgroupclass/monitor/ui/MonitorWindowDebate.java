/*
 * Places the monitor control window for debate seats and keeps a quality icon in step with the
 * monitor state. The popup side follows the view type or, failing that, the debater's role.
 * Closing the popup re-enables the view it was anchored to. hideAudioButton toggles the dialog's
 * microphone row.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;

public class MonitorWindowDebate extends MonitorWindow{
    private final ImageView monitorViewQuality;
    private DebaterEntity debaterEntity;

    public MonitorWindowDebate(Context mContext, DLLoggerToDebug mLogtf, boolean isPadMode, ILiveRoomProvider liveRoomProvider, long teacherOrTutorId, ImageView monitorViewQuality, DebaterEntity debaterEntity) {
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        this.monitorViewQuality = monitorViewQuality;
        this.debaterEntity = debaterEntity;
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
        if (dependView instanceof StudentDebateView) {
            PopWindowUtils.showLeftAlignTop(monitorCtrlWindow, dependView);
        } else {
            boolean isAgree = debaterEntity.getRole() == 1;
            if (isAgree) {
                PopWindowUtils.showRightAlignTop(monitorCtrlWindow, dependView);
            } else {
                PopWindowUtils.showLeftAlignTop(monitorCtrlWindow, dependView);
            }
        }
        monitorCtrlWindow.setOnDismissListener(() -> dependView.setEnabled(true));
    }

    @Override
    public void refreshCtrlWindowUI() {
        super.refreshCtrlWindowUI();
        super.monitorViewUpdate(monitorViewQuality);
        refreshMonitorUIQua();
    }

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

    /**
     * Passing true makes the mic row visible; false sets it to GONE, so it takes no space in the
     * layout.
     */
    public void hideAudioButton(boolean isAudioOpen){
        micLayout.setVisibility(isAudioOpen ? View.VISIBLE : View.GONE);
    }
}
