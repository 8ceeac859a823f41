/*
 * Writes each common H5 log line to two places: an ExamLogEventEntity posted on the default
 * greenrobot EventBus with a LiveCommonH5 prefix, and a debug entry through XesLog under TAG.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.ExamLogEventEntity;

import org.greenrobot.eventbus.EventBus;

public class LCH5Log {

    public static String TAG = "LiveCommonH5";

    public static void log(String content) {
        EventBus.getDefault().post(new ExamLogEventEntity( "LiveCommonH5 ===> " + content));
        XesLog.d(TAG, content);
    }

    /**
     * The throwable text goes only into the posted event, not into the XesLog line; e must not be
     * null, since toString is called on it.
     */
    public static void loge(String content, Throwable e) {
        EventBus.getDefault().post(new ExamLogEventEntity("LiveCommonH5 ===> " +content + " e = " + e.toString()));
        XesLog.d(TAG, content);
    }

}
