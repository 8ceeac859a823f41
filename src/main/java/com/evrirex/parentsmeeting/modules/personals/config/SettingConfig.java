/*
 * Holds a settings request code, a tip-flag preference key and the exception-log upload URL, built
 * from AppConfig.HTTP_HOST at class load.
 */
package com.evrirex.parentsmeeting.modules.personals.config;

import com.evrirex.common.config.AppConfig;

public class SettingConfig {
    /**
     * 意见反馈
     */
    public static final int INTENT_FROM_SETTING = 88;

    /**
     * 我的页面tit弹窗的显示标志
     */
    public static final String MINE_GUIDE_TIP = "mine_guide_tip";

    public static final String URL_UPLOAD_ERROR_FILE = AppConfig.HTTP_HOST + "/Users/upExceptionLog";

}
