/*
 * Builds the study-center request URLs as public static strings, each made by joining a host
 * prefix to a fixed path when the class is initialized. Most paths hang off the host from
 * AppHostInfo.getHostStudyCenter(); a few use AppConfig hosts instead, and the badge URL is a
 * complete absolute address. The fields are plain statics, not final, so each composed URL is
 * fixed once at class load. Assigning a new host field later does not change the URLs already
 * built from the old one.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.data.remote;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * Static fields run top to bottom during class initialization, so every host field must be
 * declared above the URLs that read it. A host read before its own initializer is null, and Java
 * string concatenation would then produce a value like "null/icenter/...". The same happens if
 * getHostStudyCenter() itself returns null.
 */
public class ApiEndPoint {


    /**
     * 首页入口控制
     * */
    public static String ENDPOINT_BASE_CONTROL_HOST = AppConfig.HOST_STUDY_CENTER;
    /**
     * Built from the base control host (AppConfig.HOST_STUDY_CENTER), not the study-center host
     * used further down. Its path is also under /libarts rather than /icenter or /icenter-go. If
     * the two hosts differ, this URL points at a different server from its neighbours.
     */
    public static String ENDPOINT_STUDY_CENTER_WEALTH_ENTRANCE = ENDPOINT_BASE_CONTROL_HOST + "/libarts/App/StudyCenter/taskList";


    /**
     * 我的任务
     */
    public static String ENDPOINT_STUDY_CENTER_HOST = AppHostInfo.getHostStudyCenter();
    //可配置任务列表
    public static String ENDPOINT_STUDY_CENTER_TASK_LIST = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyTasks/taskList";
    //单独配置接口
    public static String ENDPOINT_STUDY_CENTER_TASK_SINGLE = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyTasks/partFlush";

    /**
     * 我的课程
     */
    //课程筛选配置
    public static String ENDPOINT_STUDY_CENTER_COURSE_CONFIG = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyCourse/getCourseFilterCondtion";

    //课程列表
    public static String ENDPOINT_STUDY_CENTER_COURSE_LIST = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyCourse/getStudentCourseList";
    //新版课程列表
    public static String ENDPOINT_STUDY_CENTER_COURSE_LIST_NEW = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyCourse/stuCourseList";
    //上课记录课程列表
    public static String STUDY_CENTER_COURSE_LIST_FOR_RECORD = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/newRecord/courseList";

    /**
     * 我的计划
     */
    //计划列表
    public static String ENDPOINT_STUDY_CENTER_PLAN_LIST = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyPlans/planListV2";
    //可配置任务单独接口
    public static String ENDPOINT_STUDY_CENTER_PLAN_SINGLE = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyPlans/getPlanPageData";
    //计划详情
    public static String ENDPOINT_STUDY_CENTER_PLAN_DETAIL = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyPlans/planDetail";
    //上课记录计划详情
    public static String STUDY_CENTER_PLAN_DETAIL_FOR_RECORD = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/newRecord/planDetail";
    //上课记录标题栏
    public static String STUDY_CENTER_PLAN_LIST_TITLE_INFO_FOR_RECORD = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/newRecord/planListHead";
    //上课记录列表
    public static String STUDY_CENTER_PLAN_LIST_INFO_FOR_RECORD = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/newRecord/planList";

    /**
     * Sits in the MyPlans group on the /icenter-go service prefix, like planDetail and planListV2
     * above. Changing ENDPOINT_STUDY_CENTER_HOST moves this URL together with every other path in
     * that group.
     */
    public static String ENDPOINT_STUDY_CENTER_PRE_CLASS = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyPlans/coursePrepare";
    //计划未完成任务列表
    public static String ENDPOINT_STUDY_CENTER_UNFINISHED_TASKS = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyTasks/taskList";
    /**
     * Shares the MyTasks/ path with the taskList URL on the line above, and only the final segment
     * differs (onePlanTask). It also differs from ENDPOINT_STUDY_CENTER_TASK_LIST, which has the
     * same MyTasks/taskList suffix but sits under the /icenter prefix. A change meant for one of
     * these three URLs does not carry over to the others.
     */
    public static String ENDPOINT_STUDY_CENTER_UNFINISHED_SINGLE_TASKS = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyTasks/onePlanTask";

