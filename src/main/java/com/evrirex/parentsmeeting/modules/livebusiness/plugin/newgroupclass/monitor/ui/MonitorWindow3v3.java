/*
 * Drives the monitor control window for 3v3 layouts, where a monitor button shows the on/off state
 * as a label and an icon. Both constructors pass the button to init3v3MonitorLayoutParams. That
 * method either binds the button's child icon and label and moves the button left of a frame view,
 * or treats the button itself as the icon. Clicking the button re-registers listeners and opens
 * the popup, and refreshCtrlWindowUI repaints the dialog and the button together.
 * groupExpandChange animates the button's right margin when a group panel opens or closes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.PopWindowUtils;

public class MonitorWindow3v3 extends MonitorWindow {
    private View monitorView3v3;
    private ImageView monitorView3v3Icon;
    private TextView monitorView3v3Tv;
    /**
     * Defaults to true; this value decides which branch init3v3MonitorLayoutParams takes.
     */
    private boolean isFrameShow = true;

    public MonitorWindow3v3(Context mContext, boolean isFrameShow, DLLoggerToDebug mLogtf
            , boolean isPadMode, ILiveRoomProvider liveRoomProvider
            , long teacherOrTutorId, View monitorView, View frameView) {
        // Field initializers run after super() returns and before this line, so isFrameShow is
        // still true here and the frame branch runs.
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        init3v3MonitorLayoutParams(monitorView, frameView, null);
    }

    public MonitorWindow3v3(Context mContext, boolean isFrameShow, DLLoggerToDebug mLogtf
            , boolean isPadMode, ILiveRoomProvider liveRoomProvider
            , long teacherOrTutorId, View monitorView,  View frameView, View loadingView, boolean isLoadingShow) {
        super(mContext, mLogtf, isPadMode, liveRoomProvider, teacherOrTutorId);
        // This must be stored before the call below, because init3v3MonitorLayoutParams branches
        // on it.
        this.isFrameShow = isLoadingShow;
        init3v3MonitorLayoutParams(monitorView, frameView, loadingView);
    }

    @Override
    public void initView() {
        // Paints the icon through the base monitorViewUpdate, but only when an icon was bound.
        super.initView();
        if (monitorView3v3Icon != null) {
            super.monitorViewUpdate(monitorView3v3Icon);
        }
    }

    @Override
    public void showCtrlWindow(View dependView) {
        super.showCtrlWindow(dependView);
        PopWindowUtils.showBottomRightAlign(monitorCtrlWindow, dependView);
    }

    @Override
    public void showCtrlWindow(View dependView, int type) {
        super.showCtrlWindow(dependView, type);
        switch (type) {
            case 0:
                PopWindowUtils.showLeftAlignTopV2(monitorCtrlWindow, dependView);
                break;
            case 1:
                PopWindowUtils.showTopCenter(monitorCtrlWindow, dependView);
                break;
            case 2:
                PopWindowUtils.showRightAlignTop(monitorCtrlWindow, dependView);
                break;
            case 3:
                PopWindowUtils.showBottomRightAlign(monitorCtrlWindow, dependView);
                break;
        }
    }

    @Override
    public void setListeners(AbsStudentView<? extends UserRTCStatus> stuView) {
        super.setListeners(stuView);
        if (monitorView3v3 != null) {
            monitorView3v3.setOnClickListener(v -> {
                setListeners(stuView);
                showCtrlWindow(monitorView3v3);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    @Override
    public void refreshCtrlWindowUI() {
        super.refreshCtrlWindowUI();
        refreshMonitorUI3V3();
    }

    /**
     * Uses the same rule as the dialog: "on" only when teacherOrTutorMonitor and
     * isCameraOrPermissionOpen() both hold. The button's label and icon follow that state, and pad
     * mode uses the pad drawables.
     */
    private void refreshMonitorUI3V3() {
        boolean isOpen = isCameraOrPermissionOpen();
        if (teacherOrTutorMonitor && isOpen) {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_on);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_open);
            if(monitorView3v3 != null){
                monitorView3v3Tv.setText(R.string.group_class_monitor_focus_on);
            }
            if (monitorView3v3Icon != null) {
                if(isPadMode){
                    monitorView3v3Icon.setImageResource(R.drawable.live_business_monitor_show_open_pad);
                }else {
                    monitorView3v3Icon.setImageResource(R.drawable.live_business_monitor_show_open);
                }
            }
        } else {
            monitorDialogMonitorTv.setText(R.string.group_class_monitor_focus_off);
            monitorDialogMonitorIv.setImageResource(R.drawable.live_business_monitor_show_close);
            if (monitorView3v3 != null) {
                monitorView3v3Tv.setText(R.string.group_class_monitor_focus_off);
            }
            if (monitorView3v3Icon != null) {
                if(isPadMode){
                    monitorView3v3Icon.setImageResource(R.drawable.live_business_monitor_show_close_pad);
                }else {
                    monitorView3v3Icon.setImageResource(R.drawable.live_business_monitor_show_close);
                }
            }
        }
    }

    /**
     * In the frame branch, measure(0, 0) passes UNSPECIFIED specs, so frameView reports its wanted
     * width even before layout. The right margin becomes that width plus 6dp; for example, a 90px
     * frame and an 18px margin give 108px. The params object is changed in place. In the other
     * branch, monitorView must be an ImageView or the cast throws ClassCastException.
     */
    private void init3v3MonitorLayoutParams(View monitorView, View frameView, View loadingView) {
        if(isFrameShow) {
            this.monitorView3v3 = monitorView;
            monitorView3v3Icon = monitorView.findViewById(R.id.group3v3_monitor_show_camera_logo);
            monitorView3v3Tv = monitorView.findViewById(R.id.group3v3_monitor_show_tv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monitorView.getLayoutParams();
            int margin = XesDensityUtils.dp2px(6);
            frameView.measure(0, 0);
            layoutParams.rightMargin = frameView.getMeasuredWidth() + margin;
        }else{
            monitorView3v3Icon = (ImageView) monitorView;
        }
    }

    /**
     * Does nothing unless the frame branch stored a button. The collapsed margin is the gap
     * between the right edges of the "all" and "ppt" anchor rects, plus 6dp. The expanded margin
     * is the open button's width plus 6dp. Example: right edges of 2000 and 1800 give a padding of
     * 200, and with 18px of margin the start is 218. A 120px button gives an end of 138, so
     * expanding animates from 218 to 138 over 300 ms and collapsing runs the reverse.
     */
    public void groupExpandChange(View groupOpenBtn, boolean expand) {
        if (monitorView3v3 != null) {
            ValueAnimator valueAnimator;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) monitorView3v3.getLayoutParams();
            int padding = 0;
            if (liveRoomProvider != null) {
                //找到确定的那个padding
                Rect pptRect = liveRoomProvider.getAnchorPointViewRect("ppt");
                Rect lineRect = liveRoomProvider.getAnchorPointViewRect("all");
                padding = lineRect.right - pptRect.right;
            }
            int defaultMargin = XesDensityUtils.dp2px(6);
            int startMargin = padding + defaultMargin;
            int endMargin = groupOpenBtn.getWidth() + defaultMargin;
            if (expand) {
                valueAnimator = ValueAnimator.ofInt(startMargin, endMargin).setDuration(300);
                valueAnimator.addUpdateListener(
                        animation -> {
                            // The same params object is reused on every frame, and setLayoutParams
                            // must be called each time so the new margin triggers a relayout.
                            layoutParams.rightMargin = (int) animation.getAnimatedValue();
                            monitorView3v3.setLayoutParams(layoutParams);
                        }
                );
            } else {
                valueAnimator = ValueAnimator.ofInt(endMargin, startMargin).setDuration(300);
                valueAnimator.addUpdateListener(
                        animation -> {
                            layoutParams.rightMargin = (int) animation.getAnimatedValue();
                            monitorView3v3.setLayoutParams(layoutParams);
                        }
                );
            }
            valueAnimator.start();
        }
    }
}
