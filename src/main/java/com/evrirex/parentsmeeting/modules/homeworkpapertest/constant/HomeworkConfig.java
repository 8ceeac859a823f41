/*
 * Holds the homework module's shared constants: key strings that screens pass to each other, event
 * and tracking tags, item heights, upload limits, device lists for status-bar handling, and
 * request URLs made by joining configured hosts with fixed paths. As interface fields, all of them
 * are implicitly public static final. Literal strings and ints are compile-time constants, so each
 * class that uses one keeps its own copy and must be recompiled after a change. The URL strings
 * call AppHostInfo or AppConfig, so they are computed once, when the interface is first
 * initialized.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.constant;

import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * Declares no methods; classes use it only by referring to its fields or implementing it to see
 * them unqualified.
 */
public interface HomeworkConfig {

    /**
     * 学部id
     */
    String codeCourseId = "26";

    /**
     * 主观题：语音题上传按钮点击事件
     */
    String CLICK_EVENT_PLAYTOTALVOICE = "playTotalVoice";

    /**
     * 主观题：原始录音Tag
     */
    String HOMEWORKPAPERTEST_VOICE_URL_ORIGINAL = "homeworkpapertest_voice_url_original";

    /**
     * 中文评测 点击事件
     */
    String EVENT_SUBMIT = "submit";

    /**
     * 作答结果展示
     */
    String FROM_RESUT_ANSWER_CARD = "FROM_RESULT_ANSWER_CARD";

    /**
     * 作答结果展示常量
     */
    String HOMEWORK_CORRECTFINI_SHPAPERTESTCTIVITY = "CorrectFinishActivity";

    /**
     * 我的作答
     */
    String MYANSWERACTIVITY = "MyAnswerActivity";

    /*已提交详情页面*/
    String SUBMIT_PAPERTESTCTIVITY = "AlreadySubmitActivity";

    /**
     * SUBMIT_PAPERTESTCTIVITY父类
     */
    String HOMEWORK_AREADY_SUBMIT_PAPERTESTCTIVITYRETRY = "HomeWorkAreadySubmitPaperTestctivityRetry";

    /**
     * Bundle
     */
    String LargeBundleData = "LargeBundleData";

    /**
     * item 更多题 高度
     */
    int COLLAPSE_HEIGHT = 85;

    /**
     * item 缩 放高度
     */
    int EXPAND_HEIGHT = 400;

    /**
     * item 隐藏 高度
     */
    int HIDDEN_HEIGHT = 80;

    /**
     * item 缩放 textView高度
     */
    int COLLAPSE_TEXT_AREA_HTGHT = 66;
    /**
     * http request
     **/
    String XES_API_HOST = AppHostInfo.getHostMainStandard() + "/quize";
    /**
     * Read from AppHostInfo once, at interface initialization. A host change made after that does
     * not reach this value, STUDY_NOTE_HOST or the word-test URLs built on it.
     */
    String XES_ICENTER_HOST = AppHostInfo.getHostStudyCenter();
    /**
     * The get-note, commit-note and clock-in URLs below all start with this prefix, so editing it
     * moves all three.
     */
    String STUDY_NOTE_HOST = XES_ICENTER_HOST + "/icenter-go";
    /**
     * Constants that start with XES_API_HOST already include its quiz segment, so only the
     * stuhomework path is added here.
     */
    String URL_STUDENT_HOMEWORK_OBJECTIVE_INFO = XES_API_HOST + "/stuhomework/objecttestinfo";
    String URL_STUDENT_UPLOAD_HOMEWORK_OBJECTIVE = XES_API_HOST + "/stuhomework/objectcommithomework";
    String URL_STUDENT_REDUCE_UPLOAD_HOMEWORK_OBJECTIVE = XES_API_HOST + "/stuhomework/objectrevisehomework";
    String URL_STUDENT_CORRECTED_UPLOAD_HOMEWORK_OBJECTIVE = XES_API_HOST + "/stuhomework/objectcorrectedinfo";
    /**
     * Unlike its neighbours, this uses AppConfig.HTTP_HOST, so it follows that host and not
     * XES_API_HOST.
     */
    String URL_HOMEWORK_OBJECTIVE_UPLOAD_EXERCISING_EVALUATION = AppConfig.HTTP_HOST + "/StudentHomeworkLive/addEvaluation";
    String URL_REWARD_HISTORY_HOMEWORK = XES_API_HOST + "/stuhomework/awardrecord";
    String URL_REWARD_RULE_HOMEWORK = XES_API_HOST + "/stuhomework/awardrule";
    String URL_BACKLIVEINFO = XES_API_HOST + "/stuhomework/backLiveInfo";//获取分发新星
    /**
     * Built on AppConfig.HOMEOWORKPAPERTEST_HOST rather than XES_API_HOST, even though its path
     * has the same stuhomework prefix as the lines around it.
     */
    String URL_REWARD_RULE_Muti_HOMEWORK = AppConfig.HOMEOWORKPAPERTEST_HOST + "/stuhomework/multidimensionalrule";
    String URL_GET_CLASS_ID = XES_API_HOST + "/stuhomework/getinfoforapp";
    /**
     * The path segment is written StuHomework with capitals, unlike the lowercase stuhomework
     * nearby. It is sent exactly as written, so keep the case when editing.
     */
    String URL_GET_DATA_INFO = XES_API_HOST +"/StuHomework/getHomeworkInfo";
    /**
     * The only URL here built on AppConfig.HTTP_HOST_GROWTH.
     */
    String URL_ONLINE_TEST = AppConfig.HTTP_HOST_GROWTH + "/api/ac/exam/activityurl";

