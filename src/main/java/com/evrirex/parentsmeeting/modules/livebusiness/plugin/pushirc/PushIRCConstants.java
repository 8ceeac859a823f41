/*
 * Constants for pushed live-room notices: string keys for a notice configuration, numeric behavior
 * type codes and UI style codes. It also holds preference keys for a cached level value, an action
 * name built from the application id, and event name strings. The private constructor prevents
 * instantiation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.pushirc;

import com.evrirex.common.config.AppConfig;

public final class PushIRCConstants {

    public static final String LEC_DY_NOTICE_URL_KEY        = "msgPush";
    public static final String LEC_DY_NOTICE_KEY_LEVEL_ENTRY     = "userEntry";
    public static final String LEC_DY_NOTICE_KEY_ENABLE_SEND_FLOWER = "enableSendFlower";
    public static final String LEC_DY_NOTICE_KEY_ENABLE_FOLLOW      = "enableFollow";
    public static final String LEC_DY_NOTICE_KEY_ENABLE_ENTER       = "enableEnter";
    public static final String LEC_DY_NOTICE_KEY_ENABLE_PURCHASING  = "enablePurchasing";
    public static final String LEC_DY_NOTICE_KEY_ENABLE_PURCHASED   = "enablePurchased";
    /**
     * Behavior codes run from 1 to 7. TYPE_ENTER is 5 even though its enable key is listed before
     * the purchase keys, so pair codes with keys by name, not by position.
     */
    public static final int TYPE_FLOWER    = 1;
    public static final int TYPE_FOLLOW    = 2;
    public static final int TYPE_PURCHASING    = 3;
    public static final int TYPE_PURCHASED     = 4;
    public static final int TYPE_ENTER     = 5;
    public static final int TYPE_THUMB_UP  = 6;
    public static final int TYPE_TEACHER_THUMB_UP = 7;

    /**
     * UI type codes start at 0, unlike the behavior codes above, which start at 1.
     */
    public static final int UI_TYPE_SYS        = 0;
    public static final int UI_TYPE_CHAT       = 1;
    public static final int UI_TYPE_OVER_CHAT  = 2;
    public static final int UI_TYPE_THUMB_UP   = 3;

    public static final String LEC_XESLEVEL = "lec_xes_level";
    public static final String LEC_XESLEVEL_KEY = "xesLevel";
    public static final String LEC_XESLEVEL_UPDATA_TIME = "updataTime";
    public static final String LEC_XESLEVEL_PID = "pid";

    /**
     * Built when the class loads by appending a fixed suffix to AppConfig.APPLICATION_ID, so the
     * value differs with the application id.
     */
    public static final String LOGIN_ACTION = AppConfig.APPLICATION_ID+".login.push_irc_use";

    private PushIRCConstants() {}

    public static final class Event {
        /**
         * These share names with the int codes TYPE_FLOWER and TYPE_FOLLOW in the outer class but
         * are strings. Qualify them as Event.TYPE_FLOWER to keep the two apart.
         */
        public static final String TYPE_FLOWER     = "push_irc_flower";
        public static final String TYPE_FOLLOW     = "push_irc_follow";

        public static final String KEY_CONTENT     = "key_content";
        public static final String KEY_BEHAVIOR_TYPE   = "key_behavior_type";
        public static final String KEY_EXT             = "key_ext";

    }
}
