/*
 * Central table of constants for the study-center module: lookup key strings, card status codes,
 * request codes and the full service URLs. Most URLs are built once, when the class is first
 * initialized, by joining a host from AppConfig or AppHostInfo with a fixed path, so each field
 * then holds a finished address. The fields courseId, stuId and date are mutable static state
 * shared by every caller that reads or writes them. Nothing here runs logic beyond string joining.
 * The only order that matters is the top-to-bottom order in which Java runs static field
 * initializers.
 */
package com.evrirex.parentsmeeting.modules.studycenter.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * Every member is static, so callers read them through the class name without creating an
 * instance.
 */
public class StudyCenterConfig {

    private static final String TEST_HOST = "https://www.easy-mock.com/mock/5b56d172008bc8159f336281/example";

    /**
     * These values are lookup keys, not data. Changing a value, rather than the constant's name,
     * breaks any code that reads something stored or passed under the old string.
     */
    public static final String STUCOUID = "stuCouId";
    public static final String SUBJECT_ID = "subjectId";
    public static final String GRADE_ID = "gradeId";
    public static final String COURSE_ID = "courseId";
    public static final String CLASS_ID = "classId";
    public static final String CUBE_ID = "cubeId";
    public static final String PLANID = "planId";
    public static final String RULEID = "ruleId";
    public static final String COME_TYPE = "comeType";
    public static final String NEW_CLASSId = "newClassId";
    public static final String NEW_PLANID = "newPlanId";
    public static final String NEW_COURSEID = "newCourseId";
    /**
     * Keys for persisted flags and values. If one of these strings changes, anything saved earlier
     * under the old string is no longer found and reads fall back to whatever default the caller
     * supplies.
     */
    public static final String KEY_IS_SHOW_CARD_NEW_GUIDE = "key_is_show_card_new_guide";
    public static final String KEY_IS_SHOW_CARD_HE_GUIDE = "key_is_show_card_he_guide";
    public static final String SP_EN_ENGLISH_STAND_SUMMERCOURS_EWARESIZE = "sp_en_english_stand_summercours_ewaresize";
    public static final String SP_STUDY_TOP_COURSE = "study_top_course";
    public static final String SP_STUDY_STOP_COURSE_LIST = "study_stop_course_list";
    public static final String SP_HAS_CLICK_NEW_STUDYCENTER_GUIDE = "sp_has_click_new_studycenter_guide";//判断是否点过新的首页的帮助引导
    /**
     * Card states are Strings, so compare them with equals, not ==. CARD_UNABLE and CARD_GOT hold
     * the same value "1", so a comparison against either one matches both.
     */
    public static final String CARD_UNABLE = "1";
    public static final String CARD_GOT = "1";
    public static final String CARD_UNGOT = "0";
    public static final String CARD_CAN_CLICK = "2";
    public static final String CARD_CHECK = "3";
    /**
     * Declared as Object although it holds a String. equals against a String still works, but
     * passing it where a String parameter is required needs a cast or toString.
     */
    public static final Object CARD_SUBJECT = "58";

    /**
     * Shared mutable static state, null until some caller assigns it. A write from one place
     * changes what every other reader sees, and nothing here synchronizes access.
     */
    public static String courseId;
    public static String stuId;
    public static String date;


    public static final String LIVE_PLAY_BACK_TUTOR_FLAGE = "_t";

    /**
     * The request codes 10, 101, 102 and 103 are distinct, so one result handler can tell them
     * apart. A new code must not reuse any of these values.
     */
    public static final int REQUEST_CODE_ADDR = 10;

    /**
     * 从语文指导取得的结果码
     */
    public static final int CHINESE_GUIDE_REQUEST_CODE = 101;
    public static final int CHINESE_GUIDE_RESULT_CODE = 102;

    /**
     * 模拟考试条目的请求码
     */
    public static final int SIMULATION_EXAM_ITEM_REQUEST_CODE = 103;

    /**
     * The two values 1 and -1 mark two different origins. Keep them distinct if more are added.
     */
    public static final int PLAN_LIST_COME = 1;
    public static final int OTHER_COME = -1;

    public static final String SP_HAS_CLICK_CROSSDIFFICULTY_ADJUST = "sp_has_click_crossdifficulty_adjust";//判断用户是否点过跨难度的答疑引导
    public static final String SP_HAS_CLICK_STUDY_RES = "sp_has_click_study_res";//判断用户是否点过学习资源入口

