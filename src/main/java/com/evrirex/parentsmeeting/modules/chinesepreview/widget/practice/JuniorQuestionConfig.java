/*
 * Holds shared constants for the practice questions: string constants, numeric codes for question
 * kinds and review states, answer flags read by JuniorPaperBll, a voice recording directory path
 * and the letter labels for options. Several groups reuse the same numbers, such as 1 for
 * STATUS_ANSWERED, QUESTION_FILL and WAIT_CORRECT_QUESTION_STATUS. A value therefore only has
 * meaning next to the field it is compared with.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice;

import java.io.File;

public class JuniorQuestionConfig {
    /**
     * 课型 --- 录播课
     */
    public static final String COURSE_TYPE_RECORD = "1";

    /**
     * This int pair is separate from the string pair SELECT_SINGLE and SELECT_MULTIPLY further
     * down, where single is "1" instead of 0.
     */
    public static final int MULTIPLY = 1;

    public static final String QUESTION_TAKEPHOTO_URL = "question_takephoto";

    public static final int SINGLE = 0;



    /**
     * 语音题状态录播课
     */
    public static final int QUESTION_VOICE_TEST = 99;

    /**
     * 分页 结果页 空缺
     */
    public static final String RESULT_PAGE_ENTITY = "result_page_entity";

    /**
     * 已作答
     */
    public static final int STATUS_ANSWERED = 1;


    /**
     * 无作答
     */
    public static final int STATUS_NO_ANSWER = 0;

    /**
     * A relative path with no leading separator. With '/' as File.separator, homeworktestvoiceDir
     * becomes "parentsmeeting/homeworktestvoice/recordvoice/". It is computed when the class
     * loads, so a later change to either non-final field does not affect the other.
     */
    private static String downPathRootDir = "parentsmeeting" + File.separator;
    public static String homeworktestvoiceDir = downPathRootDir + "homeworktestvoice" + File.separator + "recordvoice" + File.separator;



    public static final String VOICE_COUNT = "voice_count";

    public static final String VOICE_SCORE = "voice_score";

    public static final String VOICE_RED_POINT = "voice_red_point";
    /**
     * 失分 红点
     */
    public static final String CORRECT_VOICE_RED_POINT = "correct_voice_red_point";

    public static final String ALERT_GOLD_NUM = "alert_gold_num";

    public static final String VOICE_TOP_SCORE = "voice_top_score";

    /**
     * These codes run from 1 to 4 with no 0. QuestionType below uses 0 for its object type and has
     * no 3, while its 1, 2 and 4 match fill, select and voice here.
     */
    public final static int QUESTION_FILL = 1;
    public final static int QUESTION_SELECT = 2;
    public final static int QUESTION_ANSWER = 3;
    public final static int QUESTION_VOICE = 4;

    public static final String VALIDATION_FILL_ANSWER = "validation_fill_answer";
    public static final String VALIDATION_SELECT_ANSWER = "validation_select_answer";

    public static final String USER_ANSWER_ISWRONG = "use_answer_iswrong";
    public static final String FILL_USER_ANSWER = "fill_use_answer";
    public static final String SELECT_USER_ANSWER = "select_use_answer";
    public static final String WORD_USER_ANSWER_ISWRONG = "word_use_answer_iswrong";
    public static final String WORD_FILL_USER_ANSWER = "word_fill_use_answer";
    public static final String WORD_SELECT_USER_ANSWER = "word_select_use_answer";
    public static final String USER_HOMEWORK_INDEX_ANSWER = "user_homework_index_answer";
    public static final String USER_TIMER = "user_timer";
    public static final String USER_MESSAGE = "user_message";
    /**
     * 用户答案号
     */
    public static final String USER_INDEX_ANSWER = "user_index_answer";
    /**
     * 声速评
     */
    public static final String USER_VOICE_SCORE_STAIS = "user_voice_score_stais";


    /**
     * 语文答案
     */
    public final static String SELECT_SINGLE = "1";
    public final static String SELECT_MULTIPLY = "2";

    /**
     * JuniorPaperBll stores UN_CORRECT ("0") in is_wrong when every answer matches and CORRECT
     * ("1") otherwise.
     */
    public final static String CORRECT = "1";
    public final static String UN_CORRECT = "0";

    /**
     * 我的语音规评分语音条数
     */
    public static final String COMMIT_RECORD_VOICE_COUNT = "commit_record_voice_count";
    /**
     * 本地查看次数的语音
     */
    public static final String CORRECT_MYVOICE_COUNT = "correct_myvoice_count";
    /**
     * 我的本地语音
     */
    public static final String CORRECT_MYLOCALVOICE_COUNT = "correct_mylocalvoice_count";

    /**
     * 录播课减分 语音订正查看计算次数
     */
    public static final String REDUCE_RECORD_VOICE_COUNT = "reduce_record_voice_count";

    /**
     * 已终端订正
     */
    public static final int REDUCTED_QUESTION_STATUS = 3;

    /**
     * 正在订正
     */
    public static final int REDUCTION_QUESTION_STATUS = 2;

    /**
     * 订正
     */
    public static final int WAIT_CORRECT_QUESTION_STATUS = 1;

    /**
     * 全对
     */
    public static final int ALLRIGHT_QUESTION_STATUS = 0;

    /**
     * JuniorPaperBll writes is_wrong for status 10 (WAIT_COMMIT_STATUS) and status 1 only. The
     * other codes here leave it unchanged.
     */
    public static final int NEED_REDUCT_AND_WAIT_COMMIT_STATUS = 16;
    public static final int REJECTED_AND_WAIT_COMMIT_STATUS = 15;

    public static final int REDUCE_REJECTED_STATUS = 13;
    public static final int HAS_BEEN_REJECTED_STATUS = 12;
    public static final int WAIT_CORRECT_STATUS = 11;
    public static final int WAIT_COMMIT_STATUS = 10;
    /**
     * 不需要再订正
     */
    public static final int FIRST_WAIT_COMMIT_STATUS = 14;

    public static final String SELECT_USER_AUDIO = "select_user_audio";


    /**
     * Maps an option index to its label: 0 gives "A" and 2 gives "C". With 26 entries, index 26 or
     * above throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] SELECT_OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};





    /**
     * An inner class, but it holds only compile-time constants, so
     * JuniorQuestionConfig.QuestionType.FILL_QUESTION_TYPE is read without any instance.
     */
    public class QuestionType {
        public static final int OBJECT_QUESTION_TYPE = 0;
        public static final int FILL_QUESTION_TYPE = 1;//填空
        public static final int SELECT_QUESTION_TYPE = 2;//选择
        public static final int VOICE_QUESTION_TYPE = 4;//语音
    }

    /**
     * ordinal() follows declaration order from ANSWER = 0 to CHANGED_RIGHT = 5. Reordering the
     * constants changes every ordinal.
     */
    public enum QuestionStatus {
        ANSWER, //作答
        IN_REPLY, //提交
        RIGHT, //答对
        BE_CORRECTED, //批改为错
        CORRECTED_ING, //重做批改
        CHANGED_RIGHT//定正测试改为正确
    }

    /**
     * 盖章显示
     */
    public static final String VOICE_FINISHED = "voice_finished";
    public static final String FONT_DIGITAL_7 = "digital-7.ttf";
}
