/*
 * Builds and drives a popup control panel for the local student's camera, mic, AI sticker and
 * camera rotation. The caller constructs it, which fetches and caches the student's UserRTCStatus,
 * then calls initView, then setListeners or setMuteSelfPushStream, and then showCtrlWindow. Clicks
 * flip the cached video or sticker state, hand muting to IExtraFunction and persist the states
 * through RTCLocalCtrlSaveHelper. refreshCtrlWindowUI repaints the buttons from that status on the
 * main handler. While the panel content is attached, "rtcStatusChange" events for this student's
 * id also trigger that repaint.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import cn.dreamtobe.kpswitch.IPanelHeightTarget;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;

/**
 * 监控窗口逻辑
 */
public class MonitorWindow {

    /**
     * Must be an Activity, because the attach listener casts it to Activity for KeyboardUtil.
     */
    protected Context mContext;
    /**
     * Controls whether initView shows the AI sticker area and, together with rotate support, the
     * rotate row.
     */
    protected boolean hasFaceSticker;
    protected final boolean isPadMode;

    protected DLLoggerToDebug mLogtf;
    /**
     * Written only inside the task that refreshCtrlWindowUI posts, so it reflects the last
     * repaint, not the current audio state; the mic click reads it.
     */
    protected boolean isMicClose;
    public IExtraFunction extraFunction;
    /**
     * Set by refreshUIByMonitor for teacher or tutor roles only; monitorViewUpdate reads it to
     * pick the "monitor open" icon.
     */
    protected boolean teacherOrTutorMonitor = false;
    /**
     * Starts true; setListeners sets it to false when the stored sticker state is 0, and
     * aiBtnAction flips it.
     */
    protected boolean isOpenAIPasterMode = true;
    protected ILiveRoomProvider liveRoomProvider;
    protected final long myStuId;
    /**
     * Cached once it is non-null; refreshRtcStatus never fetches it again after that.
     */
    protected UserRTCStatus myUserRtcStatus;
    protected boolean showEnable = true;

    /**
     * Sets showEnable to false while the soft keyboard is showing and back to true when it hides.
     */
    KeyboardUtil.OnKeyboardShowingListener listener = isShowing -> {
        showEnable = !isShowing;
    };

    /**
     * Set only through setMuteSelfPushStream; the video flag selects muteSelfExcludeNetStream in
     * refreshVideoAction.
     */
    protected boolean excludeAudioNetStream = false;
    protected boolean excludeVideoNetStream = false;

    public MonitorWindow(Context context, DLLoggerToDebug logtf, boolean hasFaceSticker, ILiveRoomProvider liveRoomProvider, long myStuId) {
        this.mContext = context;
        this.mLogtf = logtf;
        this.hasFaceSticker = hasFaceSticker;
        this.liveRoomProvider = liveRoomProvider;
        this.myStuId = myStuId;
        // Runs before the helper is created so the helper receives the fetched status; the helper
        // keeps that reference, null included.
        refreshRtcStatus();
        rtcSaveHelper = new RTCLocalCtrlSaveHelper(myUserRtcStatus);
        // Dereferences liveRoomProvider directly, so a null provider is a precondition failure
        // here even though refreshRtcStatus tolerates null.
        isPadMode = liveRoomProvider.getDataStorage().getRoomData().isPadMode();
    }

    public void setExtraFunction(IExtraFunction extraFunction) {
        this.extraFunction = extraFunction;
    }

    protected View monitorDialogContent;
    protected PopupWindow monitorCtrlWindow;
    protected Button monitorDialogCameraBtn;
    protected View monitorDialogCameraLl;
    protected View vMonitorDialogCamera;
    protected ImageView monitorDialogCameraIcon;
    protected TextView monitorDialogCameraTv;
    protected Button monitorDialogMicBtn;
    protected ImageView monitorDialogMicIcon;
    protected TextView monitorDialogMicTv;
    protected ImageView monitorDialogMonitorIv;
    protected TextView monitorDialogMonitorTv;
    protected Button monitorDialogAIBtn;
    protected ImageView monitorDialogAIIcon;
    protected TextView monitorDialogAITv;
    protected Button monitorRotateBtn;
    protected View monitorRotateLayout;
    protected View aiLayout;
    protected View micLayout;
    protected RTCLocalCtrlSaveHelper rtcSaveHelper;

