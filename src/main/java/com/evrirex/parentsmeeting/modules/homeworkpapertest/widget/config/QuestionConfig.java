/*
 * Holds constants shared by the question widgets: question and submission status codes, question
 * type codes, string keys for user answers and voice records, option letters, a font file name and
 * a relative folder for recorded voice. Apart from two static path strings built once when the
 * class loads, it has no state or behaviour. QuestionEntity reads the QuestionStatus enum declared
 * here to pick status labels and colours.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config;

import java.io.File;

/**
 * 所有常量在此定义
 */
public class QuestionConfig {


    public static final String QUESTION_TAKEPHOTO_URL = "question_takephoto";
    public static final String VALIDATION_FILL_ANSWER = "validation_fill_answer";//验证填空题答案
    public static final String VALIDATION_SELECT_ANSWER = "validation_select_answer";//验证选择题答案


    /**
     * Codes 0 to 3 form one per-question correction group, and the submission codes below run from
     * 10 to 16, so no value belongs to both groups.
     */
    public static final int WAIT_CORRECT_QUESTION_STATUS = 1;        //等待批改的状态
    public static final int REDUCTION_QUESTION_STATUS = 2;          //还原中的状态
    public static final int REDUCTED_QUESTION_STATUS = 3;           //已还原的状态
    public static final int ALLRIGHT_QUESTION_STATUS = 0;           //全对的状态

    public static final int WAIT_COMMIT_STATUS = 10;           //未提交
    public static final int WAIT_CORRECT_STATUS = 11;               //待批改
    public static final int HAS_BEEN_REJECTED_STATUS = 12;         //已驳回
    public static final int REDUCE_REJECTED_STATUS = 13;           //已还原
    public static final int FIRST_WAIT_COMMIT_STATUS = 14;          //第一次待提交
    public static final int REJECTED_AND_WAIT_COMMIT_STATUS = 15;   //驳回重作
    public static final int NEED_REDUCT_AND_WAIT_COMMIT_STATUS = 16;//需要还原后再提交

    /**
     * These QUESTION_* numbers run 1 to 4, with 3 for answer questions. QuestionType below uses 0,
     * 1, 2 and 4 and has no 3. Both agree on 1 for fill, 2 for select and 4 for voice, so check
     * which scheme a value came from before comparing.
     */
    public static final int QUESTION_FILL = 1;            //填空题
    public static final int QUESTION_SELECT = 2;         //选择题
    public static final int QUESTION_ANSWER = 3;         //解答题
    public static final int QUESTION_VOICE = 4;         //语音题


    public static final int QUESTION_VOICE_TEST = 99;         //题型

    public static final String COMMIT_RECORD_VOICE_COUNT = "commit_record_voice_count";         //录音题次数
    public static final String REDUCE_RECORD_VOICE_COUNT = "reduce_record_voice_count";         //录音题次数
    public static final String VOICE_COUNT = "voice_count";         //录音题次数
    public static final String VOICE_FINISHED = "voice_finished";
    public static final String VOICE_SCORE = "voice_score";         //录音题分数
    public static final String VOICE_RED_POINT = "voice_red_point";
    public static final String CORRECT_VOICE_RED_POINT = "correct_voice_red_point";
    public static final String CORRECT_MYLOCALVOICE_COUNT = "correct_mylocalvoice_count";
    public static final String CORRECT_MYVOICE_COUNT = "correct_myvoice_count";
    public static final String ALERT_GOLD_NUM = "alert_gold_num";

    public static final String USER_TIMER = "user_timer";
    public static final String USER_VOICE_SCORE_STAIS = "user_voice_score_stais";         //录音题分数


    /**
     * SINGLE and MULTIPLY are ints 0 and 1, matching the singleFlg note in QuestionEntity.
     * SELECT_SINGLE and SELECT_MULTIPLY are the strings "1" and "2", so 1 means multiple in one
     * encoding and single in the other.
     */
    public static final int SINGLE = 0;          //单选
    public static final int MULTIPLY = 1;        //多选
    public static final String SELECT_MULTIPLY = "2";        //题型：多选
    public static final String SELECT_SINGLE = "1";        //题型：单选

    /**
     * Each key's text differs from every other key here, including the WORD_ variants, so values
     * stored under one key never collide with another.
     */
    public static final String FILL_USER_ANSWER = "fill_use_answer";   //填空用户的答案的key
    public static final String WORD_FILL_USER_ANSWER = "word_fill_use_answer";   //填空用户的答案的key
    public static final String USER_INDEX_ANSWER = "user_index_answer"; // 选择题用户选择的答案的索引
    public static final String SELECT_USER_ANSWER = "select_use_answer";
    public static final String WORD_SELECT_USER_ANSWER = "word_select_use_answer";
    public static final String SELECT_USER_AUDIO = "select_user_audio";    //请用户选择的答案的key
    public static final String USER_ANSWER_ISWRONG = "use_answer_iswrong";
    public static final String WORD_USER_ANSWER_ISWRONG = "word_use_answer_iswrong";
    public static final String USER_HOMEWORK_INDEX_ANSWER = "user_homework_index_answer"; // 选择题用户选择的答案的索引
    public static final String USER_MESSAGE = "user_message";


    public static final String RESULT_PAGE_ENTITY = "result_page_entity";


    /**
     * Index 0 maps to "A" and 25 to "Z"; with 26 entries, an index of 26 or more throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] SELECT_OPTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /* 支持右对齐的数字文字样式 */
    public static final String FONT_DIGITAL_7 = "digital-7.ttf";

    /**
     * These are strings, so compare them with equals, not as numbers.
     */
    public static final String CORRECT = "1";                 // 正确
    public static final String UN_CORRECT = "0";                 //  错误
    public static final String COURSE_TYPE_RECORD = "1";                 //  录播
    public final static int STATUS_NO_ANSWER = 0;//未作答
    public final static int STATUS_ANSWERED = 1;//已作答

    /**
     * 此枚举的排序不能乱，否则会出问题！
     *
     */
    public enum QuestionStatus {
        /**
         * Ordinals run from 0 for ANSWER to 5 for CHANGED_RIGHT. QuestionEntity.getStatusText maps
         * each constant to a label, and getStatusColor gives RIGHT and CHANGED_RIGHT their own
         * colour.
         */
        ANSWER, IN_REPLY, RIGHT, BE_CORRECTED, CORRECTED_ING, CHANGED_RIGHT
    }

    /**
     * 0 客观题、1 填空、2 选择、4 语音
     */
    public class QuestionType {

        public static final int OBJECT_QUESTION_TYPE = 0;
        public static final int FILL_QUESTION_TYPE = 1;
        public static final int SELECT_QUESTION_TYPE = 2;
        public static final int VOICE_QUESTION_TYPE = 4;
    }


    /**
     * Relative path with a trailing separator, so a file name can be appended directly; where the
     * separator is "/", homeworktestvoiceDir becomes
     * "parentsmeeting/homeworktestvoice/recordvoice/". It carries no storage root, and
     * homeworktestvoiceDir is public and not final, so any code can reassign it.
     */
    private static String downPathRootDir = "parentsmeeting" + File.separator;
    public static String homeworktestvoiceDir = downPathRootDir + "homeworktestvoice" + File.separator + "recordvoice" + File.separator;

}
