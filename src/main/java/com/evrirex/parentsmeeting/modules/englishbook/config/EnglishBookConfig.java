/*
 * Holds the constants for the English picture book module: preference keys, argument and extra
 * keys, file suffixes and folders, integer state codes, endpoint URLs, storage roots, animation
 * names and event keys. As fields of an interface they are all implicitly public, static and
 * final. Every URL is built once from ENGLISHBOOK_HOST plus a fixed path. Several integer codes
 * share values, so a code alone cannot always tell its states apart.
 */
package com.evrirex.parentsmeeting.modules.englishbook.config;

import com.evrirex.common.config.AppConfig;

import java.io.File;

public interface EnglishBookConfig {
    String SP_ENGLISH_BOOK = "englishbook";
    String SP_ENGLISHBOOK_TAB_ID = "sp_englishbook_tab_id";
    String SP_ENGLISHBOOK_CAT_ID = "sp_englishbook_cat_id";
    String SP_ENGLISHBOOK_GRADE_ID = "sp_englishbook_grade_id";
    String SP_ENGLISHBOOK_AUTO_SWITCH_SYSTEM = "sp_englishbook_auto_switch_system";
    String SP_ENGLISHBOOK_AUTO_SWITCH_RECODE = "sp_englishbook_auto_switch_recode";
    String SP_ENGLISHBOOK_SLEDE_LISTEN = "sp_englishbook_slide_listen";
    String SP_ENGLISHBOOK_SLEDE_EVALUATE = "sp_englishbook_slide_evaluate";
    String SP_ENGLISHBOOK_SUBMIT_EVALUATE = "sp_englishbook_submit_evaluate";
    /**
     * The picture and audio suffixes are short, so a name built with SUFFIX_AUDIO ends in ".m",
     * not in ".mp3" as with SUFFIX_AUDIO_COMMON.
     */
    String PICTURE_SUFFIX = ".p";
    String SUFFIX_AUDIO = ".m";
    String SUFFIX_AUDIO_COMMON = ".mp3";
    String COURSE_ID = "courseId";
    String CHAPTER_ID = "chapterId";
    String STU_COURSE_ID = "stuCourseId";
    String BOOK_ID = "bookId";
    String BOOK_ENTITY = "bookEntity";
    String LOCAL_ITEM = "localItem";
    String EVALUTE_TYPE = "evaluteType";
    String REFRESH = "refresh";
    String REFRESH_ALL = "refreshAll";
    String SAVE_BOOKID = "save_bookid";

    String PLAY_TYPE = "playType";
    String CAN_SCROLL = "canScroll";
    String BOOK_TYPE = "bookType";

    String ENGLISHBOOK_EMPTY_FILENAME = "emptyfilename";

    int TYPE_PLAY_SYSYTEM = 1;
    int TYPE_PLAY_RECORD = 2;
    /**
     * 听读
     */
    int STATE_LISTEN = 1;
    /**
     * STATE_PREPARED has the same value as STATE_LISTEN, so one switch on an int cannot list both
     * as case labels: Java rejects duplicate case values.
     */
    int STATE_PREPARED = 1;
    /**
     * 评测
     */
    int STATE_EVALUTE = 2;
    /**
     * STATE_EVALUTING equals STATE_EVALUTE at 2, and further down STATE_RE_EVALUTE and
     * STATE_ANSWER are both 3, so comparing with == cannot tell either pair apart.
     */
    int STATE_EVALUTING = 2;
    /**
     * 重新评测
     */
    int STATE_RE_EVALUTE = 3;
    /**
     * 做题
     */
    int STATE_ANSWER = 3;
    /**
     * 4 is the only state value here that no other state constant shares.
     */
    int STATE_MY_READ = 4;

    int BOOK_TYPE_AZ = 1;

    String BOOK_STATE = "bookState";
    String PAGE_INDEX = "pageIndex";
    String SOURCE_FROM = "sourceFrom";
    String HAS_TEST = "hasTest";
    /**
     * 是否全部做完了单词
     */
    String IS_COMPLETED_ANSWER = "isCompletedAnswer";
    /**
     * Landscape is 2 and portrait is 1.
     */
    int ORITENTION_LANDSCAPE = 2;
    int ORITENTION_PROTRAIT = 1;
    String HIDE_INDICATOR = "hide_indicator";
    /**
     * 横竖屏切换，刷新列表
     */
    String ORITENTION_CHANGED = "oritentionChanged";
    String IS_FROM_STUDY = "isFromStudy";
    String IS_FRISTENTER = "isFristEnter";

    int HAS_EVALUATED = 1;

    /**
     * These values are class names written as plain strings, so renaming those classes does not
     * update them.
     */
    String BOOKLISTFRAGMENT = "BookListFragment";
    String PBRESULTACTIVITY = "PbResultActivity";


    /***
     * 渝英语绘本接口host
     */
    String TEST_HOST = "https://www.easy-mock.com/mock/YOUR_PROJECT_ID/example";
    /**
     * Every endpoint below is ENGLISHBOOK_HOST joined with a path, so changing this host moves all
     * of them. TEST_HOST and BUSINESS_INNOVATION_HOST are not used by any URL in this file.
     */
    String ENGLISHBOOK_HOST = AppConfig.HOST_STUDY_CENTER;
    String BUSINESS_INNOVATION_HOST = AppConfig.HTTP_HOST_GROWTH;

