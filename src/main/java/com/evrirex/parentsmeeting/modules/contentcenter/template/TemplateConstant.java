/*
 * Holds the numeric template ids that sections carry in "templateId" and that Template compares
 * against when choosing how to parse them. Ids fall into number ranges. The nested holders
 * CustomTemplate, RegularParserTemplate and SubjectParserTemplate keep further groups under their
 * own names.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template;

/**
 * As interface fields, these constants are implicitly public, static and final, and can be read by
 * name or by implementing the interface.
 */
public interface TemplateConstant {

    // 大促氛围
    int TEMPLATE_ID_ADVERTISING = 113;

    // 我的关注
    int TEMPLATE_ID_FOLLOW_REMIND = 301;

    // 关注列表
    int TEMPLATE_ID_FOLLOW_RECOMMEND_CREATOR = 302;

    // 关注内容卡片样式
    int TEMPLATE_ID_FOLLOW_CONTENT_CARD = 303;

    /**
     * The follow ids take the consecutive values 301 through 305.
     */
    int TEMPLATE_ID_FOLLOW_INTIMATE_SMALL_CARD = 304;
    int TEMPLATE_ID_FOLLOW_INTIMATE_MIDDLE_CARD = 305;
    // 轮播banner
    int TEMPLATE_ID_HOME_BANNER = 20000;

    int TEMPLATE_ID_KNOWLEDGE_BREAK = 210;

    // 单列卡片
    int TEMPLATE_ID_COURSE_CARD_SINGLE = 203;
    // 单列卡片 white
    int TEMPLATE_ID_COURSE_CARD_SINGLE_white = 213;
    // 大师卡片
    int TEMPLATE_ID_MASTER_CARD = 202;
    // 双列卡片
    int TEMPLATE_ID_COURSE_CARD_DOUBLE = 204;
    // 三列卡片
    int TEMPLATE_ID_COURSE_CARD_THREE = 205;
    // 免费卡片
    int TEMPLATE_ID_COURSE_CARD_FREE = 206;

    int TEMPLATE_ID_COURSE_DIFFICULTY = 214;

    // 暑秋联报
    int TEMPLATE_ID_COURSE_SUMMER_WINTER_UNION_JOIN = 218;

    // 同步课
    int TEMPLATE_ID_SYNC_CLASS = 208;
    // 同步老师
    int TEMPLATE_ID_SYNC_TEACHER = 209;
    // 运营栏
    int TEMPLATE_ID_OPERATION = 211;
    // 视频卡片
    int TEMPLATE_ID_VIDEO_CARD = 212;

    //轮播图
    int TEMPLATE_ID_BANNER = 102;
    //导航页
    int TEMPLATE_ID_QUICK_NAVIGATION = 101;
    //tab导航
    int TEMPLATE_ID_TAB_NAVIGATION = 103;
    //标题
    int TEMPLATE_ID_TITLE = 104;

    int TEMPLATE_ID_INFORMATION_LIST = 108;
    // 朋友圈
    int TEMPLATE_COLUMN_FRIENDS_CIRCLE = 10015;

    //订阅栏目
    int TEMPLATE_COLUMN_NORMAL = 402;
    //瀑布流双列
    int TEMPLATE_ID_WATERFALL_TWO_ROW = 107;
    int TEMPLATE_ID_LIST_THREE_ROW = 106;
    //2行内容流
    int TEMPLATE_ID_TWO_ROW_CONTENTFLOW = 109;

    // 直播
    int TEMPLATE_COLUMN_CHILD_LIVE = 10002;
    // 回放
    int TEMPLATE_COLUMN_CHILD_PLAYBACK = 10003;
    /**
     * The child column ids fill the range 10001 to 10023, and this is the lowest of them.
     */
    int TEMPLATE_COLUMN_CHILD_SCHEDULE = 10001;

    // 广告小图
    int TEMPLATE_COLUMN_CHILD_ADV_SMALL_ADVERTISING = 10004;
    // 广告大图
    int TEMPLATE_COLUMN_CHILD_ADV_BIG_ADVERTISING = 10005;
    // 使用说明title
    int TEMPLATE_COLUMN_CHILD_TITLE = 10006;
    // 使用说明分割线
    int TEMPLATE_COLUMN_CHILD_ITEM_DECORATION = 10007;
    // 使用说明中间间距
    int TEMPLATE_COLUMN_CHILD_MIDDLE_DISTANCE = 10008;
    // 使用说明底部间距
    int TEMPLATE_COLUMN_CHILD_MARGIN_BOTTOM = 10009;

    // 活动小图
    int TEMPLATE_COLUMN_CHILD_ACTIVITY_SMALL_ADVERTISING = 10010;

    // 活动大图
    int TEMPLATE_COLUMN_CHILD_ACTIVITY_BIG_ADVERTISING = 10011;

    // 内容大图
    int TEMPLATE_COLUMN_CHILD_CONTENT_BIG = 10012;

    // 内容小图
    int TEMPLATE_COLUMN_CHILD_CONTENT_SMALL = 10013;
    // 榜单
    int TEMPLATE_COLUMN_CHILD_RANK = 10014;

    // 老师榜单
    int TEMPLATE_COLUMN_CHILD_TEACHER_RANK = 10016;

    //广告栏目
    int TEMPLATE_COLUMN_ADVERTISING = 401;

    //内容栏目
    int TEMPLATE_COLUMN_CONTENT = 403;
    //榜单栏目
    int TEMPLATE_COLUMN_RANK = 404;

