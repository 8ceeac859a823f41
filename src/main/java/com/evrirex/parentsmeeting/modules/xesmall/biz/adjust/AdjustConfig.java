package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import com.evrirex.common.config.AppConfig;

/**
 * Description : 申请调课配置
 * 管理申请调课、缓考、延期申请
 */
public class AdjustConfig {

    /**
     * 我的课程页面 - 直播课筛选年级科目，考试班课年级科目
     */
    public final static String URL_SC_GET_GRADE_SUBJECT_DATA = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getCourseFilterCondtion";

    /**
     * 我的课程页面 - 我的课程列表获取
     */
    public final static String URL_SC_GET_MY_COURSE_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getStudentCourseList";

    /**
     * 另外一组课程，课程调整入口，可调课程列表/缓考
     */
    public static final String URL_STUDY_CENTER_ADJUST_COURSE = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxChangeStuCourse";

    /**
     * 课程延迟申请提交接口
     */
    public static final String URL_STUDY_CENTER_DELAY_COURSE = AppConfig.HTTP_HOST + "/StudyCenter/stuCourseDelay";

    /**
     * 获取老地址库是否开通
     */
    public static final String URL_GET_STUADDRESS=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/getStuAddress";

    /**
     * 规则调课申请接口
     */
    public static final String URL_CHANGESTUCOURSE_BYRULE=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/changeStuCourseByRule";
    /**
     * 调课页数据接口
     */
    public static final String URL_GET_CHANGE_STUCOURSEINFO=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/getChangeStuCourseInfo";
    /**
     * 获取申请调课协议
     */
    public static final String URL_GET_ChangeCouAgreement=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/getChangeCouAgreement";
    /**
     * 验证学生是否有跨期正式课的调课权限
     */
    public static final String URL_CHECK_ACROSSSTU_COURSE=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/checkAcrossStuCourse";
    /**
     * 判断该课程是否可以进行后续调课操作
     */
    public static final String URL_CHECK_CHANGE_COURSE=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/checkChangeCourse";
    /**
     * 验证原班是否能调课
     */
    public static final String URL_CHECK_COURSE_ADJUST_STATUS=AppConfig.HTTP_HOST_HOME+"/App/StuChangeCourse/checkChangeStuCourse";

    /**
     * 验证是否支持跨大纲调课
     */
    public static final String URL_DIFF_OUTLINE_CHECK_TARGET_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/checkTargetCourse";

    /**
     * 提交跨大纲调课数据
     */
    public static final String URL_DIFF_OUTLINE_REQUEST_ADJUST_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/saveChangeAcrossStuCourse";

    /**
     * 获取可调列表,所有
     */
    public static final String URL_DIFF_OUTLINE_GET_CHANGE_COURSE_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuChangeCommon/getChangeCourseList";

    /**
     * 跨期调课获取原课程和目标课程列表
     */
    public static final String URL_DIFF_OUTLINE_GET_CURRENT_AND_TARGET_COURSE_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/getTargetCourseList";



    /**
     * 获取当前课程信息
     */
    public final static String URL_STUDY_CENTER_ADJUST_COURSE_INFO = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxCourseList";


    /**
     * 申请规则验证-申请缓考当日直播课程
     */
    public static final String URL_GET_CHANGE_COURSE_TYPE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuChangeCommon/getChangeCourseType";


    //其他

    /**
     * 根据课节获取直播时间
     */
    public static final String URL_STUDY_CENTER_LIVE_PLAN_DATE = AppConfig.HTTP_HOST + "/StudyCenter/getLivePlanDates";

    /**
     * 课程进行中的课程可调课列表（非常规调课）
     */
    public static final String URL_STUDY_CENTER_CHANGE_PLAN_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/getNotStartStuLivePlan";

    /**
     * 改课列表types 3 5
     */
    public static final String URL_STUDY_CENTER_ALTER_PLAN_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/getTargetLivePlanList";

    /**
     * 课程进行中的课程，课程调整，调课接口
     */
    public static final String URL_STUDY_CENTER_CHANGE_PLAN = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/saveTempStuLivePlan";


    /**
     * 校验学生同一大纲下面的所有班级，是否存在某些班级没有获得正式课权限
     */
    public static final String URL_SAME_OUTLINE_ADJUST_COURSE_DATA = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/getTargetCourseList";

    /**
     * 校验学生是否有调课权限
     */
    public static final String URL_SAME_OUTLINE_CHECK_SAVE_CHANGE_STU_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/checkSaveChangeStuCourse";

    /**
     * 同大纲调课
     */
    public static final String URL_SAME_OUTLINE_REQUEST_CHANGE_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/saveChangeStuCourse";


    //---------------------------------------------------学习计划调整接口

    /**
     * 验证学生是否有该大纲下学习计划调课权限
     * 页面入口API
     */
    public static final String URL_STUDY_CENTER_IS_CHANGE_STU_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/isChangeStuPlan";

    /**
     * 学习计划调整，目标计划API
     */
    public static final String URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/getTargetPlanList";

    /**
     * 大纲内所有学习计划
     */
    public static final String URL_STUDY_CENTER_COURSE_CHANGE_PLAN_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/getStuPlanList";


    /**
     * 校验学生是否有计划内调课权限
     */
    public static final String URL_STUDY_CENTER_CHECK_SAVE_CHANGE_STU_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/checkSaveChangeStuPlan";

    /**
     * 大纲内学习计划调整API
     */
    public static final String URL_STUDY_CENTER_REQUEST_CHANGE_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/saveChangeStuPlan";



}
