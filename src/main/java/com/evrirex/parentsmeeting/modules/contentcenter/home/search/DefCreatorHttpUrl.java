/*
 * Holds the endpoint for creating a business-card poster, built from the report host plus a fixed
 * path.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import com.evrirex.common.config.AppConfig;

public class DefCreatorHttpUrl {
    /**
     * 创建-名片
     */
    public static String SHARE_CREATE_BUSINESS_CARD = AppConfig.HOST_POST_MSG_Report + "/poster/creator";
}