    /**
     * This and the next three StudentExamLive URLs pair up with the objective info, upload, revise
     * and corrected constants above; their names carry EXAM and they sit on AppConfig.HTTP_HOST.
     */
    String URL_STUDENT_HOMEWORK_OBJECTIVE_EXAMINFO = AppConfig.HTTP_HOST +
            "/StudentExamLive/objectiveInfo";
    String URL_STUDENT_UPLOAD_HOMEWORK_EXAMOBJECTIVE = AppConfig.HTTP_HOST +
            "/StudentExamLive/objectiveUpload";
    String URL_STUDENT_REDUCE_UPLOAD_HOMEWORK_EXAMOBJECTIVE = AppConfig.HTTP_HOST +
            "/StudentExamLive/objectiveReviseUpload";
    String URL_STUDENT_CORRECTED_UPLOAD_HOMEWORK_EXAMOBJECTIVE = AppConfig.HTTP_HOST +
            "/StudentExamLive/showObjectCorrectedExam";

    /**
     * Built directly on XES_ICENTER_HOST and not on STUDY_NOTE_HOST, so the icenter-go segment is
     * not part of this path.
     */
    String URL_ENGLISH_WORD_TEST = XES_ICENTER_HOST  + "/libarts/App/Word/getWordPaperInfo";

    String URL_ENGLISH_WORD_TEST_RECORD  = XES_ICENTER_HOST  + "/libarts/App/Word/wordStudyRecord";

    /**
     * Unlike the two word-test URLs above it, this one uses AppConfig.HTTP_HOST.
     */
    String URL_ENGLISH_WORD_ERROR_BOOK =AppConfig.HTTP_HOST  + "/FreeStudy/errorWordList";

    String URL_GET_STUDY_NOTE = STUDY_NOTE_HOST  + "/StudyNote/getStudyNote";

    String URL_COMMIT_STUDY_NOTE = STUDY_NOTE_HOST  + "/StudyNote/commit";

    //打卡提交
    String URL_COMMIT_CLOCK_STUDY = STUDY_NOTE_HOST  + "/habit/submit";

    /**
     * Spells out its quiz segment on AppConfig.HTTP_HOST_API instead of reusing XES_API_HOST, so
     * the two can resolve to different hosts.
     */
    String URL_ROTATION_ANGLE_DETECT = AppConfig.HTTP_HOST_API  + "/quize/stuhomework/image/rotationAngleDetect";
    /**
     * The only fixed absolute address in this interface; it does not change with any configured
     * host.
     */
    String URL_TEST_IP_ADDRESS = "http://pv.sohu.com/cityjson";

    /**
     * 点击事件
     */
    String POST_SERVER_CONTROLLER_PARAMS = "homeworkpapertest_post_server_params";

