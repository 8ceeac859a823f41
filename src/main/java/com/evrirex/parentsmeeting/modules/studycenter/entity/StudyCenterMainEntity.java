/*
 * Holds the study-center home payload: uncompleted tasks, an experience course, the course list
 * with paging fields, e-cards, a study task box, and continue-course data with its report info.
 * Several parts have a separate int flag, such as unCompleteTaskExist or expCourseExist. These
 * flags are stored independently of whether the matching list or object is null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.entity;

import java.util.List;

public class StudyCenterMainEntity {
    /**
     * The task type codes run 1 preview, 2 live, 3 test and 4 review, which is not the order they
     * are declared in.
     */
    public static final int TYPE_LIVE = 2;
    public static final int TYPE_PREVIEW = 1;
    public static final int TYPE_REVIEW = 4;
    public static final int TYPE_TEST = 3;
    /**
     * These two are static but not final, so unlike the TYPE constants above they are shared
     * values that any code can reassign.
     */
    public static int VALUE_ERRO = 0;
    public static int VALUE_RIGHT = 1;
    /**
     * 未完成的任务
     */
    public List<UnCompleteTask> unCompleteTask;
    /**
     * 是否有未完成的任务
     */
    public int unCompleteTaskExist;
    //内部课 /体验课
    public ExperienceCourse expCourse;
    //1:有内部课 0:没有内部课
    public int expCourseExist;

    public int courseActivateCare = 0;//是否显示立即开启关怀 0默认，1展示

    /**
     * 最近直播状态盒子第一个
     */
    public static class ExperienceCourse {
        /**
         * 展示用途 1直达 3直接下载 5内部课
         */
        public int type;
        public String url;
    }

    public static class UnCompleteTask {
        public String name;
        /**
         * 任务
         * (0:任务为空,1:话题,2:问答,3:互评,4:写作)
         */
        public int type;
        /**
         * 剩余任务总数
         */
        public int num;

        public String url;
    }

    /**
     * 最近直播状态盒子
     */
    public long total;
    public long curPage;
    public int delayTime;
    /**
     * 学生课程列表 -1表示显示提醒类型的item
     */
    public List<CourseEntity> list;
    /**
     * 是否有最近直播计划
     */
    public int recentLivePlanExist;
    /**
     * 是否有电子卡
     */
    public int eEardExist;
    /**
     * 电子卡
     */
    public List<ECardInfo> eCardInfos;
    /**
     * 学习任务盒子
     */
    public StudyTaskEntity studyTask;
    /**
     * 课程继续完成组合
     */
    public List<CourseEntity> courseList;
    /**
     * 课程继续完成推荐数据上报信息
     */
    public ContinueReportInfoEntity continueRemind;

    /**
     * One electronic card. leftDay and lefHour hold the remaining time as numbers, leftTimeText
     * carries a ready-made description, and productIds holds the ids of all its products in one
     * string.
     */
    public static class ECardInfo {
        /**
         * 电子卡id
         */
        public String eCardId;
        /**
         * 电子卡名称
         */
        public String eCardName;
        /**
         * 有效期时间
         */
        public String validEndDate;
        /**
         * 激活提示描述
         */
        public String leftTimeText;
        /**
         * 剩余天数
         */
        public int leftDay;
        /**
         * 剩余小时数
         */
        public int lefHour;
        /**
         * 电子卡下所有产品的id
         */
        public String productIds;
        /**
         * 电子卡选课地址
         */
        public String selectUrl;
    }
}
