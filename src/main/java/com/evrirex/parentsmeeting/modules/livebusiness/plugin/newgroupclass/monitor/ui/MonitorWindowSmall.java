/*
 * Serves the small-seat monitor window, which hides the dialog's monitor row and shows a
 * three-state camera icon instead of on/off. Popups are placed either by a WindowPosition code or,
 * in the plain overload, by view type and by whether the view's tagged GroupHonorStudent is the
 * current user. Every popup that is shown re-enables its anchor view on dismiss.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityMonitorView;

public class MonitorWindowSmall extends MonitorWindow {
    protected View llMonitor;
    private final ImageView monitorViewQuality;

    public MonitorWindowSmall(Context mContext, DLLoggerToDebug mLogtf, boolean isPadMode, ILiveRoomProvider liveRoomProvider, long teacherOrTutorId, ImageView monitorViewQuality) {
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        this.monitorViewQuality = monitorViewQuality;
    }

    @Override
    public void initView() {
        super.initView();
        // The monitor row is found in the inherited dialog content and hidden.
        llMonitor = monitorDialogContent.findViewById(R.id.ll_group3v3_monitor_dialog_monitor);
        llMonitor.setVisibility(View.GONE);
        super.monitorViewUpdate(monitorViewQuality);
    }


    /**
     * This is an overload, not an override. A where code of 1 to 4 centers the popup to the left,
     * to the right, above or below the view. Any other code shows nothing, but the dismiss
     * listener is still set. point must be non-null.
     */
    public void showCtrlWindow(View dependView, WindowPosition point) {
        super.showCtrlWindow(dependView);
        if (!showEnable) {
            return;
        }
        int where = point.getWhere();
        if (where == 1) {
            PopWindowUtils.showLeftCenter(monitorCtrlWindow, dependView);
        } else if (where == 2) {
            PopWindowUtils.showRightCenter(monitorCtrlWindow, dependView);
        } else if (where == 3) {
            PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView);
        } else if (where == 4) {
            PopWindowUtils.showBottomCenter(monitorCtrlWindow, dependView);
        }
        monitorCtrlWindow.setOnDismissListener(() -> dependView.setEnabled(true));
    }


    @Override
    public void showCtrlWindow(View dependView) {
        super.showCtrlWindow(dependView);
        if (!showEnable) {
            return;
        }
        // isMe stays false unless the view's tag is a GroupHonorStudent. A view belonging to the
        // current user, or a StudentQualityMonitorView, gets the left-aligned top popup. Every
        // other view gets the centered top popup with offset -5.
        boolean isMe = false;
        Object tag = dependView.getTag();
        if (tag instanceof GroupHonorStudent) {
            isMe = ((GroupHonorStudent) tag).isMe();
        }
        if (dependView instanceof StudentQualityMonitorView || isMe) {
            PopWindowUtils.showLeftAlignTop(monitorCtrlWindow, dependView);
        } else {
            PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView, -5);
            mLogtf.d("MonitorCtrlWindow类型选择错误, dependView -> " + dependView);
        }
        monitorCtrlWindow.setOnDismissListener(() -> dependView.setEnabled(true));
    }

    @Override
    protected void monitorViewUpdate(ImageView myMonitorView) {
        if (!XesPermission.checkPermissionHave(mContext, 201)) {
            myMonitorView.setImageResource(R.drawable.live_business_monitor_show_exception);
        } else {
            if (myUserRtcStatus.getUserVideoState() == 0) {
                myMonitorView.setImageResource(R.drawable.live_business_monitor_show_cameraclose);
            } else {
                myMonitorView.setImageResource(R.drawable.live_business_monitor_show_cameropen);
            }
        }
    }

    @Override
    public void refreshCtrlWindowUI() {
        super.refreshCtrlWindowUI();
        // This runs the three-state override above; the super call in initView runs the base
        // version.
        monitorViewUpdate(monitorViewQuality);
    }
}