    //正价课
    int TEMPLATE_REGULAR_COURSE = 405;
    //轮播图
    int TEMPLATE_BANNER_ID = 406;

    //平台课-大师课
    int TEMPLATE_COLUMN_CHILD_CONTENT_MASTER_COURSE = 10018;
    //平台课-名师课
    int TEMPLATE_COLUMN_CHILD_CONTENT_SENIOR_COURSE = 10019;
    //平台课-正价课
    int TEMPLATE_COLUMN_CHILD_CONTENT_REGULAR_PRICE_COURSE = 10020;

    //平台课-专题
    int TEMPLATE_COLUMN_CHILD_CONTENT_TOPIC = 10021;

    //平台课-知识点
    int TEMPLATE_COLUMN_CHILD_CONTENT_KNOWLEDGE_POINT = 10022;

    //平台课-内容瞬间
    int TEMPLATE_COLUMN_CHILD_CONTENT_MOMENTS = 10023;

    //卡片内容
    int TEMPLATE_COLUMN_CHILD_CONTENT_BIG_NEW = 10017;

    //搜索结果-老师卡片
    int TEMPLATE_ID_SEARCH_TEACHER_CARD = 20001;
    //搜索结果-课程套餐
    int TEMPLATE_ID_SEARCH_COURSE_PAGER = 20002;

    //搜索结果-课程包
    int TEMPLATE_ID_SEARCH_COURSE_PACKAGE = 20003;
    //搜索结果-视频
    int TEMPLATE_ID_SEARCH_VIDEO = 20004;
    //搜索结果-品牌
    int TEMPLATE_ID_SEARCH_BRAND = 20005;

    /**
     * A class nested in an interface is implicitly public and static, so these ids are read as
     * TemplateConstant.CustomTemplate plus the field name.
     */
    class CustomTemplate {
        /**
         * Base for the ids below: TEMPLATE_COLUMN_GROUP_SPACE_TITLE is 40000 + 1 = 40001, up to
         * TEMPLATE_COLUMN_EMPTY_HEADER at 40005. It is private, so only this class reads it.
         */
        private static final int START_ID = 40000;
        public static final int TEMPLATE_COLUMN_GROUP_SPACE_TITLE = START_ID + 1;
        public static final int TEMPLATE_CARD_CONTENT = START_ID + 2;
        public static final int TEMPLATE_COLUMN_CONTENT_BOTTOM_MORE = START_ID + 3;
        public static final int TEMPLATE_COLUMN_CONTENT_BOTTOM_EMPTY = START_ID + 4;
        public static final int TEMPLATE_COLUMN_EMPTY_HEADER = START_ID + 5;

        /**
         * These two are fixed values, not offsets from START_ID.
         */
        public static final int TEMPLATE_SERVICE_CONTENT_LEFT = 502001;
        public static final int TEMPLATE_SERVICE_CONTENT_RIGHT = 502002;
    }

    /**
     * Unlike interface fields, fields in a nested class need public static final written out to
     * act as shared constants.
     */
    class RegularParserTemplate {
        public static final int TEMPLATE_CONTENT = 501;
        public static final int TEMPLATE_SERVICE_CONTENT = 502;
        public static final int TEMPLATE_SPECIAL_TRAINING = 503;
        public static final int TEMPLATE_MASTER_COURSE = 505;

        public static final int TEMPLATE_SYNC_COURSER = 506;

        public static final int TEMPLATE_CONTINUE_SIGN_UP = 507;

        public static final int TEMPLATE_CONTINUE_STUDY_PLANNER = 508;

        public static final int TEMPLATE_KNOWLEDGE_THREE = 509;

        public static final int TEMPLATE_READ_TOGETHER = 510;

        public static final int TEMPLATE_EDUCATION_BOX = 511;

        public static final int TEMPLATE_NEW_ENJOY = 513;

        public static final int TEMPLATE_TV_STATION= 701;

        public static final int TEMPLATE_SERVICE_TOOL = 702;

        public static final int TEMPLATE_BANNER = 801;
        public static final int TEMPLATE_BANNER_LINES = 802;
        public static final int TEMPLATE_CLASSICAL_COURSE = 803;
        public static final int TEMPLATE_BIG_READING = 804;
        /**
         * TEMPLATE_BIG_READING and TEMPLATE_THREE_HOLD_ONE are both 804, so any comparison by id
         * treats them as one template.
         */
        public static final int TEMPLATE_THREE_HOLD_ONE = 804;

        /**
         * This has the same value, 803, as TEMPLATE_CLASSICAL_COURSE, so code comparing ids cannot
         * tell the two apart.
         */
        public static final int TEMPLATE_FIRST_SIX_CARD = 803;

    }

    /**
     * As a nested interface, its fields are implicitly public static final without modifiers, and
     * its values run from 601 to 608 in order.
     */
    interface SubjectParserTemplate {
        int TEMPLATE_SUBJECT_NEW_SALE = 601;
        int TEMPLATE_SUBJECT_SERVICE_CARD = 602;
        int TEMPLATE_ID_POPULAR_SPEAKER_CARD = 603;
        int TEMPLATE_SUBJECT_RENEW_JOIN = 604;
        int TEMPLATE_ID_SUBJECT_SEASON_COURSE = 605;
        int TEMPLATE_ID_SUBJECT_CONCRETE = 606;
        int TEMPLATE_ID_SUBJECT_FINE_TEACHER = 607;
        int TEMPLATE_ID_SUBJECT_GOOD_LECTURE = 608;
    }
}
