/*
 * Writes debug log lines with a fixed prefix through xUtils LogUtil.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import org.xutils.xutils.common.util.LogUtil;

public class StudyLogUtil {

    public static void log(String msg) {
        LogUtil.d("AQDebug : " + msg);
    }
}
