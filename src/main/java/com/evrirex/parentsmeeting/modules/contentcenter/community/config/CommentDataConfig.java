/*
 * Builds every community endpoint URL when the class loads, by appending a fixed path to
 * HOST_COMMUNITY. HOST_COMMUNITY itself appends /super-community to AppConfig.HTTP_HOST_API, so
 * changing that base host moves all endpoints together. The comment list and the reply list each
 * have a V2 path next to the original one.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.config;

import com.evrirex.common.config.AppConfig;

public class CommentDataConfig {
    /**
     * 根地址
     */
    public static final String HOST_COMMUNITY = AppConfig.HTTP_HOST_API + "/super-community";

    /**
     * Work detail, expert info and teacher info share the /api prefix, while comment, like and
     * view-counter paths live under /comments.
     */
    public static final String URL_COMMUNITY_WORK_DETAIL = HOST_COMMUNITY + "/api/work/detail";

    public static final String URL_COMMUNITY_EXPERT_INFO = HOST_COMMUNITY + "/api/expert/info";

    public static final String URL_COMMUNITY_TEACHER_INFO = HOST_COMMUNITY + "/api/teacher/info";

    /**
     * 学生作品供语音使用是否有效
     */
    public static final String URL_COMMUNITY_WORK_VALID = HOST_COMMUNITY + "/api/stuSession/work/status";

    /**
     * 点赞
     */
    public static final String URL_COMMUNITY_LIKE = HOST_COMMUNITY + "/comments/like/star";

    /**
     * 评论列表
     */
    public static final String URL_COMMUNITY_COMMENT_LIST = HOST_COMMUNITY + "/comments/comment/list";

    /**
     * 评论列表V2
     */
    public static final String URL_COMMUNITY_COMMENT_LIST_V2 = HOST_COMMUNITY + "/comments/comment/listV2";

    /**
     * 评论回复列表
     */
    public static final String URL_COMMUNITY_COMMENT_REPLY = HOST_COMMUNITY + "/comments/replies/list";

    /**
     * 评论回复列表V2
     */
    public static final String URL_COMMUNITY_COMMENT_REPLY_V2 = HOST_COMMUNITY + "/comments/replies/listV2";

    /**
     * 添加评论
     */
    public static final String URL_COMMUNITY_COMMENT_ADD = HOST_COMMUNITY + "/comments/comment/stuAdd";

    /**
     * 删除评论
     */
    public static final String URL_COMMUNITY_COMMENT_DELETE = HOST_COMMUNITY + "/comments/comment/delete";

    /**
     * 评论置顶
     */
    public static final String URL_COMMUNITY_COMMENT_TOP = HOST_COMMUNITY + "/comments/comment/top";

    /**
     * 作品浏览
     */
    public static final String URL_COMMUNITY_VIEW_SHARE = HOST_COMMUNITY + "/comments/works/counter/updateView";
}
