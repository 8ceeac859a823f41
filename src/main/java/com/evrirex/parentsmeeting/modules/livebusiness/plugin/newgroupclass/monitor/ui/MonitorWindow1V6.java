/*
 * Specializes the monitor control window for 1v6 layouts. It picks a popup placement from the
 * dependView type and pad mode, and keeps an external ImageView, monitorView1v6, in step with the
 * monitor state. initView and refreshCtrlWindowUI each run the base version first and then
 * repaint; refreshCtrlWindowUI also sets the dialog's label and icon. Every decision reads
 * inherited state: teacherOrTutorMonitor, myUserRtcStatus and isCameraOrPermissionOpen().
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6PadView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.weight.RollSpeech1v6PadView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.weight.RollSpeech3v3ThreeView;

public class MonitorWindow1V6 extends MonitorWindow {
    public MonitorWindow1V6(Context mContext, DLLoggerToDebug mLogtf, boolean isPadMode, ILiveRoomProvider liveRoomProvider
            , long teacherOrTutorId, ImageView monitorIv) {
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        // The icon may be null, in which case flushMonitorTipsView skips it.
        this.monitorView1v6 = monitorIv;
    }

    private ImageView monitorView1v6;

    @Override
    public void initView() {
        super.initView();

        flushMonitorTipsView();
    }

    @Override
    public void showCtrlWindow(View dependView) {
        super.showCtrlWindow(dependView);
        if (!showEnable) {
            return;
        }
        if (isPadMode) {
            if (dependView instanceof RollSpeech1v6PadView) {
                PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView, 0);
            } else if (dependView instanceof Student1v6PadView) {
                PopWindowUtils.showBottomCenter(monitorCtrlWindow, dependView);
            } else {
                mLogtf.d("MonitorCtrlWindow类型选择错误, dependView -> " + dependView);
            }
        } else {
            if (dependView instanceof RollSpeech3v3ThreeView) {
                PopWindowUtils.showLeftCenter(monitorCtrlWindow, dependView);
            } else if (dependView instanceof Student1v6View) {
                PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView);
            } else {
                mLogtf.d("MonitorCtrlWindow类型选择错误, dependView -> " + dependView);
            }
        }
    }

    @Override
    public void refreshCtrlWindowUI() {
        super.refreshCtrlWindowUI();
        refreshMonitorUI1V6();
    }

    /**
     * The dialog shows "on" only when teacherOrTutorMonitor and isCameraOrPermissionOpen() are
     * both true. The outer icon is then repainted by its own rules.
     */
    private void refreshMonitorUI1V6(){
        boolean isOpen = isCameraOrPermissionOpen();
        if (teacherOrTutorMonitor && isOpen) {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_on);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_open);
        } else {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_off);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_close);
        }
        flushMonitorTipsView();
    }

    /**
     * Does nothing until both the icon and myUserRtcStatus exist. The icon shows "open" only when
     * the XesPermission check with code 201 passes, the user video state is not 0 and
     * teacherOrTutorMonitor is true. For example, permission granted, video state 1 and monitor
     * false give "close".
     */
    private void flushMonitorTipsView() {
        if (monitorView1v6 != null && myUserRtcStatus != null) {
            if (!XesPermission.checkPermissionHave(mContext, 201)) {
                monitorView1v6.setImageResource(R.drawable.live_business_monitor_show_close);
            } else if (myUserRtcStatus.getUserVideoState() == 0) {
                monitorView1v6.setImageResource(R.drawable.live_business_monitor_show_close);
            } else {
                if (teacherOrTutorMonitor) {
                    monitorView1v6.setImageResource(R.drawable.live_business_monitor_show_open);
                } else {
                    monitorView1v6.setImageResource(R.drawable.live_business_monitor_show_close);
                }
            }
        }
    }

    /**
     * Only stores the view; it is repainted on the next initView or refreshCtrlWindowUI.
     */
    public void setMonitorIv(ImageView monitorIv) {
        monitorView1v6 = monitorIv;
    }
}
