/*
 * A RuntimeException for RTC audio failures; throwException reports a new instance through
 * XrsCrashReport without throwing it, then ends the process with System.exit(0) on the main
 * handler 400 ms later.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.group3v3.exception;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.utils.AppMainHandler;

public class RtcAudioException extends RuntimeException{


    public RtcAudioException(String message) {
        super(message);
    }

    public static void throwException(String message){
        XrsCrashReport.postCatchedException(new RtcAudioException(message));
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },400);
    }
}
