/*
 * Decides which permission or device-state prompt a live-class user should see and builds the
 * matching popup, returning null when nothing is missing. Input comes from a UserRTCStatus or from
 * explicit flags, and every factory method ends in one of two priority chains, create or
 * createSpecial, which map four booleans to one PermissionState. A missing permission outranks a
 * closed device, except that createSpecial reports a closed microphone ahead of a missing camera
 * permission. updateRtcStatus writes live permission checks back onto a student view's status and
 * then redraws that view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.pop.permission;

import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.ALL_OK;
import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.AUDIO_CLOSED;
import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.NO_AUDIO_PERMISSION;
import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.NO_VIDEO_PERMISSION;
import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.VIDEO_AND_AUDIO_CLOSED;
import static com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState.VIDEO_CLOSED;

import android.content.Context;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow.PermissionState;

public class LivePermissionPopUtil {
    /**
     * Static helpers only, so the class is never instantiated.
     */
    private LivePermissionPopUtil() {
    }

    public static LivePermissionPopupWindow create(Context context, UserRTCStatus userRTCStatus) {
        // A null status gives null. This overload goes through createSpecial, not create, so a
        // missing camera permission with closed audio yields AUDIO_CLOSED.
        if (userRTCStatus == null) return null;
        return createSpecial(context, userRTCStatus.hasCamera(), userRTCStatus.hasMic(), userRTCStatus.isVideoOpen(), userRTCStatus.isAudioOpen());
    }

    /**
     * The first matching branch wins, e.g. hasCamera=true, hasMic=true, videoOpen=false,
     * audioOpen=true gives VIDEO_CLOSED. When all four flags are true the state is ALL_OK and null
     * is returned, so callers must null-check the result.
     */
    public static LivePermissionPopupWindow create(Context context, boolean hasCamera, boolean hasMic, boolean videoOpen, boolean audioOpen) {
        PermissionState permissionState = PermissionState.NO_VIDEO_AND_AUDIO_PERMISSION;
        if (hasMic == false && hasCamera == false) {
            permissionState = PermissionState.NO_VIDEO_AND_AUDIO_PERMISSION;
        } else if (hasMic == false) {
            permissionState = NO_AUDIO_PERMISSION;
        } else if (hasCamera == false) {
            permissionState = NO_VIDEO_PERMISSION;
        } else if (videoOpen == false && audioOpen == false) {
            permissionState = VIDEO_AND_AUDIO_CLOSED;
        } else if (videoOpen == false) {
            permissionState = VIDEO_CLOSED;
        } else if (audioOpen == false) {
            permissionState = AUDIO_CLOSED;
        } else {
            permissionState = ALL_OK;
        }
        // No popup is built for ALL_OK.
        if (permissionState == ALL_OK) {
            return null;
        }
        LivePermissionPopupWindow livePermissionPopupWindow = new LivePermissionPopupWindow(context, permissionState);
        // initData must follow construction to load the state's title and action texts and
        // pre-measure the content.
        livePermissionPopupWindow.initData();
        return livePermissionPopupWindow;
    }


    /**
     * 无摄像头权限时, 音频关闭优先提示
     */
    public static LivePermissionPopupWindow createSpecial(Context context, boolean hasCamera, boolean hasMic, boolean videoOpen, boolean audioOpen) {
        PermissionState permissionState = PermissionState.NO_VIDEO_AND_AUDIO_PERMISSION;
        if (hasMic == false && hasCamera == false) {
            permissionState = PermissionState.NO_VIDEO_AND_AUDIO_PERMISSION;
        } else if (hasMic == false) {
            permissionState = NO_AUDIO_PERMISSION;
        } else if (hasCamera == false) {
            // This branch is the only difference from create: with mic permission but no camera
            // permission, a closed mic wins, e.g. hasCamera=false, hasMic=true, audioOpen=false
            // gives AUDIO_CLOSED instead of NO_VIDEO_PERMISSION.
            if (audioOpen) {
                permissionState = NO_VIDEO_PERMISSION;
            } else {
                permissionState = AUDIO_CLOSED;
            }
        } else if (videoOpen == false && audioOpen == false) {
            permissionState = VIDEO_AND_AUDIO_CLOSED;
        } else if (videoOpen == false) {
            permissionState = VIDEO_CLOSED;
        } else if (audioOpen == false) {
            permissionState = AUDIO_CLOSED;
        } else {
            permissionState = ALL_OK;
        }
        if (permissionState == ALL_OK) {
            return null;
        }
        LivePermissionPopupWindow livePermissionPopupWindow = new LivePermissionPopupWindow(context, permissionState);
        livePermissionPopupWindow.initData();
        return livePermissionPopupWindow;
    }

    public static LivePermissionPopupWindow createCheckAudioPop(Context context, UserRTCStatus userRTCStatus) {
        // Camera and video are passed as granted and open, so the result can only be
        // NO_AUDIO_PERMISSION, AUDIO_CLOSED, or null when the mic is granted and open.
        return createSpecial(context, true, userRTCStatus.hasMic(), true, userRTCStatus.isAudioOpen());
    }

    /**
     * 只检测音频权限
     */
    public static LivePermissionPopupWindow createCheckAudioPop(Context context, boolean isAudioOpen) {
        // Same outcome set as the status overload, but mic permission is read live through
        // hasAudioPermission.
        return createSpecial(context, true, hasAudioPermission(context), true, isAudioOpen);
    }


    /**
     * Flags only move from false to true: a status already marked as having camera or mic keeps
     * that value. invalidate runs whenever a status exists, even if neither flag changed.
     */
    public static void updateRtcStatus(Context context, AbsStudentView userRTCStatusHashMap) {
        if (userRTCStatusHashMap == null) return;
        UserRTCStatus userRTCStatus = userRTCStatusHashMap.getUserRTCStatus();

        if (userRTCStatus != null) {
            if (!userRTCStatus.hasCamera())
                userRTCStatus.setHasCamera(LivePermissionPopUtil.hasCameraPermission(context));
            if (!userRTCStatus.hasMic())
                userRTCStatus.setHasMic(LivePermissionPopUtil.hasAudioPermission(context));
            userRTCStatusHashMap.invalidate();
        }
    }

    public static boolean hasCameraAndAudio(Context context) {
        // The audio check runs first, and the camera check is skipped when audio permission is
        // missing.
        return hasAudioPermission(context) && hasCameraPermission(context);
    }

    public static boolean hasCameraPermission(Context context) {
        // Delegates to XesPermission with a fixed permission code.
        return XesPermission.checkPermissionHave(context, 201);
    }

    public static boolean hasAudioPermission(Context context) {
        // Delegates to XesPermission with a fixed permission code.
        return XesPermission.checkPermissionHave(context, 202);
    }

    public static LivePermissionPopupWindow createPermissionPop(Context context) {
        if (hasCameraAndAudio(context)) {
            return null;
        }
        // Both device-open flags are false, but the permission branches come first in create and
        // at least one permission is missing here, so only a permission state can result, e.g.
        // camera granted and mic denied gives NO_AUDIO_PERMISSION.
        return create(context, hasCameraPermission(context), hasAudioPermission(context), false, false);
    }


}