    /**
     * 点击事件--拒绝
     */
    String POST_SERVER_CONTROLLER_PARAMS_REJECT = "homeworkpapertest_post_server_params_reject";

    /**
     * 拍照 ，未完成作业，点击X
     */
    String TAKE_PHOTO_UNFINISHED = "homeworkpapertest_take_photo_unfinished";

    /**
     * 上传失败
     */
    String POST_SERVER_FAILURE = "homeworkpapertest_post_server_failure";

    /**
     * 上传阿里云失败
     */
    String POST_Ali_FAILURE = "homeworkpapertest_post_ali_failure";

    /**
     * 上传文件过大
     */
    String POST_FILE_SIZE = "homeworkpapertest_post_file_size";

    /**
     * 上传文件类型
     */
    String POST_SERVER_QUESTION_TYPE = "homework_post_server_question_type";

    /**
     * 上传参数
     */
    String POST_SERVER_ARGS = "post_server_args";

    /**
     * 文件压缩后裂图情况
     */
    String POST_BREAKEN_FILE = "post_breaken_file";

    /**
     * 上传云端成功
     */
    String POST_UPLOAD_CLOUD_SUCCESS = "post_upload_cloud_success";

    String POST_SERVER_UNCOMMON_PICTHRE = "post_server_uncommon_picthre";

    /**
     * 进入页面的参数
     */
    String POST_SERVER_ENTER_PARAMS = "post_server_enter_params";

    /**
     * 主观作业做完之后自动跳转到MyAnswerActivity的标识
     */
    String POST_SERVER_SUBJECTIVE_WORK_ARGS = "post_server_subjective_work_args";

    /**
     * 上传成功跳转我的作答的所需数据
     */
    String POST_SERVER_TOMYANSWER_PARAMS = "post_server_tomyanswer_params";

    /**
     * A path fragment with a leading slash and no trailing one, so a caller must add a separator
     * before a file name.
     */
    String COMPRESS_IMG_DIR = "/parentsmeeting/compressed_img";

    /**
     * 语音评测 中文评测出来的结果弹错误
     */
    String SPEECH_RESULT_ERROR = "speech_result_error";


    /**
     * 传递页面的统一参数
     */
    //tokenId
    String tokenId = "tokenId";
    //学科Id
    String subjectId = "subjectId";
    //学科Name
    String homeWorkName = "homeWorkName";
    //班级Id
    String classId = "classId";
    //作业Id
    String homeworkId = "homeworkId";
    //图片压缩 通过tag做压缩标识
    String imgCompression = "imgCompression";
    //通过作业状态，和是否提交过来判断是否作答，查看详情，结果
    String isView = "isView";
    /**
     * Key strings from here on are used only as names for passed values; their text must match
     * exactly between the screen that writes a value and the one that reads it.
     */
    String resetCommit = "resetCommit";
    String commitFlag= "commitFlag";

    String isTest = "isTest";
    String homeworkStatus = "homeworkStatus";
    //详情带过来的数据
    String homeworkEntity = "homeworkEntity";
    String isReCommit = "isReCommit";
    /**
     * The key text objective_status differs from the field name objectiveStatus, so always refer
     * to the constant rather than writing the literal.
     */
    String objectiveStatus = "objective_status";
    String nowPlanId = "nowPlanId";
    String isRecord = "isRecord";
    //统计用的父业务（1：智能组）
    String source = "source";
    //统计用的子业务（1：入校测，2：目标检测，3：首页订正，4：我的作业，5：消息通知）
    String fromId = "from";
    //统计用的作业ID (uuid)
    String commitId = "commitId";
    /**
     * Passed with the statistics keys above, but no meaning is recorded for it here.
     */
    String traceId = "traceId";
    //作业的goldNum
    String goldNum = "goldNum";
    //通知消息过来的homework原始试题数量
    String originQuestionSize = "originQuestionSize";
    //通知消息过来的原始参数
    String originParam = "originParam";
    //阿里云上传缓存根据原始planId判断是否需要重传
    String originPlanId = "originPlanId";
    //阿里云上传参数的mutidimensional
    String multidimensional = "multidimensional";

