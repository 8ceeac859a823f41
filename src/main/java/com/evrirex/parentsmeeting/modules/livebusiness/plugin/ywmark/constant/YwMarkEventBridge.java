/*
 * Posts screenshot lifecycle events to PluginEventBus under the one key
 * DATA_BUS_KEY_YW_SCREEN_SHOT, each tagged with the caller's class and a state string from
 * IYwScreenShotEvent. The start and end methods send only the state. The two result methods also
 * attach a boolean result and, when it is non-empty, a failure description.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.constant;

import android.text.TextUtils;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;

public class YwMarkEventBridge {

    /**
     * Generic start state; it pairs with end(), and neither carries a result.
     */
    public static void start(Class<?> cls){
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT,
                PluginEventData.obtainData(cls, IYwScreenShotEvent.State.START));
    }

    public static void startScreenShot(Class<?> cls) {
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT,
                PluginEventData.obtainData(cls, IYwScreenShotEvent.CourseWare.START));
    }

    public static void startCourseStreamScreenShot(Class<?> cls) {
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT,
                PluginEventData.obtainData(cls, IYwScreenShotEvent.CourseStreamCourseWare.START_COURSE_STREAM));
    }

    public static void endCourseStreamScreenShot(Class<?> cls, boolean result, String failureDesc) {
        PluginEventData data = PluginEventData.obtainData(cls, IYwScreenShotEvent.CourseStreamCourseWare.RESULT_COURSE_STREAM);
        data.putBoolean(IYwScreenShotEvent.KEY_RESULT, result);
        //失败描述
        if (!TextUtils.isEmpty(failureDesc)) {
            data.putString(IYwScreenShotEvent.KEY_FAILURE_DESC, failureDesc);
        }
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT, data);
    }

    public static void endScreenShot(Class<?> cls, boolean result, String failureDesc) {
        // Uses the RESULT inherited from BaseCourseWare, which differs from the course-stream
        // result string.
        PluginEventData data = PluginEventData.obtainData(cls, IYwScreenShotEvent.CourseWare.RESULT);
        data.putBoolean(IYwScreenShotEvent.KEY_RESULT, result);
        //失败描述
        if (!TextUtils.isEmpty(failureDesc)) {
            data.putString(IYwScreenShotEvent.KEY_FAILURE_DESC, failureDesc);
        }
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT, data);
    }

    public static void end(Class<?> cls){
        PluginEventBus.onEvent(IYwScreenShotEvent.DATA_BUS_KEY_YW_SCREEN_SHOT,
                PluginEventData.obtainData(cls, IYwScreenShotEvent.State.END));
    }
}