    /**
     * Each folder name has a separator at both ends; with "/" as the separator MP3_PATH_DIR is
     * "/mp3/", so callers join base + dir + name without adding another separator.
     */
    String MP3_PATH_DIR = File.separator + "mp3" + File.separator;
    String PIC_PATH_DIR = File.separator + "pic" + File.separator;
    String QUIZ_PATH_DIR = File.separator + "quiz" + File.separator;
    /**
     * Most endpoints come in FIND and STUDY pairs for the same action; FIND paths sit under
     * PictureBookLibrary and STUDY paths under PictureBooks. For example, URL_GETBOOKSTATUS_FIND
     * ends in PictureBookLibrary/getBookStatus.
     */
    String URL_ENGLISH_BOOK_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getBookInfo";
    String URL_ENGLISH_BOOK_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/readBookInfos";
    String URL_UPLOAD_AUDIO_FILE_SINGLE_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/readSingleSubmit";
    String URL_UPLOAD_AUDIO_FILE_SINGLE_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/singleSpeechEvaluation";
    String URL_PICSPEECHEVALUATION_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/readBookSubmit";
    String URL_PICSPEECHEVALUATION_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/bookSpeechEvaluation";
    String URL_GETBOOKRESULTS_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getBookResults";
    String URL_GETBOOKRESULTS_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/getBookResults";
    String URL_GETBOOKSTATUS_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getBookStatus";
    String URL_GETBOOKSTATUS_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/getBookStatus";
    /**
     * From here to the list endpoints, each URL exists only under the PictureBookLibrary path,
     * with no STUDY counterpart.
     */
    String URL_GETSHOWRULEINFO = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getToast";
    String URL_GETSTUREADINFO = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getStuReadInfo";
    String URL_GETRECOMMEND_CATSLIST = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getRecommendList";
    String URL_GETAZ_CATSLIST = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getCatsList";
    String URL_RE_CATSLIST = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getReList";
    String URL_GETPICBOOKSLIST = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getPicBooksList";
    /**
     * 获取评分状态
     */
    String URL_GET_SUBMITSTATE_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getLibrarySubmitStatus";
    String URL_GET_SUBMITSTATE_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/getSubmitStatus";
    /**
     * 提交评分状态
     */
    String URL_POST_SUBMITSTATE_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/saveLibrarySubmitStatus";
    String URL_POST_SUBMITSTATE_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/saveSubmitStatus";
    String URL_POST_TESTANSWER_FIND = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/librarySingleTestEvaluation";
    String URL_POST_TESTANSWER_STUDY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBooks/singleTestEvaluation";

    /**
     * Answer history has only a PictureBookLibrary path, unlike the test-answer pair above it.
     */
    String URL_GET_ANSWER_HISTORY = ENGLISHBOOK_HOST + "/icenter-go/App/PictureBookLibrary/getLibrarySingleTestEvaluation";

    /**
     * 渝英语绘本文件保存的文件名
     */
    String ENGLISHBOOK_DIR_OLD = "parentsmeeting" + File.separator + "testenglish" + File.separator;
    /**
     * The old and new roots differ only in their last folder. Both are relative paths with a
     * trailing separator, e.g. "parentsmeeting/englishbook/" when the separator is "/".
     */
    String ENGLISHBOOK_DIR_NEW = "parentsmeeting" + File.separator + "englishbook" + File.separator;

    String LOTTIE_SCORE = "englishbook_score";
    String LOTTIE_PRAISE = "englishbook_praise";
    String LOTTIE_FINISH = "englishbook_finish";
    String LOTTIE_SUBMIT = "englishbook_submit";
    String LOTTIE_SLIDE = "englishbook_slide";
    /**
     * The horizontal names hold the same strings as LOTTIE_SCORE and LOTTIE_FINISH, so both
     * orientations load the same animation name.
     */
    String LOTTIE_SCORE_HORIZONTAL = "englishbook_score";
    String LOTTIE_FINISH_HORIZONTAL = "englishbook_finish";

    /**
     * Each event key equals its constant name in lower case, e.g. POST_BOOK_STATUS is
     * "post_book_status".
     */
    String POST_BOOKINFO_PAGE_BOOKDETAIL = "post_bookinfo_page_bookdetail";
    String POST_BOOKINFO_PAGE_DETAIL_BOOKNAME_EXCEPTION = "post_bookinfo_page_detail_bookname_exception";
    String POST_BOOKINFO_PAGE_RESULT = "post_bookinfo_page_result";
    String POST_BOOKINFO_PAGE_READ_START = "post_bookinfo_page_read_start";
    String POST_BOOKINFO_PAGE_READBOOK = "post_bookinfo_page_readbook";
    String POST_BOOKINFO_PAGE_LISTEN_INDEX_EXCEPTION = "post_bookinfo_page_listen_index_exception";
    String POST_BOOKINFO_PAGE_READ_END = "post_bookinfo_page_read_end";
    String POST_RESOURCE_ERROR = "post_resource_error";
    String POST_DOWNLOADURL_BOOKNAME = "post_downloadurl_bookname";
    String POST_BOOK_STATUS = "post_book_status";

}