    /**
     * 精彩点评
     */
    public static String ENDPOINT_STUDY_CENTER_METADATA_DETAIL = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyPlans/getMetaData";


    /**
     * 上课日程表
     */
    public static String ENDPOINT_STUDY_CENTER_SCHEDULE_COURSE_DAY = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyCourse/getCourseDayForMonth";
    /**
     * Paired with getCourseDayForMonth above, and both live under the /icenter MyCourse path
     * rather than /icenter-go. Moving the schedule calls to the newer prefix means editing both
     * strings.
     */
    public static String ENDPOINT_STUDY_CENTER_SCHEDULE_DAY_PLAN = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyCourse/getStuPlanByDate";

    //精彩案例
    public static String ENDPOINT_STUDY_CENTER_EXCELLENT_EG_LIST = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyPlans/getEnCourseUnits";

    /**
     * 可转班列表
     */

    public static String ENDPOINT_STUDY_CENTER_CHANGE_PLAN_LIST = ENDPOINT_STUDY_CENTER_HOST + "/study/App/MyPlan/getNotStartStuLivePlan";

    /**
     * 检测是否是跨年级补课
     */
    public static String ENDPOINT_STUDY_CHECK_ACROSSSTU_COURSE = AppConfig.HTTP_HOST_HOME
            + "/App/StuChangeCourse/checkAcrossStuCourse";


    /**
     * 获取教师通知
     */
    public static String ENDPOINT_TEACHER_NOTE = ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyPlans/getTeacherNotes";


    /**
     * 广播活动
     */
    public static String ENDPOINT_LIVE_NOTICE = AppConfig.HTTP_GALAXY + "/Notice/Notice/noticeLiveRadio";

    /**
     * 我的排课 日历
     */
    public static String ENDPOINT_STUDY_CENTER_SCHEDULE_COURSE_FOR_CALENDAR= ENDPOINT_STUDY_CENTER_HOST + "/icenter/App/StudyCenter/MyPlans/stuPlansForCalendar";
    /**
     * 首页上课铃
     */
    public static String ENDPOINT_STUDY_CENTER_CLASS_BELL = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyCourse/stuClassBell";

    /**
     * 获取直播点数
     */
    public static String ENDPOINT_STUDY_CENTER_LIVE_POINT = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyPlans/getLivePoint";

    /**
     * 隐藏与恢复
     */
    public static String ENDPOINT_STUDY_CENTER_HIDE_RESTORE = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/MyCourse/hideAndRestore";

    /**
     * 获取小游戏试题
     */
    public static String ENDPOINT_STUDY_CENTER_GET_AQ_PRACTICE = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/AQPractice/getAQPractice";

    /**
     * 提交游戏回答
     */
    public static String ENDPOINT_STUDY_CENTER_SUBMIT_AQ_PRACTICE = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/AQPractice/gameSubmit";


    /**
     * 获取卡片数据
     */
    public static String  ENDPOINT_STUDY_CENTER_GET_CARD = ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/Card/getCard";


    /**
     * 获取配置
     */
    public static String ENDPOINT_STUDY_CENTER_GET_CONFIG= ENDPOINT_STUDY_CENTER_HOST + "/icenter-go/App/StudyCenter/config";

    /**
     * 获取直播间入口地址
     */
    public static String ENDPOINT_STUDY_CENTER_ROOM_ENTRY = ENDPOINT_STUDY_CENTER_HOST +"/icenter-go/room/entry";


    /**
     * 查询勋章信息
     */
    public static String STUDY_CENTER_BADGE_INFO_FOR_RECORD = "https://studentlive.example/v1/student/honour/decoration/getFinishInfos";
}
