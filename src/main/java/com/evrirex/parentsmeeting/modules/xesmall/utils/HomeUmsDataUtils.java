/*
 * Only a static holder: the private constructor blocks instances, and callers read and write the
 * field directly.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

/**
 * 商城首页统计的共享数据
 */
public class HomeUmsDataUtils {

    /**
     * 首页当前学科页签的位置，筛选列表的曝光事件随课程一起上报；还没有选过页签时为空
     */
    public static String subjectIndex = "";

    private HomeUmsDataUtils() {
    }
}