    /**
     * A non-static inner class holding only compile-time int constants, which Java allows. They
     * are read as StudyCenterConfig.CourseType.LIVE_COURSE without any instance.
     */
    public class CourseType {

        public static final int RECORE_COURSE = 1;
        public static final int LIVE_COURSE = 6;

    }

    /**
     * Declaration order fixes ordinal(): TEACHER_SCHOOL is 0, TEACHER_FOREIGNER 1,
     * TEACHER_ASSISTANT 2. Reordering changes those numbers for any code that stores or compares
     * ordinals.
     */
    public enum CrossDifficultyTeacherType {
        TEACHER_SCHOOL,//校内老师
        TEACHER_FOREIGNER,//外教老师
        TEACHER_ASSISTANT,//助教老师
    }

    /**
     * Copied from AppConfig during class initialization. Initializers run top to bottom, so this
     * field must stay above the URLs that use it. If it were moved below them, those URLs would be
     * built as "null/App/...".
     */
    public static String HTTP_HOST_RECORD = AppConfig.HOST_RECORD;

    // 新选择科目，年级
    public static String SC_COURSE_SELECT_GRADE_DEFAULT_NAME = "sc_course_select_grade_default_name";
    /**
     * The default grade and subject entries use paired name and id keys. A change to one half of a
     * pair should be matched by the other, or saved names and ids fall out of step.
     */
    public static String SC_COURSE_SELECT_GRADE_DEFAULT_ID = "sc_course_select_grade_default_id";
    public static String SC_COURSE_SELECT_SUBJECT_DEFAULT_ID = "sc_course_select_subject_default_id";
    public static String SC_COURSE_SELECT_SUBJECT_DEFAULT_NAME = "sc_course_select_subject_default_name";
    public static String SC_COURSE_SELECT_GRADE_SUBJECT_DATA = "sc_course_select_grade_subject_data";

    public static String SC_COURSE_CONTINUE_REPORT_DELAY_TIME = "sc_course_continue_report_delay_time";

    public static String SC_COURSE_CONTINUE_REPORT_TIME_STUDY_SERVICE = "sc_course_continue_report_time_study_service";

    /**
     * Each URL field from here on is a public, non-final static String whose value is fixed once
     * at class initialization. For example, this one is HTTP_HOST followed by
     * "/MyCourse/saveTestRecord". A later change to the AppConfig host does not reach these fields
     * unless they are reassigned, and because they are non-final, any code can overwrite them.
     */
    public static String URL_STUDY_COURSE_QUESTION = AppConfig.HTTP_HOST + "/MyCourse/saveTestRecord";//提交测试记录

    public static String URL_APP_GET_SERVER_TIME = AppConfig.HTTP_HOST + "/FastEntrance/getServerTime";
    public static String URL_STUDY_CENTER_LIVE_INFO = AppConfig.HTTP_HOST + "/StudyCenter/liveOutlinesList";
    /**
     * Paths under "/study/App/" are joined to HTTP_HOST_NEW, while the older "/StudyCenter/" paths
     * use HTTP_HOST. The right path on the wrong host still gives a wrong address.
     */
    public static String URL_STUDY_CENTER_ADJUST_COURSE_INFO = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxCourseList";// 调课接口
    public static String URL_STUDY_CENTER_FIRST = AppConfig.HTTP_HOST + "/StudyCenter/studyIndex";

    public static String URL_STUDY_CENTER_LIVE_PLAN_DATE = AppConfig.HTTP_HOST + "/StudyCenter/getLivePlanDates";
    public static String URL_STUDY_CENTER_CHANGE_PLAN_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/getNotStartStuLivePlan";
    public static String URL_STUDY_CENTER_ALTER_PLAN_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/getTargetLivePlanList";
    public static String URL_STUDY_CENTER_CHANGE_PLAN = AppConfig.HTTP_HOST_NEW + "/study/App/MyPlan/saveTempStuLivePlan";

    public static String URL_STUDY_CENTER_CARD_LIST = AppConfig.HTTP_HOST + "/StudyCenter/courseCardList";
    public static String URL_STUDY_CENTER_CARD_INFO = AppConfig.HTTP_HOST + "/StudyCenter/courseCardInfo";
    public static String URL_STUDY_CENTER_CARD_ACTIVA = AppConfig.HTTP_HOST + "/StudyCenter/doCourseActivation";
    /**
     * These two are plain key strings, not URLs, even though they sit among the endpoint fields.
     */
    public static String STUDY_CENTER_ACTIVATE_COURSE = "study_center_activate_course";
    public static String STUDY_CENTER_CHANGE_PLAN = "study_center_change_plan";

