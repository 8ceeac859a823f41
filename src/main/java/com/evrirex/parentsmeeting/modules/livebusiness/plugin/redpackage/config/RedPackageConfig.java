/*
 * Static constants for the red packet plugins: key names that the drivers pass to
 * LivePluginConfigUtil to read request settings from the module init JSON, plus two numeric codes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config;

/***
 * @Description 红包相关配置
 */
public class RedPackageConfig {
    public static int CODE_60410 = 60410;
    public static int CODE_60411 = 60411;
    //服务端拆红包key
    public static String RED_PACKAGE_RECEIVE_KEY = "luckyReceive";
    //掌声红包服务端接受key
    public static String HANDSPEED_LUCKY_RECEIVE_KEY = "luckyComboReceive";

    // 回放拆红包服务端key
    public static String LEC_PLAYBACK_REDPACKAGE_RECEIVE_KEY = "receivePlaybackGoldUrl";
    // app拆红包服务端key
    public static String LEC_REDPACKAGE_RECEIVE_KEY = "receiveAppGoldUrl";
    // 掌声红包状态查询媒体下发key
    public static String HANDSPEED_LUCKY_STATUS = "luckyStatus";
}