    //这是触发区间课堂从学程过来的5个参数
    //本节课的课程id
    String courseId = "courseId";
    //本节课的学科ID
    String stuCourseId = "stuCourseId";
    //本节课的ChapterName
    String chapterName = "chapterName";
    //本节课的章节ID
    String chapterId = "chapterId";
    //通过studentGroup判断
    String type = "type";
    //这是触发区间课堂从笔记过来的参数
    String termId = "termId";
    /**
     * These keys share their names with their values, for example gradeId maps to "gradeId", as
     * most keys in this block do.
     */
    String gradeId = "gradeId";
    String planId = "planId";
    String outlineId = "outlineId";
    String teacherName = "teacherName";
    String teacherImage = "teacherImage";

    //这是通知作业点击进去的planName,planId,gradeId,courseId,classId,planType,chapterId,catalogId);
    String planName = "planName";
    String planType = "planType";
    String catalogId = "catalogId";

    /*学校IP地址*/
    String IP_ADDRESS = "ip_address";

    /**
     * The arrays list allowed codes. Final fixes only the reference: every user shares one array,
     * and its elements can still be written.
     */
    int[] IS_CORRECT_TYPE = new int[]{0, 1};

    /**
     * 作业格式
     */
    int[] HOMEWORK_TYPE = {1, 2, 3, 4};

    /**
     * 作业测试
     */
    int[] TYPE_HOMEWORKTEST = {0, 1};

    /**
     * 测试类型
     */
    int[] TYPE_TEST = {0, 1, 2};

    /**
     * 试卷作答状态
     * -1 未作答（做完当做可作答的试卷）
     * 0 练习作答 （未达标）
     * 1 练习作答 (已达标)
     * 2,重做答  （未达标）
     * 3,重做答  （已达标）
     * 4,拒绝作答
     * 5,分享练习 （未达标）
     * 6,分享练习 （已达标）
     * 7,我的练习（未完成）
     * 100提交作答（不需要判定）
     * 101，提交多维共赛作业
     */
    int[] HOMEWORK_STATUS = new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 100, 101};

    /**
     * The limits carry no unit in this file. Image size runs from POST_IMG_SIZE_MIN 1000 to
     * POST_IMG_SIZE_MAX 1000000, and audio has only a lower bound, 500.
     */
    int POST_IMG_NUMBER_MAX = 10;
    /**
     * 图片最小为1000
     */
    long POST_IMG_SIZE_MIN = 1000;
    /**
     * 批改图片最大为1000000
     */
    long POST_IMG_SIZE_MAX = 1000000;

    /**
     * 音频最小为500
     */
    long POST_MEDIA_SIZE_MIN = 500;

    //====================EnglishWordTest相关====================
    //静心记录
    String UNCOMMIT = "uncommit";
    /**
     * Begins with a slash, while STUDY_NOTE_SHARE_PATH below is a bare name with no slash.
     */
    String STUDY_NOTE_PATH = "/homework/studynote";
    // 学习笔记---引导分享图
    String STUDY_NOTE_SHARE_PATH = "StudyNoteShareImage";
    /**
     * Key string. The three arrays below list device model, brand and system version values. The
     * version array is empty, so a lookup in it finds nothing.
     */
    String STATUSBAR_SPECIAL_MOBILE = "statusbar_special_mobile";
    //手机刘海屏适配影响白色状态栏的手机model
    String[] SPECIAL_MOBILE_MODE_STATUSBAR = new String[] {
            "PRO 7-S"
    };
    //手机刘海屏适配影响白色状态栏的手机品牌
    String[] SPECIAL_DEVICE_BRAND_STATUSBAR = new String[] {
            "Meizu"
    };
    //手机刘海屏适配影响白色状态栏的手机系统版本
    String[] SPECIAL_SYSTEM_VERSION_STATUSBAR = new String[] {
    };

    /**
     * 特殊域名图片上传不经过阿里云压缩处理
     */
    String[] Support_Special_Pic_Domain = {
            "hw.xesimg.com",
            "oo.xesimg.com",
            "mr.xesimg.com",
            "ek.xesimg.com",
            "hwt.xesimg.com",
            "oot.xesimg.com",
            "mrt.xesimg.com",
            "ekt.xesimg.com",
    };

}