    public static String URL_SC_GET_SERVICE_LIST = AppConfig.HTTP_HOST + "/StudyCenter/studyService";
    public static String URL_SC_GET_USERINFO = AppConfig.HTTP_HOST + "/StudyCenter/getStuInfo";
    public static String URL_SC_GET_SUBJECT_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getStudentSubjectList";
    public static String URL_SC_GET_SCIENCE_PLANS_LIST = AppConfig.HTTP_HOST_NEW + "/science/StudyCenter/liveOutLinesList/App";
    public static String URL_SC_GET_RECORD_CHAPTER_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/RecordCourse/chapterList";
    /**
     * Reads HTTP_HOST_RECORD, which must already be initialized above this line.
     */
    public static String URL_SC_GET_RECORD_CHAPTER_SECTION_LIST = HTTP_HOST_RECORD + "/App/MobileLists/getChapterSectionRelation";
    public static String URL_SC_GET_LIBARTS_PLANS_LIST = AppConfig.HTTP_HOST_NEW + "/libarts/App/CourseDetail/outlineUnits";
    public static String URL_STUDY_CENTER_ADJUST_COURSE = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxChangeStuCourse";// 调课接口
    public static String URL_STUDY_CENTER_DELAY_COURSE = AppConfig.HTTP_HOST + "/StudyCenter/stuCourseDelay";
    public static String URL_SC_GET_SC_MAIN_DATA = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getStudyService";
    public static String URL_SC_GET_LIVE_SCHEDULE = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxStuLiveCalendar";
    public static String URL_SC_GET_LIVE_PLAN_BY_DATE = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxStuLiveByDate";
    public static String URL_SC_GET_GRADE_SUBJECT_DATA = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getCourseFilterCondtion";
    public static String URL_SC_GET_MY_COURSE_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/getStudentCourseList";
    public static String URL_SC_GET_MY_UNDONE_LIST = AppConfig.HTTP_HOST_NEW + "/study/App/MyCourse/ajaxStuTaskList";
    /**
     * Builds exactly the same address as URL_SC_GET_LIBARTS_PLANS_LIST, since both join
     * HTTP_HOST_NEW with "/libarts/App/CourseDetail/outlineUnits".
     */
    public static String URL_SC_GET_NICEENGLISH_LIST = AppConfig.HTTP_HOST_NEW + "/libarts/App/CourseDetail/outlineUnits";
    public static String URL_SC_GET_NICEENGLISH_DETAIL = AppConfig.HTTP_HOST_NEW + "/libarts/App/CourseDetail/outlineUnitLists";


    /**
     * The value ends with a slash, so callers append the next path segment directly, with no
     * separator of their own.
     */
    public static String URL_DEFAULT_CHS_H5 = AppConfig.HOST_LIVE_CHINESE+"/Live/coursewareH5/";

    /**
     * Every endpoint in this group is joined to HTTP_HOST_HOME under "/App/StuChangeCourse/".
     * Changing that host moves all of them together.
     */
    public static String URL_GET_STUCHANGE_COURSELIST = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/getStuChangeCourseList";// 根据课程ID查询调课记录&筛选器筛选结果
    public static String URL_GET_CHANGE_COURSELIST = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/getChangeCourseList";// 查询可调课程（课程/课件）
    public static String URL_GET_STUADDRESS = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/getStuAddress"; //获取学生地址信息
    public static String URL_CHANGESTUCOURSE_BYRULE = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/changeStuCourseByRule"; //按规则调课
    public static String URL_GET_CHANGE_STUCOURSEINFO = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/getChangeStuCourseInfo"; //获取目标课件的班级信息&段考模考调课
    public static String URL_GET_ChangeCouAgreement = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/getChangeCouAgreement"; //获取调课协议
    public static String URL_CHECK_ACROSSSTU_COURSE = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/checkAcrossStuCourse"; //目标课件检测
    public static String URL_CHECK_CHANGE_COURSE = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/checkChangeCourse"; // 查询调课状态-调课弹框数据
    public static String URL_CHECK_COURSE_ADJUST_STATUS = AppConfig.HTTP_HOST_HOME + "/App/StuChangeCourse/checkChangeStuCourse"; //查询调课状态-调课后弹框数据

