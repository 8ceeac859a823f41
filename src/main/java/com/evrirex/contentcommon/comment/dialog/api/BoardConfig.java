/*
 * Holds the request URLs for the evaluation and comment endpoints, each formed by joining a host
 * constant with a path. The write-message URL is built on the AppConfig host, while index, like,
 * unlike, send config and message list are built on the PersonHeartApiEndPoint host.
 */
package com.evrirex.contentcommon.comment.dialog.api;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.widget.personheart.PersonHeartApiEndPoint;

/**
 * All fields are static final, so each URL is fixed when the class is first loaded.
 */
public class BoardConfig {
    /**
     * 写评论
     */
    public static final String ENDPOINT_EVALUATE_WRITE_MESSAGE = AppConfig.HTTP_HOST_ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/writeMessage";
    /**
     * 获取主页面数据和初始评论区数据
     */

    public static final String ENDPOINT_EVALUATE_INDEX = PersonHeartApiEndPoint.ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/index";

    /**
     * 点赞
     */

    public static final String ENDPOINT_EVALUATE_LIKE = PersonHeartApiEndPoint.ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/like";

    /**
     * 取消点赞
     */

    public static final String ENDPOINT_EVALUATE_UNLIKE = PersonHeartApiEndPoint.ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/unlike";

    /**
     * 配置
     */

    public static final String ENDPOINT_EVALUATE_SEND_CONFIG = PersonHeartApiEndPoint.ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/sendConfig";

    /**
     * 消息
     */

    public static final String ENDPOINT_EVALUATE_MSG_LIST = PersonHeartApiEndPoint.ENDPOINT_INNOVATIVE_ABILITY_HOST + "/evaluate/msgList";
}
