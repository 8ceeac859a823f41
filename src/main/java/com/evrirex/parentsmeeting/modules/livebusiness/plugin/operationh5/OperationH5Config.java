/*
 * Holds the keys used to look up H5 page URLs and the message names exchanged with the page. The
 * three URL keys are non-final statics and can be reassigned at runtime; the message names are
 * constants.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5;

/**
 * 直播间H5 统一配置类。
 * 控制H5 跳转的路径，以及和H5 通讯约定的键值等。
 */
public class OperationH5Config {


    public static String LEC_OPERATION_H5_KEY = "lightliveH5Url";
    /**
     * 大班的课中双师H5活动
     */
    public static String LEC_OPERATION_H5_ACTIVITY_KEY = "lightLiveActivityUrl";
    /**
     * 大班太极课的课中课后
     */
    public static String BIG_LIVE_H5_ACTIVITY_KEY = "lightliveTaichiMobile";

    public static final String MESSAGE_CLOSE = "close";
    public static final String MESSAGE_SHOWBAR = "showbar";
    public static final String MESSAGE_HIDEBAR = "hidebar";
    public static final String MESSAGE_TOGGLEBAR = "togglebar";
    public static final String MESSAGE_RECT_CHANGE = "rect_change";
    public static final String MESSAGE_LOADED = "loaded";
    public static final String MESSAGE_CALLBACK = "callback";
}