    /**
     * Must run before setListeners, showMicLayout or showCtrlWindow, since they use the views
     * found here.
     */
    public void initView() {
        monitorDialogContent = View.inflate(mContext, R.layout.live_business_monitor_dialog_layout, null);/*贴纸操作区*/
        monitorRotateLayout = monitorDialogContent.findViewById(R.id.group3v3_monitor_rotate_layout);
        monitorRotateBtn = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_rotate_btn);
        monitorDialogCameraBtn = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_camera_open_btn);/*摄像头操作区*/
        monitorDialogCameraLl = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_camera_ll);
        vMonitorDialogCamera = monitorDialogContent.findViewById(R.id.v_monitor_dialog_camera);
        monitorDialogMicBtn = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_mic_open_btn);
        monitorDialogCameraIcon = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_camera_iv);
        monitorDialogMicIcon = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_mic_iv);
        monitorDialogCameraTv = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_camera_tv);
        monitorDialogMicTv = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_mic_tv);
        monitorDialogMonitorTv = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_monitor_tv);
        monitorDialogMonitorIv = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_monitor_iv);
        monitorDialogAIIcon = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_ai_iv);
        monitorDialogAITv = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_ai_tv);
        monitorDialogAIBtn = monitorDialogContent.findViewById(R.id.group3v3_monitor_dialog_ai_open_btn);
        aiLayout = monitorDialogContent.findViewById(R.id.group3v3_monitor_ai_layout);
        micLayout = monitorDialogContent.findViewById(R.id.group3v3_monitor_mic_layout);
        // With stickers enabled but no AI face support, the area stays visible and only its open
        // control is hidden, while the label shows the no-support text.
        if (hasFaceSticker) {
            aiLayout.setVisibility(View.VISIBLE);
            if (!AiFaceSupport.isSupport()) {
                monitorDialogContent.findViewById(R.id.rl_group3v3_monitor_dialog_ai_open).setVisibility(View.GONE);
                monitorDialogAITv.setText(R.string.group_class_ai_nosupport);
            }
        } else {
            aiLayout.setVisibility(View.GONE);
        }

        // The rotate row appears only when stickers are on and rotation is supported; otherwise
        // the camera view and row above are hidden and the camera row's top margin is removed.
        if (hasFaceSticker && AiFaceSupport.isSupportRotate()) {
            monitorRotateLayout.setVisibility(View.VISIBLE);
        } else {
            monitorRotateLayout.setVisibility(View.GONE);
            vMonitorDialogCamera.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) monitorDialogCameraLl.getLayoutParams();
            params.topMargin = 0;
            monitorDialogCameraLl.setLayoutParams(params);
        }
        // Ties keyboard tracking and the event subscription to the content's attachment, so they
        // are active only while the popup content is in a window.
        monitorDialogContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            UserAVChangeObserver userAVChangeObserver;
            // The served KPSwitch keeps no shared listener list, so the window watches the
            // keyboard with its own layout listener; it has no panel to resize.
            ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
            // All three callbacks do nothing; keyboard visibility reaches the window only through
            // listener.
            final IPanelHeightTarget noPanel = new IPanelHeightTarget() {
                @Override
                public void refreshHeight(int panelHeight) {
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public void onKeyboardShowing(boolean showing) {
                }
            };

            @Override
            public void onViewAttachedToWindow(View v) {
                // The returned layout listener is kept so detach can remove that same instance.
                keyboardLayoutListener = KeyboardUtil.attach((Activity) mContext, noPanel, listener);
                if (userAVChangeObserver == null) {
                    userAVChangeObserver = new UserAVChangeObserver();
                }
                // Each attach registers and each detach unregisters and nulls the observer, so a
                // later attach registers a fresh one rather than adding a second.
                PluginEventBus.registerForEver("rtcStatusChange", userAVChangeObserver);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                KeyboardUtil.detach((Activity) mContext, keyboardLayoutListener);
                if (userAVChangeObserver != null) {
                    PluginEventBus.unregister("rtcStatusChange", userAVChangeObserver);
                    userAVChangeObserver = null;
                }
            }
        });
    }

    /**
     * Does nothing before initView, when micLayout is still null.
     */
    public void showMicLayout(boolean show) {
        if (micLayout != null) {
            micLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Intentionally empty; it releases nothing.
     */
    public void destory() {
    }

    /**
     * Without permission 201 the exception icon wins whatever the video state is; otherwise a
     * non-zero video state picks between the monitor-open and camera-open icons. The permission
     * branch needs myUserRtcStatus to be non-null.
     */
    protected void monitorViewUpdate(ImageView monitorIv) {
        if (!XesPermission.checkPermissionHave(mContext, 201)) {
            monitorIv.setImageResource(R.drawable.live_business_monitor_show_exception);/*摄像头未授权*/
        } else {
            if (myUserRtcStatus.getUserVideoState() != 0) {
                if (teacherOrTutorMonitor) {
                    monitorIv.setImageResource(R.drawable.live_business_monitor_show_open);/*监控开启，用户摄像头打开*/
                } else {
                    monitorIv.setImageResource(R.drawable.live_business_monitor_show_cameropen);/*摄像头打开*/
                }
            } else {
                monitorIv.setImageResource(R.drawable.live_business_monitor_show_cameraclose);/*摄像头关闭*/
            }
        }
    }

    /**
     * Base hooks return false, so the camera and AI clicks always proceed unless a subclass
     * overrides them.
     */
    public boolean noLegalPrivacy() {
        return false;
    }

    public boolean noLegalPrivacy(AbsStudentView<? extends UserRTCStatus> userStudentView) {
        return false;
    }

    /**
     * Rebinds every click listener, so calling it again replaces the earlier ones. It dereferences
     * myUserRtcStatus after refreshRtcStatus, so that status must be available.
     */
    public void setListeners(AbsStudentView<? extends UserRTCStatus> userStudentView) {
        refreshRtcStatus();
        // Each exit path still reports the click to Sensors Data before returning.
        monitorDialogCameraBtn.setOnClickListener(v -> {
            if (!XesPermission.checkPermissionHave(mContext, 201)) {
                extraFunction.checkPermissionTips();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (noLegalPrivacy(userStudentView)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            refreshVideoAction(userStudentView);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // If permission 202 is missing, this shows the tips and stops only when the last repaint
        // marked the mic closed; with the mic shown open it continues to the dialog.
        monitorDialogMicBtn.setOnClickListener(v -> {
            if (!XesPermission.checkPermissionHave(mContext, 202)) {
                mLogtf.d("\u65e0\u6743\u9650\uff0c\u65e0\u6cd5\u6253\u5f00\u9ea6\u514b\u98ce");
                extraFunction.checkPermissionTips();
                if (isMicClose) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // Any non-zero audio state counts as on; the dialog receives the current state, and
            // this click does not change it.
            boolean isOpenMic = myUserRtcStatus.getUserAudioState() != 0;
            if (extraFunction != null) {
                extraFunction.showConfirmDialog(userStudentView, isOpenMic, 2);
            }
            // The helper stores only the video and sticker states, so this save records no audio
            // change.
            refreshCtrlWindowUI();
            //保存本地RTC控制状态
            rtcSaveHelper.saveLocalRtcCtrlStatus();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Only a stored 0 turns the mode off, e.g. the -1 that a never-saved sticker key reads
        // back as leaves it true. Calling changeAIPaster(false) here also posts a
        // "my_sticker_open" event with status false.
        if (myUserRtcStatus.getUserStickerState() == 0) {
            isOpenAIPasterMode = false;
            changeAIPaster(false);
        }
        monitorRotateBtn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // A null extraFunction fails the instanceof test, so it falls through to the
                // "my_camera_rotate" event.
                if (extraFunction instanceof IExtraFunctionCamera) {
                    ((IExtraFunctionCamera) extraFunction).cameraRoute();
                } else {
                    PluginEventBus.onEvent("my_camera_rotate", PluginEventData.obtainData(getClass(), ""));
                }
            }
        });

        monitorDialogAIBtn.setOnClickListener(v -> {
            if (noLegalPrivacy()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            aiBtnAction();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Flips the mode, repaints the button and posts the sticker event, then sets sticker state 1
     * or 0 before saving so the saved value matches the button.
     */
    public void aiBtnAction() {
        isOpenAIPasterMode = !isOpenAIPasterMode;
        changeAIPaster(isOpenAIPasterMode);
        /*刷新UserRTCStatus的贴纸状态*/
        myUserRtcStatus.setUserStickerState(isOpenAIPasterMode ? 1 : 0);

        /*本地保存myUserRtcStatus中UserVideoState和AI状态*/
        rtcSaveHelper.saveLocalRtcCtrlStatus();
    }

    /**
     * Inverts the video state and passes the previous state as the mute flag: from 1, the state
     * becomes 0 and muteSelf gets mute=true with type 1; from 0, it becomes 1 and mute=false.
     */
    public void refreshVideoAction(AbsStudentView<? extends UserRTCStatus> userStudentView) {
        boolean isOpenCamera = myUserRtcStatus.getUserVideoState() != 0;
        /*刷新UserRTCStatus的UserVideoState*/
        myUserRtcStatus.setUserVideoState(isOpenCamera ? 0 : 1);
        refreshCtrlWindowUI();
        if (extraFunction != null) {
            // The state change and save happen whichever mute variant is chosen, and also when
            // extraFunction is null.
            if (excludeVideoNetStream) {
                extraFunction.muteSelfExcludeNetStream(userStudentView, isOpenCamera, 1);
            } else {
                extraFunction.muteSelf(userStudentView, isOpenCamera, 1);
            }
        }
        //保存本地UserRTCStatus中UserVideoState的数据
        rtcSaveHelper.saveLocalRtcCtrlStatus();
    }

    /**
     * 外部调用刷新监控状态
     */
    public void refreshUIByMonitor(boolean onOff, MonitorRole monitorRole) {
        // Any role other than TEACHER or TUTOR is ignored and leaves the flag unchanged.
        if (MonitorRole.TEACHER.equals(monitorRole) || MonitorRole.TUTOR.equals(monitorRole)) {
            this.teacherOrTutorMonitor = onOff;
            refreshCtrlWindowUI();
        }
    }

    /**
     * Each early return leaves the status null, and callers then see the closed UI or skip work. A
     * fetch that succeeds is kept for good.
     */
    protected void refreshRtcStatus() {
        if (myUserRtcStatus != null) {
            return;
        }
        if (liveRoomProvider == null) {
            return;
        }
        IRtcBridgeProvider rtcBridge = liveRoomProvider.getRtcBridge();
        if (rtcBridge == null) {
            return;
        }
        // Looks the status up by the student id with an empty first argument.
        myUserRtcStatus = rtcBridge.getUserStatus("", myStuId, UserRTCStatus.class);
    }

    /**
     * Flips only between off and on: 0 becomes 1 and any non-zero value, e.g. 2, becomes 0.
     */
    public void updateUserAudioState() {
        refreshRtcStatus();
        if (myUserRtcStatus != null) {
            myUserRtcStatus.setUserAudioState(myUserRtcStatus.getUserAudioState() == 0 ? 1 : 0);
        } else {
            mLogtf.d("MonitorCtrlWindow myUserRtcStatus is null");
        }
    }

    /**
     * Both branches post "my_sticker_open" with the new boolean, so every UI toggle also notifies
     * listeners.
     */
    protected void changeAIPaster(boolean isOpen) {
        if (isOpen) {
            monitorDialogAIBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_open_btn);/*AI贴纸开启*/
            monitorDialogAIIcon.setImageResource(R.drawable.live_business_monitor_dialog_ai_paster_open);
            monitorDialogAITv.setText(R.string.group_class_ai_open);
            final PluginEventData obtainData = PluginEventData.obtainData(getClass(), "");
            obtainData.putBoolean("status", true);
            PluginEventBus.onEvent("my_sticker_open", obtainData);
        } else {
            monitorDialogAIBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_close_btn);/*AI贴纸关闭*/
            monitorDialogAIIcon.setImageResource(R.drawable.live_business_monitor_dialog_ai_paster_close);
            monitorDialogAITv.setText(R.string.group_class_ai_close);
            final PluginEventData obtainData = PluginEventData.obtainData(getClass(), "");
            obtainData.putBoolean("status", false);
            PluginEventBus.onEvent("my_sticker_open", obtainData);
        }
    }

    /**
     * The popup is created once at 210dp wide and is focusable, then reused. The anchor stays
     * disabled until that popup is dismissed.
     */
    protected void showCtrlWindow(View anchorView) {
        if (anchorView == null) {
            mLogtf.d("\u53c2\u8003View\u4e3anull\uff0c\u65e0\u6cd5\u5c55\u793aPopWindow");
            return;
        }
        if (monitorCtrlWindow == null) {
            monitorDialogContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            monitorCtrlWindow = new PopupWindow(monitorDialogContent, XesDensityUtils.dp2px(210), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        anchorView.setEnabled(false);
        refreshCtrlWindowUI();
        // Each call replaces the dismiss listener, so only the latest anchor is re-enabled on
        // dismiss.
        monitorCtrlWindow.setOnDismissListener(() -> anchorView.setEnabled(true));
    }

    /**
     * Same steps as the protected overload; rtcVolume is not read here.
     */
    public void showCtrlWindow(View anchorView, int rtcVolume) {
        if (anchorView == null) {
            mLogtf.d("\u53c2\u8003View\u4e3anull\uff0c\u65e0\u6cd5\u5c55\u793aPopWindow");
            return;
        }
        if (monitorCtrlWindow == null) {
            monitorDialogContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            monitorCtrlWindow = new PopupWindow(monitorDialogContent, XesDensityUtils.dp2px(210), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        anchorView.setEnabled(false);
        refreshCtrlWindowUI();
        monitorCtrlWindow.setOnDismissListener(() -> anchorView.setEnabled(true));
    }

    /**
     * Permissions are read on the calling thread, but the views and isMicClose change only when
     * the posted task runs. A null status or a missing permission shows the closed look.
     */
    public void refreshCtrlWindowUI() {
        refreshRtcStatus();
        boolean cameraState = XesPermission.checkPermissionHave(mContext, 201);
        boolean recordState = XesPermission.checkPermissionHave(mContext, 202);
        LiveMainHandler.post(() -> {
            if (cameraState && myUserRtcStatus != null && myUserRtcStatus.getUserVideoState() != 0) {
                monitorDialogCameraIcon.setImageResource(R.drawable.live_business_monitor_dialog_camera_open);/*摄像头打开*/
                monitorDialogCameraBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_open_btn);/*摄像头打开*/
                monitorDialogCameraTv.setText(R.string.group_class_camera_open);/*摄像头打开*/
            } else {
                monitorDialogCameraIcon.setImageResource(R.drawable.live_business_monitor_dialog_camera_close);/*摄像头权限未打开，摄像头关闭*/
                monitorDialogCameraBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_close_btn);/*摄像头权限未打开，摄像头关闭*/
                monitorDialogCameraTv.setText(R.string.group_class_camera_close);/*摄像头权限未打开，摄像头关闭*/
            }
            /*麦克风权限打开，麦克风开启*/
            if (recordState && myUserRtcStatus != null && myUserRtcStatus.getUserAudioState() != 0) {
                monitorDialogMicIcon.setImageResource(R.drawable.live_business_monitor_dialog_mic);
                monitorDialogMicBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_open_btn);
                monitorDialogMicTv.setText(R.string.group_class_mic_open);
                isMicClose = false;
            } else {
                /*麦克风权限未打开，麦克风静音*/
                monitorDialogMicIcon.setImageResource(R.drawable.live_business_monitor_dialog_mic_close);/*麦克风权限未打开，麦克风关闭*/
                monitorDialogMicBtn.setBackgroundResource(R.drawable.live_business_monitor_dialog_close_btn);/*麦克风权限未打开，麦克风关闭*/
                monitorDialogMicTv.setText(R.string.group_class_mic_close);
                isMicClose = true;
            }
        });
    }

    /**
     * True only with permission 201, a non-null status and a non-zero video state.
     */
    protected boolean isCameraOrPermissionOpen() {
        if (XesPermission.checkPermissionHave(mContext, 201)) {
            if (myUserRtcStatus != null && myUserRtcStatus.getUserVideoState() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flags are stored before the listeners are rebound, so the new camera listener sees the
     * chosen mute mode.
     */
    public void setMuteSelfPushStream(boolean muteAudioExcludeNetStream, boolean muteVideoExcludeNetStream, AbsStudentView<? extends UserRTCStatus> userStudentView) {
        excludeAudioNetStream = muteAudioExcludeNetStream;
        excludeVideoNetStream = muteVideoExcludeNetStream;
        setListeners(userStudentView);
    }

    public boolean getExcludeAudioNetStream() {
        return excludeAudioNetStream;
    }

    public boolean getExcludeVideoNetStream() {
        return excludeVideoNetStream;
    }

    /**
     * Registered only while the panel content is attached; it repaints for this student and
     * ignores events for other ids.
     */
    public class UserAVChangeObserver implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int stuId = pluginEventData.getInt("stuId");
            // The int from the event is widened to long for the comparison with myStuId.
            if (stuId == myStuId) {
                refreshCtrlWindowUI();
            }
        }
    }

    /**
     * Does nothing before the first showCtrlWindow; otherwise the dismiss is posted to the main
     * handler, which re-enables the anchor through its dismiss listener.
     */
    public void hideCtrlWindow() {
        if (monitorCtrlWindow != null) {
            LiveMainHandler.post(() -> monitorCtrlWindow.dismiss());
        }
    }
}