    /**
     * The material-related endpoints use four different hosts: answer, IM, new and record. Check
     * which host a path belongs to before adding a neighbour to this group.
     */
    public static String URL_GROUP_DATUM_LIST = AppConfig.HTTP_HOST_ANSWER + "/datum/getcoursedatum";
    public static String URL_NEW_GROUP_DATUM_LIST = AppConfig.HTTP_HOST_IM + "/Chat/ChatSpace/datumList";
    public static String URL_SCIENCE_MATERIAL_INFO = AppConfig.HTTP_HOST_NEW + "/science/StudyCenter/getHandoutsInfo/App";
    public static String URL_LIBARTS_MATERIAL_INFO = AppConfig.HTTP_HOST_NEW + "/libarts/App/CourseDetail/getHandoutsInfo";
    public static String URL_LIBARTS_MATERIAL_LIST = AppConfig.HTTP_HOST_NEW + "/libarts/App/CourseDetail/getHandoutsUrl";
    public static String URL_SCIENCE_MATERIAL_LIST = AppConfig.HTTP_HOST_NEW + "/science/StudyCenter/getHandoutsUrl/App";
    public static String URL_MATERIALS_INFO = AppConfig.HTTP_HOST_NEW + "/icenter/App/StudyCenter/MyPlans/newStudyMaterials";
    public static String URL_SECTION_QUESTION_LIST = HTTP_HOST_RECORD + "/App/InteractiveGet/getTestList";
    public static String URL_DATUM_CLICK = AppConfig.HTTP_HOST_ANSWER + "/datum/click";//上报是否点击
    public static String URL_FINISHLIGHTCOURSE = AppConfig.HTTP_HOST_NEW + "/science/LightCourse/finishLightCourse/App";

    /**
     * This plan-change group and the two course-change groups below all use HTTP_HOST_HOME under
     * "/App/V2/". The three groups differ only by the path segment that follows.
     */
    public static String URL_STUDY_CENTER_COURSE_CHANGE_PLAN_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/getStuPlanList";
    public static String URL_STUDY_CENTER_IS_CHANGE_STU_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/isChangeStuPlan";
    public static String URL_STUDY_CENTER_ALTERNATIVE_PLAN_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/getTargetPlanList";
    public static String URL_STUDY_CENTER_CHECK_SAVE_CHANGE_STU_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/checkSaveChangeStuPlan";
    public static String URL_STUDY_CENTER_REQUEST_CHANGE_PLAN = AppConfig.HTTP_HOST_HOME + "/App/V2/StuPlan/saveChangeStuPlan";


    public static String URL_SAME_OUTLINE_ADJUST_COURSE_DATA = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/getTargetCourseList";
    public static String URL_SAME_OUTLINE_CHECK_SAVE_CHANGE_STU_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/checkSaveChangeStuCourse";
    public static String URL_SAME_OUTLINE_REQUEST_CHANGE_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCourse/saveChangeStuCourse";


    /**
     * The cross-outline endpoints mix two path prefixes: "StuChangeCommon" is used for the list
     * and type lookups, and "StuCrossOutlineCourse" for the target, check and save calls.
     */
    public static String URL_DIFF_OUTLINE_GET_CHANGE_COURSE_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuChangeCommon/getChangeCourseList";//请求可跨难度课节列表
    public static String URL_DIFF_OUTLINE_GET_CURRENT_AND_TARGET_COURSE_LIST = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/getTargetCourseList";//获取当前课节和目标课节的课表数据
    public static String URL_DIFF_OUTLINE_CHECK_TARGET_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/checkTargetCourse";//检验提交的数据
    public static String URL_DIFF_OUTLINE_REQUEST_ADJUST_COURSE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuCrossOutlineCourse/saveChangeAcrossStuCourse";//提交调课数据
    public static String URL_GET_CHANGE_COURSE_TYPE = AppConfig.HTTP_HOST_HOME + "/App/V2/StuChangeCommon/getChangeCourseType";//获取视频类型以及跳转的页面类型

    /**视频播放中 实时上报学生播放时间*/
    public static String URL_VIDEO_DURATION_PUSH = AppHostInfo.getHostStudentLive()+"/v1/student/duration/push";
}
