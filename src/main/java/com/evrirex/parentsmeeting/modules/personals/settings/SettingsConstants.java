/*
 * Holds the integer codes and the intent key shared by the settings screens: which screen to show,
 * how a row is laid out, what a row's click does, and which state the phone and password rows are
 * in. The codes are compared only by equality, and within each nested class no two values are
 * equal.
 */
package com.evrirex.parentsmeeting.modules.personals.settings;

public class SettingsConstants {

    /**
     * The intent extra read by SettingActivity; when it is absent, the main screen is shown.
     */
    public static final String KEY_SETTING_TYPE = "setting_type";

    /**
     * 设置类型
     */
    public static class SettingType {
        /**
         * SettingActivity maps each value to its title; the account type also fetches the
         * delete-account switch, and the main and account types fetch the phone and password
         * state.
         */
        public static final int TYPE_SETTINGS_MAIN = 1;
        public static final int TYPE_SETTINGS_NET = 2;//网络设置
        public static final int TYPE_SETTINGS_COMMON = 3;//通用设置
        public static final int TYPE_SETTINGS_ACCOUNT = 4;//帐号与安全
    }

    /**
     * ItemType
     */
    public static class ItemType {
        /**
         * The eight values line up by name with the eight row delegates that SettingActivity adds
         * to its adapter.
         */
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT_ARROW = 1;
        public static final int TYPE_CENTER_TEXT = 2;
        public static final int TYPE_LEFT_TEXT_RIGHT_TEXT = 3;//只有右边文本
        public static final int TYPE_LEFT_TEXT_RIGHT_SWITCH = 4;//switch
        public static final int TYPE_LEFT_TEXT_ARROW = 5;//只有左文本，右箭头

        public static final int TYPE_GAP = 6;//gap 灰色

        public static final int TYPE_GAP_LINE = 7;//gap 横线

        public static final int TYPE_LEFT_TEXT_DESC_SWITCH = 8;//有描述的switch
    }

    /**
     * ActionType
     */
    public static class ActionType {
        /**
         * The codes are grouped: small numbers for main-screen entries, 1xx for account, 4xx for
         * common and 5xx for network settings; 10 is not assigned, and 19 is listed before 18.
         */
        public static final int TYPE_TO_ACCOUNT = 1;
        public static final int TYPE_TO_ADDRESS = 2;

        public static final int TYPE_TO_MSG = 3;
        public static final int TYPE_TO_COMMON = 4;
        public static final int TYPE_TO_NET = 5;
        public static final int TYPE_TO_PRIVACY = 6;
        public static final int TYPE_TO_STUDY_GUARD = 7;
        public static final int TYPE_TO_ABOUT = 8;
        public static final int TYPE_TO_LOGOUT = 9;

        public static final int TYPE_TO_EYE_PROTECT = 11;//眼睛保护

        public static final int TYPE_TO_CHANGE_ROLE = 12;//切换角色

        public static final int TYPE_TO_PORTRAIT_MODE = 13;//强制竖屏

        public static final int TYPE_TO_INFO_COLLECT_LIST = 14;//收集的个人信息清单
        public static final int TYPE_TO_INFO_SHARE_LIST = 15;//第三方共享个人信息清单
        public static final int TYPE_TO_PERMISSION_INFO_LIST = 16;//app权限调用
        public static final int TYPE_TO_PRIVACY_SIMPLE_INFO = 17;//个人信息最简说明
        public static final int TYPE_CAMERA_SET = 19;//相机权限和设置
        public static final int TYPE_TO_UPLOAD_LOG = 18;//机型调整日志

        //帐号与安全
        public static final int TYPE_TO_ACCOUNT_MOD_PHONE = 101;//修改绑定手机
        public static final int TYPE_TO_ACCOUNT_MOD_PWD = 102;//修改登录密码
        public static final int TYPE_TO_ACCOUNT_CLOSE = 103;//注销帐号

        //网络设置
        public static final int TYPE_TO_NET_ONLY_WIFI = 501;//非wifi，语音、摄像头总开关
        public static final int TYPE_TO_NET_3G_4G_NOTIFY = 502;//移动网络3G/4G网络播放提醒

        //通用设置
        public static final int TYPE_TO_COMMON_CLEAR = 401;//清理缓存
        public static final int TYPE_TO_COMMON_DOWNLOAD_DIR = 402;
        public static final int TYPE_TO_COMMON_LOG_UPLOAD = 403;
    }

    /**
     * 手机
     * MODE_MOD:修改手机号
     * MODE_SET:添加手机号
     * MODE_NO_PHONE:修改密码（添加手机后，密码修改入口才重新展示修改密码字眼）
     */
    public static class Mode {
        /**
         * SettingActivity picks MODE_MOD when a number is bound, MODE_SET for binding a phone or
         * setting a password, and MODE_NO_PHONE for changing a password without a bound phone.
         */
        public static final int MODE_MOD = 1;
        public static final int MODE_SET = 2;
        public static final int MODE_NO_PHONE = 3;
    }
}
