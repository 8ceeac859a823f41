/*
 * Converts between user RTC status objects and integer media state codes. updateStateByIrc applies
 * a state-change event to a status. The set methods apply a code received from outside. The get
 * and is methods derive codes or booleans back from the joined, device, occupancy and user-toggle
 * flags.
 */
package com.evrirex.base.live.rtc.util;

import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;

public class RtcStateUtils {
    public static void updateStateByIrc(RtcStateChange rtcStateChangeEvent, UserRTCStatus userRTCStatus) {
        // Events with a type other than 1 or 2 change nothing.
        if (rtcStateChangeEvent == null || rtcStateChangeEvent.data == null) {
            return;
        }
        // Type 1 touches only the camera. Type 2 sets the mic and, when videoEnable is present,
        // the camera too: enable 1 with videoEnable "0" gives mic on and camera off. A non-numeric
        // videoEnable makes Integer.parseInt throw NumberFormatException.
        if (rtcStateChangeEvent.data.type == 1) {
            userRTCStatus.setHasCamera(rtcStateChangeEvent.data.enable == 1);
        } else if (rtcStateChangeEvent.data.type == 2) {
            userRTCStatus.setHasMic(rtcStateChangeEvent.data.enable == 1);
            if (rtcStateChangeEvent.data.videoEnable == null) {
                return;
            }
            userRTCStatus.setHasCamera(Integer.parseInt(rtcStateChangeEvent.data.videoEnable) == 1);
        }
    }

    /**
     * True only when the user has joined, a camera is present and the user video state is nonzero.
     * isAudioEnable applies the same three checks to the mic.
     */
    public static boolean isVideoEnable(UserRTCStatus userRTCStatus) {
        if (!userRTCStatus.isJoined()) {
            return false;
        }
        if (!userRTCStatus.hasCamera()) {
            return false;
        }
        if (userRTCStatus.getUserVideoState() == 0) {
            return false;
        }
        return true;
    }

    public static boolean isAudioEnable(UserRTCStatus userRTCStatus) {
        if (!userRTCStatus.isJoined()) {
            return false;
        }
        if (!userRTCStatus.hasMic()) {
            return false;
        }
        if (userRTCStatus.getUserAudioState() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Codes 2 and 3 both clear the camera and 5 marks it occupied. Codes 6 and 7 toggle only
     * backstage and leave the camera flags as they were. Code 4 or any other value is ignored.
     */
    public static void setUserVideoState(int state, UserRTCStatus userRTCStatus) {
        if (state == 1) {
            userRTCStatus.setHasCamera(true);
            userRTCStatus.setCameraOccupy(false);
        } else if (state == 2) {
            userRTCStatus.setHasCamera(false);
            userRTCStatus.setCameraOccupy(false);
        } else if (state == 3) {
            userRTCStatus.setHasCamera(false);
            userRTCStatus.setCameraOccupy(false);
        } else if (state == 5) {
            userRTCStatus.setHasCamera(false);
            userRTCStatus.setCameraOccupy(true);
        } else if (state == 6) {
            userRTCStatus.setBackstage(true);
        } else if (state == 7) {
            userRTCStatus.setBackstage(false);
        }
    }

    public static void setUserAudioState(int state, UserRTCStatus userRTCStatus) {
        if (state == 1) {
            userRTCStatus.setHasMic(true);
        } else if (state == 2) {
            userRTCStatus.setHasMic(false);
        } else if (state == 3) {
            userRTCStatus.setHasMic(false);
        }
    }

    //视频状态
    public static int getRtcVideoState(UserRTCStatus userRTCStatus) {
        // Checks run in order and the first match wins, so a user who has not joined gives 4 even
        // with an occupied camera, and occupancy gives 5 ahead of the user toggle. Example:
        // joined, camera present, user video state 0 gives 3.
        if (!userRTCStatus.isJoined()) {
            return 4;
        }
        if (!userRTCStatus.hasCamera() && !userRTCStatus.isCameraOccupy()) {
            return 2;
        }
        if (userRTCStatus.isCameraOccupy()) {
            return 5;
        }
        if (userRTCStatus.getUserVideoState() == 0) {
            return 3;
        }
        return 1;
    }

    /**
     * Uses the same order as video, without occupancy: 4 when not joined, 2 without a mic, 3 when
     * the user turned audio off, otherwise 1.
     */
    public static int getRtcAudioState(UserRTCStatus userRTCStatus) {
        if (!userRTCStatus.isJoined()) {
            return 4;
        }
        if (!userRTCStatus.hasMic()) {
            return 2;
        }
        if (userRTCStatus.getUserAudioState() == 0) {
            return 3;
        }
        return 1;
    }
}
