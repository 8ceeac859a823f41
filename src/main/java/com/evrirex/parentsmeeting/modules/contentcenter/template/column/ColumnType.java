/*
 * Maps column content types to the string codes they use. Int twins exist only for video, article
 * and friends circle. Codes run from 1 to 16 with no code 10.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

public final class ColumnType {
    /**
     * 视频
     */
    public static final String COLUMN_VIDEO = "1";
    /**
     * Int form of COLUMN_VIDEO for numeric type fields; keep it equal to the string value if
     * either changes.
     */
    public static final int COLUMN_VIDEO_INT = 1;
    /**
     * 文章
     */
    public static final String COLUMN_ARTICLE = "2";
    /**
     * Int twin of COLUMN_ARTICLE; both must hold the same number.
     */
    public static final int COLUMN_ARTICLE_INT = 2;
    /**
     * 直播
     */
    public static final String COLUMN_LIVE = "3";
    /**
     * 回放
     */
    public static final String COLUMN_PLAYBACK = "4";
    /**
     * 朋友圈
     */
    public static final String COLUMN_FRIENDS_CIRCLE = "5";
    /**
     * Int twin of COLUMN_FRIENDS_CIRCLE; both must hold the same number, 5.
     */
    public static final int COLUMN_FRIENDS_CIRCLE_INT = 5;
    /**
     * 课表
     */
    public static final String COLUMN_SCHEDULE = "6";
    /**
     * 活动
     */
    public static final String COLUMN_ACTIVITY = "7";
    /**
     * 广告
     */
    public static final String COLUMN_ADVERTISING = "8";
    /**
     * 老师排名
     */
    public static final String COLUMN_TEACHER_RANK = "9";
    /**
     * 大师课
     */
    public static final String COLUMN_MASTER_COURSE = "11";
    /**
     * 名师
     */
    public static final String COLUMN_SENIOR_COURSE  = "12";
    /**
     * 名师推荐
     */
    public static final String COLUMN_REGULAR_PRICE_COURSE = "13";

    /**
     * 专题
     */
    public static final String COLUMN_TOPIC = "14";

    /**
     * 推荐知识点
     */
    public static final String COLUMN_REGULAR_KNOWLEDGE_POINTS = "15";

    /**
     * 加载更多
     */
    public static final String COLUMN_BOTTOM_MORE = "16";
}
