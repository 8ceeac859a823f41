/*
 * Shared role-play constants: a log tag, two endpoint URLs and two style codes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.constant;

import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

public class RoleplayConstant {
    public final static String TAG = "RolePlayerPagerThree";
    /**
     * Both URLs are built once, when the class loads, by appending a path to
     * BusinessHttpConfig.HOST.
     */
    public final static String RTC_TOKEN_URL = BusinessHttpConfig.HOST + "/v1/student/grouping/getRtcToken";
    public final static String REPORT_BIZID_URL = BusinessHttpConfig.HOST + "/v1/student/grouping/report";


    public static final int PINKSTYLE = 0;
    public static final int GREENSTYLE = 1;
}
