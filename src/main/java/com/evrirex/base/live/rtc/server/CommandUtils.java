/*
 * Builds IRtcCommandState objects holding a student id and an rtcSwitch value, either straight
 * from a command constant or, in the deprecated overloads, from camera and microphone flags.
 */
package com.evrirex.base.live.rtc.server;

import com.evrirex.base.live.rtc.constants.RtcCommand;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;

public class CommandUtils {

    @Deprecated
    public static IRtcCommandState getCommand(boolean camera, boolean mic) {
        return getCommand(0L, camera, mic);
    }

    /**
     * Maps the flags to fixed codes: both on gives 15, camera only 10, mic only 5, neither 0. The
     * two-flag overload above uses student id 0.
     */
    @Deprecated
    public static IRtcCommandState getCommand(long stuId, boolean camera, boolean mic) {
        IRtcCommandState command = new IRtcCommandState();
        command.setStuId(stuId);
        int rtcSwitch;
        if (camera && mic) {
            rtcSwitch = 15;
        } else if (camera) {
            rtcSwitch = 10;
        } else if (mic) {
            rtcSwitch = 5;
        } else {
            rtcSwitch = 0;
        }
        command.setRtcSwitch(rtcSwitch);
        return command;
    }

    /**
     * Stores rtcCommand as the switch value unchanged.
     */
    public static IRtcCommandState getCommand(long stuId, @RtcCommand int rtcCommand) {
        IRtcCommandState command = new IRtcCommandState();
        command.setStuId(stuId);
        command.setRtcSwitch(rtcCommand);
        return command;
    }

}
