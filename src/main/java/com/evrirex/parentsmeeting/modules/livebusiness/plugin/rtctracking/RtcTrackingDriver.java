/*
 * Logs camera and microphone state for the current student, both as global entries and as entries
 * tagged with the active interaction. It seeds the last known permission states, registers with
 * InteractiveLogHelper and adds an RTC state listener. When the user toggles video or audio, it
 * logs the RTC status for the interaction and a global entry. Each resume rechecks the permissions
 * and logs only those that changed, and an interaction start logs the current camera and mic
 * status. onDestroy unregisters both listeners.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.rtctracking;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.UserStateChangeListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.xespermission.XesPermission;

/**
 * rtc打点业务逻辑
 */
public class RtcTrackingDriver extends BaseLivePluginDriver implements InteractiveLogHelper.StateCallBack {
    private Context mContext;
    private DLLogger dlLogger;
    /**
     * Parsed from the user info id, with 0 given as the fallback value.
     */
    private long myStuId;

    /**
     * Last permission results seen. A resume logs a device only when its new check differs from
     * the stored value.
     */
    private Boolean lastCamera;
    private Boolean lastMic;
    private UserStateChangeListener userStateChangeListener;

    public RtcTrackingDriver(ILiveRoomProvider liveRoomProvider, Bundle arguments) {
        super(liveRoomProvider, arguments);
        mContext = liveRoomProvider.getWeakRefContext().get();
        dlLogger = liveRoomProvider.getDLLogger();
        myStuId = XesConvertUtils.tryParseLong(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0L);
        // 201: 摄像头权限, 202: 麦克风权限
        lastCamera = XesPermission.checkPermissionHave(mContext, 201);
        lastMic = XesPermission.checkPermissionHave(mContext, 202);
        InteractiveLogHelper.addCallBack(this);
        // Only type_video and type_audio are handled, and other fromType values are ignored. The
        // interaction entry uses the status read back from the bridge, while the global entry uses
        // isOpen from the event.
        userStateChangeListener = new UserStateChangeListener() {
            @Override
            public void onUserForwardlyChange(long userId, String fromType, boolean isOpen) {
                if ("type_video".equals(fromType)) {
                    logVideoState();
                    //打点 true是摄像头打点
                    trackingGlobalLog(true, isOpen);
                } else if ("type_audio".equals(fromType)) {
                    logAudioState();
                    //打点  true是摄像头，false是麦克风
                    trackingGlobalLog(false, isOpen);
                }
            }
        };
        liveRoomProvider.getRtcBridge().addStateChangeListener(userStateChangeListener);
    }

    @Override
    public void onMessage(String s, String s1) {

    }

    /***最新的摄像头状态*/
    private void logVideoState() {
        // Reads this student's status from the room named "empty". The camera counts as on only
        // when the device exists and the video state is non-zero. Nothing is logged when no status
        // is found.
        GroupClassUserRtcStatus groupClassUserRtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus("empty", myStuId, GroupClassUserRtcStatus.class);
        if (groupClassUserRtcStatus != null) {
            trackingInteractiveLog(true, groupClassUserRtcStatus.hasCamera() && groupClassUserRtcStatus.getUserVideoState() != 0);
        }
    }

    /***最新的麦克风状态*/
    private void logAudioState() {
        // Same rule for the mic: hasMic must be true and the audio state non-zero.
        GroupClassUserRtcStatus groupClassUserRtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus("empty", myStuId, GroupClassUserRtcStatus.class);
        if (groupClassUserRtcStatus != null) {
            trackingInteractiveLog(false, groupClassUserRtcStatus.hasMic() && groupClassUserRtcStatus.getUserAudioState() != 0);
        }

    }

    @Override
    public void onPub(boolean value) {
        // Only a start is logged. onPub(false) writes nothing, even though the ids are still set
        // at that moment.
        if (value) {
            logVideoState();
            logAudioState();
        }
    }


    @Override
    protected void onLifecyclePause(LifecycleOwner lifecycle) {
        super.onLifecyclePause(lifecycle);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner lifecycle) {
        super.onLifecycleResume(lifecycle);
        // The context is fetched again only if the weak reference gave null earlier.
        if (mContext == null) {
            mContext = mLiveRoomProvider.getWeakRefContext().get();
        }
        boolean checkPermissionCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean checkPermissionMic = XesPermission.checkPermissionHave(mContext, 202);
        // Comparing a Boolean with a boolean unboxes lastCamera, so the null check must come
        // first. Example: camera granted at construction and then revoked in settings gives false
        // on resume, which is logged once, and later resumes stay quiet until it changes again.
        if (lastCamera == null || lastCamera != checkPermissionCamera) {//只打不一样的点
            lastCamera = checkPermissionCamera;
            onPermissionChange(true, checkPermissionCamera);
        }
        if (lastMic == null || lastMic != checkPermissionMic) {
            lastMic = checkPermissionMic;
            onPermissionChange(false, checkPermissionMic);
        }
    }

    /**
     * A permission change writes an interaction entry, only while an event id is set, and always
     * writes a global entry.
     */
    private void onPermissionChange(boolean isCamera, boolean permission) {
        trackingInteractiveLog(isCamera, permission);
        trackingGlobalLog(isCamera, permission);
    }


    /**
     * @param isCamera true为摄像头false为麦克风
     * @param permission true为权限开，false为权限关
     */
    public void trackingInteractiveLog(boolean isCamera, boolean permission) {
        // Interaction entries need a non-empty event id, so they are dropped before
        // interactiveStart and after interactiveEnd.
        if (!TextUtils.isEmpty(InteractiveLogHelper.getEventId())) {
            if (isCamera) {
                RtcTrackingLog.cameraState(dlLogger, InteractiveLogHelper.getEventId(), InteractiveLogHelper.getInteractiveId(), permission);
            } else {
                RtcTrackingLog.microState(dlLogger, InteractiveLogHelper.getEventId(), InteractiveLogHelper.getInteractiveId(), permission);
            }
        }

    }

    /**
     * 全局日志
     */
    public void trackingGlobalLog(boolean isCamera, boolean permission) {
        // Global entries are written whatever the interaction state is.
        if (isCamera) {
            RtcTrackingLog.globalCamera(dlLogger, permission);
        } else {
            RtcTrackingLog.globalMicro(dlLogger, permission);
        }
    }


    @Override
    public void onDestroy() {
        // InteractiveLogHelper keeps callbacks in a static list, so a driver left registered there
        // would keep receiving onPub after it is destroyed.
        InteractiveLogHelper.removeCallback(this);
        if (mLiveRoomProvider != null && mLiveRoomProvider.getRtcBridge() != null) {
            mLiveRoomProvider.getRtcBridge().removeStateChangeListener(userStateChangeListener);
        }
    }

}
