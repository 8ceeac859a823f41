/*
 * Writes debug logs through xutils LogUtil with a fixed prefix.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import org.xutils.xutils.common.util.LogUtil;

public class StudyLogUtil {

    public static void log(String log){
        LogUtil.d("AQDebug : " + log);
    }
}
