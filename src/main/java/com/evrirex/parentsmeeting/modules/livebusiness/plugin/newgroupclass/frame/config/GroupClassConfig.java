/*
 * Constants for the 3v3 group class: endpoint URLs built on BusinessHttpConfig.HOST,
 * SharedPreferences keys, mute types, network and CPU thresholds with toast intervals, a device
 * RAM threshold and robot avatar drawables. Fields without final can be reassigned at runtime.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;

public class GroupClassConfig {
    public static final String TAG = "group3v3";
    /**
     * Declared above the URL fields, which each append a path to this base.
     */
    public static final String HOST_3V3_GROUPS = BusinessHttpConfig.HOST + "/v1/student";
    public static final String MUTE_TIPS_KEY = "mute_tips_key_";
    public static String SP_LIVE_GROUP_SMALL_SLIDE_TIP = "sp_live_group_small_slide_tip";
    public static final String SP_LIVE_GROUP_SMALL_SLIDE_TIP_LEFT = "sp_live_group_small_slide_tip_left";

    /**
     * The two mute type codes: 1 for video, 2 for audio.
     */
    public static final int MUTE_TYPE_VIDEO = 1;
    public static final int MUTE_TYPE_AUDIO = 2;
    public static final String MOCK = "http://mock.example/mock/116";
    public static String GROUP_3V3_REPORT_STUDENT_INFO_URL = HOST_3V3_GROUPS + "/grouping/threev3/Report";
    public static String GROUP_3V3_FORCE_GROUP_URL = HOST_3V3_GROUPS + "/grouping/threev3/Force";
    public static String GROUP_3V3_KEEP_GROUP_URL = HOST_3V3_GROUPS + "/grouping/threev3/Keep";
    public static String GROUP_3V3_GET_PK_RESULT = HOST_3V3_GROUPS + "/puzzle/getPkResultV2";

    //SharedPreferences
    public static String SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY = "sp_live_3v3_group_isdisplay_ceremony";
    public static String SP_LIVE_3V3_GROUP_JOINED_CEREMONY_TIPS = "sp_live_3v3_group_joined_ceremony_tips";
    public static String SP_LIVE_3V3_GROUP_ISDISPLAY_PKRESULT = "sp_live_3v3_group_isdisplay_pkresult";

    public static String LIVE_BUSINESS_3V3_GROUP_GAME = "3v3_group_game";

    public static String LIVE_BUSINESS_P_3V3_GROUP_GAME = "p-3v3_group_game";
    public static String PAD_MODE_BLACK_LIST = "pad_mode_black_list";
    public static String GROUP_PKID = "pkid";

    public static float GROUP3V3_NETWORK_LOST_RATE = 0.4f;
    public static final float GROUP3V3_CPU_RATE = 0.9f;
    /**
     * 5 * 60 * 1000 = 300000 ms between network toasts; the CPU interval below is 60000 ms.
     */
    public static int GROUP3V3_TOAST_INTERVAL_NET = 5 * 60 * 1000;
    public static final int GROUP3V3_TOAST_INTERVAL_CPU = 60 * 1000;

    public static boolean FLUENT_BASIS_OPEN_TEST = true;
    /**
     * 3 * 1024 = 3072. GroupClassDriver.deviceDetection compares this with
     * DeviceUtils.getTotalRam, and a lower value turns on fluent mode.
     */
    public static int  FLUENT_BASIS_RAM = 3*1024;
    /**
     * Five robot head drawables, indexed 0 to 4.
     */
    public static int[] ROBOT_HEAD_RESOURCE = new int[]{R.drawable.icon_student_quality_robot1,
            R.drawable.icon_student_quality_robot2, R.drawable.icon_student_quality_robot3,
            R.drawable.icon_student_quality_robot4, R.drawable.icon_student_quality_robot5};
}
