/*
 * String codes identifying each study-center task type, for example "1" for preview, "2" for live
 * class and "4" for after-class practice. The values run from 1 to 66 with gaps and are not in
 * file order. A new type therefore needs a value checked against every existing constant, not just
 * the next number. Because they are strings, compare them with equals.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.manager;

public class TaskTypeMgr {

    /**我爱阅读 */
    public static final String TASK_CODE_LISTENREAD = "28";

    /**预习 */
    public static final String TASK_CODE_ID_PREVIEW = "1";

    /**
     * 直播课
     */
    public static final String TASK_CODE_ID_LIVEVIDEO = "2";

    /**
     * 课后练：4
     */
    public static final String TASK_CODE_ID_PRACTICE= "4";

    /**
     * 同步练习
     */
    public static final String TASK_CODE_ID_EXERCISE = "19";

    /**
     * AI体验馆
     */
    public static final String TASK_CODE_ID_EXIBITION_HALL= "20";

    /**
     * AI小伙伴
     */
    public static final String TASK_CODE_ID_AIPARTNER = "21";

    /**
     * Code 11, the one entry without a description. As text, "11" and "011" would count as
     * different codes.
     */
    public static final String TASK_CODE_ID_CHINESEYOUNGGUIDE="11";

    /**
     * 下载课程：22
     */
    public static final String TASK_CODE_DOWNLOAD_COURSE = "22";

    /**
     * 课程切换：23
     */
    public static final String TASK_COD_COURSE_SWITCH = "23";

    /**
     * 计划切换：24
     */
    public static final String TASK_COD_PLAN_SWITCH = "24";

    /**
     * 学习资源：25
     */
    public static final String TASK_CODE_ID_STUDY_RESOURCE = "25";

    /**
     * 直播休息
     */
    public static final String TASK_CODE_LIVE_HEART = "29";

    /**
     * 学海无涯
     */
    public static final String TASK_CODE_STUDIOUS_WORLD = "32";

    /**
     * 答题
     */
    public static final String TASK_CODE_ID_ANSWER = "27";

    /**
     * 难度切换
     */
    public static final String TASK_CODE_DIFFICUTLY_SWITCH = "26";

    /**
     * 跨班级培训类
     */
    public static final String TASK_CODE_EXPERIENCE = "37";

    //补弱
    public static final String TASK_CODE_REMEDIAL = "54";
/**随堂笔记
 * */
    public static final String TASK_CODE_ID_New_RECOND = "66";

    /**新知识之星
     * */
    public static final String TASK_CODE_ID_New_KNOWLEDGE_STAR = "62";
}
