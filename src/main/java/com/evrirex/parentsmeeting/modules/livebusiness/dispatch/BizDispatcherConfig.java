/*
 * Holds the plan-version endpoint and its sentinel values: 0 means no new schedule, and -1 is what
 * the parser returns when no JSON body arrives.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

public class BizDispatcherConfig {

    public static final int BIGLIVE_GRAY_CONTROL_PLANVERSION_COMMON = 0; //大班无新课表
    public static final int BIGLIVE_GRAY_CONTROL_PLANVERSION_DEFAULT = -1;
    public static final String URL_BIGLIVE_LIVE_GARY = "https://live-api.example/v1/student/plan/version/get";

    public static final int TYPE_AUDIT = 5; //旁听、资源库回看、长视频播放 类型
    public static final int AUDIT_TYPE_VERTICAL = 8; //竖直考试视频播放

}
