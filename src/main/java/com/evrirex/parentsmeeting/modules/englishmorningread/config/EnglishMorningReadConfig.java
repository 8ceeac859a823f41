/*
 * Holds the module's fixed configuration: score badge drawables, status and question-type codes,
 * the server endpoint URLs, the local folder for recorded voice, and key strings used to store and
 * pass state. Each URL is built once at class load by appending a fixed path to
 * AppConfig.MORNING_READ_HOST, so all endpoints follow that host value. Several flag constants
 * share the value "1", so comparing them against each other cannot tell them apart.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.config;

import com.evrirex.common.config.AppConfig;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;

import java.io.File;

public class EnglishMorningReadConfig {

    /**
     * Ten drawables in digit order, so valid indexes run from 0 to 9; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] SCORE_IMG = new int[]{
            R.drawable.bg_english_morningread_pingfen_0,
            R.drawable.bg_english_morningread_pingfen_1,
            R.drawable.bg_english_morningread_pingfen_2,
            R.drawable.bg_english_morningread_pingfen_3,
            R.drawable.bg_english_morningread_pingfen_4,
            R.drawable.bg_english_morningread_pingfen_5,
            R.drawable.bg_english_morningread_pingfen_6,
            R.drawable.bg_english_morningread_pingfen_7,
            R.drawable.bg_english_morningread_pingfen_8,
            R.drawable.bg_english_morningread_pingfen_9
    };

    /**
     * This inner class is not static, but its members are compile-time constants, so callers read
     * them as EnglishMorningReadConfig.DateStatusType.TODAY_DATE_STATUS_TYPE without any instance.
     */
    public class DateStatusType {
        public static final int TODAY_DATE_STATUS_TYPE = 0;
        public static final int PASTTIMES_DATE_STATUS_TYPE = 1;
    }

    /**
     * Every endpoint below is the morning-read host followed by a path under
     * /icenter/App/MornRead/MornRead/, and the strings are fixed once the class is initialised.
     */
    public static final String URL_ENGLISH_MORNINGREAD_MAIN_INFO = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/index";
    public static final String URL_ENGLISH_MORNINGREAD_REC_LIST_INFO = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/rctList";
    public static final String URL_ENGLISH_MORNINGREAD_REC_HELP_INFO = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/rctDetail";
    public static final String URL_ENGLISH_MORNINGREAD_LISTEN_INFO = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/listenDetail";
    public static final String URL_ENGLISH_MORNINGREAD_LIST_INFO = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/taskIndex";
    public static final String URL_ENGLISH_MORNINGREAD_TASK_DETAIL = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/taskDetail";
    public static final String URL_ENGLISH_MORNINGREAD_TASK_RESULT_HIGHT_RECOND = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/taskResults";
    public static final String URL_ENGLISH_MORNINGREAD_TASK_RESULT = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/allSubmitResult";
    public static final String URL_ENGLISH_MORNINGREAD_SYNC_SUBMIT = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/snycSubmitLog";
    public static final String URL_SINGLE_UPLOAD_ENGLISH_MORNINGREAD_TASK = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/testsSubmit";
    public static final String URL_ALL_UPLOAD_ENGLISH_MORNINGREAD_TASK = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/allSubmit";
    public static final String URL_UPLOAD_ENGLISH_MORNINGREAD_RCT_TASK = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/rctSubmit";
    public static final String URL_UPLOAD_ENGLISH_MORNINGREAD_RCT_RESULT = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/rctResult";
    public static final String URL_UPLOAD_ENGLISH_MORNINGREAD_TASK = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/taskSubmit";
    public static final String URL_UPLOAD_ENGLISH_MORNINGREAD_LISTEN_TASK = AppConfig.MORNING_READ_HOST + "/icenter/App/MornRead/MornRead/listenSubmit";

    //保存的路径
    private static String downPathRootDir = "parentsmeeting" + File.separator;
    /**
     * A relative path that becomes parentsmeeting/englishmorningvoice/recordvoice/ with '/' as
     * separator; it ends in a separator so a file name can be appended directly, and callers must
     * put a storage root in front of it.
     */
    public static String englishMorningReadVoiceDir = downPathRootDir + "englishmorningvoice" + File.separator + "recordvoice" + File.separator;

    /**
     * SHOWSYNCCHECKBT, ENTER_FOLLLOW_RESULT and IS_SYNC all equal "1"; only IS_SYNC_NOT ("2")
     * differs among the sync flags.
     */
    public static final String SHOWSYNCCHECKBT = "1";
    public static final String CUR_WORD_COLOR = "cur_word_color";
    public static final String CUR_AUDIO_SCORE = "cur_audio_score";
    public static final String ENTER_FOLLLOW_RESULT = "1";
    public static final String IS_SYNC = "1";
    public static final String IS_SYNC_NOT = "2";
    public static final String AUDIO_URL_PLAY_MAX_KEY = "audio_url_play_max_key";
    public static final String AUDIO_URL_POSITION_KEY = "audio_url_position_key";
    public static final String AUDIO_URL_PLAY_STATUS_KEY = "audio_url_play_status_key";
    /**
     * Unlike the neighbouring flags this one is not final, so its value can be changed at runtime.
     */
    public static String SHOWSYNCDIALOG = "1";
    /**
     * From here on the strings are key names, used as lookup keys for stored or passed values
     * rather than as values.
     */
    public static final String FOLLOW_READ_STATUS_KEY = "follow_read_status_key";
    public static final String PLAY_SPEED_FOR_LISTENING_KEY = "play_speed_for_listening_key";
    public static final String USER_VOICE_COUNT = "user_voice_count";
    public static final String VOICE_SAVE_PATH = "voice_save_path";
    public static final String VOICE_INDEX = "voice_index";
    public static final String IS_SHOW_FOLLOW_READ_KEY = "is_show_follow_read_key";
    public static final String VOICE_TOP_SCORE = "voice_top_score";
    public static final String VOICE_TOP_SCORE_AUDIO_URL = "voice_top_score_audio_url";
    public static final String USER_FIRST_PAGE_CALENDAR_ISALERT = "user_first_page_calendar_isalert";
    public static final String USER_ISALERT = "user_isalert";
    public static final String RCT_IS_PASUE_KEY = "rct_is_pasue_key";
    public static final String IS_SHOW_RCT_TIPS_KEY = "is_show_rct_tips_key";

    public static final String USER_HAVE_SHOW_GUIDE = "user_have_show_guide";

    public static final String USER_HAVE_READ_MATERIAL = "user_have_read_material";

    public static final String USER_CUR_TOTAL_SPEAKE_TIMER = "user_cur_total_speake_timer";
    public static final String USER_CUR_TEST_SPEAKE_TIMER = "user_cur_test_speake_timer";

    public static final int FINISHREAD = 1;

    /**
     * Question kinds are coded 0 to 4 (word, dialogue, paragraph, sentence, old data); like
     * DateStatusType these are constants read through the class name.
     */
    public class QuestionType {
        public static final int QUESTION_WORD_STATUS = 0;
        public static final int QUESTION_DIALOGUE_STATUS = 1;
        public static final int QUESTION_PARAGRAPH_STATUS = 2;
        public static final int QUESTION_SENTENCE_STATUS = 3;
        public static final int QUESTION_OLD_DATA_STATUS = 4;
    }
}
