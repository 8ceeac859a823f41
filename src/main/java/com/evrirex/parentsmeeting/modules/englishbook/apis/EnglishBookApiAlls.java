package com.evrirex.parentsmeeting.modules.englishbook.apis;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;

import java.io.File;
import java.util.Map;

/**
 * Requests of the picture book module, and the places where books are kept on disk. Requests
 * that exist for both the book library and the study center take a flag: true sends them to the
 * study center endpoint, false to the library one. Map values are sent as text.
 */
public class EnglishBookApiAlls extends BaseHttpBusiness {

    private static volatile EnglishBookApiAlls instance;

    private EnglishBookApiAlls(Context context) {
        super(context);
    }

    public static EnglishBookApiAlls getInstance(Context context) {
        if (instance == null) {
            synchronized (EnglishBookApiAlls.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext();
                    instance = new EnglishBookApiAlls(app == null ? context : app);
                }
            }
        }
        return instance;
    }

    /**
     * Listener for background work (uploads, posts) that reports by thread name.
     */
    public interface ResponseListener {
        void error(String threadName, Object msg);

        void success(String threadName, Object msg);

        void failure(String threadName, Object msg);
    }

    // ---------------------------------------------------------------- files

    /**
     * Folder that holds the downloaded archives and the unpacked books; made if missing.
     */
    private static File getRootDir() {
        return XesFileUtils.createOrExistsSDCardDirForFile(EnglishBookConfig.ENGLISHBOOK_DIR_NEW);
    }

    /**
     * Last path segment of a url, without query; "" when there is none.
     */
    private static String urlFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception e) {
            // not a url: use the text after the last separator
        }
        if (name == null) {
            int cut = url.lastIndexOf('/');
            name = cut >= 0 ? url.substring(cut + 1) : url;
        }
        return name;
    }

    /**
     * Folder the book archive at zipFile is unpacked into: the archive name without ".zip" under
     * the book folder. The folder itself is not made here, so exists() tells whether the book was
     * unpacked. An empty archive name gives a fixed placeholder folder.
     */
    public static File getZipDir(String zipFile) {
        String name = urlFileName(zipFile);
        if (name.toLowerCase().endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        if (TextUtils.isEmpty(name)) {
            name = EnglishBookConfig.ENGLISHBOOK_EMPTY_FILENAME;
        }
        return new File(getRootDir(), name);
    }

    /**
     * File the archive at url is downloaded to, named from the book name and the archive name so
     * that two books with the same archive name do not overwrite each other.
     */
    public static File getDownFile(String bookName, String url) {
        String name = urlFileName(url);
        if (TextUtils.isEmpty(name)) {
            name = EnglishBookConfig.ENGLISHBOOK_EMPTY_FILENAME + ".zip";
        }
        if (!TextUtils.isEmpty(bookName)) {
            name = bookName.replaceAll("[^A-Za-z0-9_-]", "_") + "_" + name;
        }
        return new File(getRootDir(), name);
    }

    /**
     * Audio of option position of the quiz on page pageIndex in the unpacked book at localUrl
     * (both counted from 0, file names from 1: quiz/q1_1.m); "" when the book has no folder.
     */
    public static String getQuizAudioPath(String localUrl, int pageIndex, int position) {
        if (TextUtils.isEmpty(localUrl)) {
            return "";
        }
        return localUrl + EnglishBookConfig.QUIZ_PATH_DIR + "q" + (pageIndex + 1) + "_" + (position + 1)
                + EnglishBookConfig.SUFFIX_AUDIO;
    }

    // ---------------------------------------------------------------- requests

    private static HttpRequestParams params(Map<String, ?> map) {
        HttpRequestParams params = new HttpRequestParams();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                params.addBodyParam(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return params;
    }

    /**
     * Book details (pages, quiz, archive) by id.
     */
    public void getEnglishBook(String bookId, boolean isFromStudy, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("bookId", bookId);
        sendPost(isFromStudy ? EnglishBookConfig.URL_ENGLISH_BOOK_STUDY : EnglishBookConfig.URL_ENGLISH_BOOK_FIND,
                params, callBack);
    }

    /**
     * One page of the book list for the user and grade.
     */
    public void getEnglishBookList(String userId, int page, int size, String gradeId, HttpCallBack callBack) {
        getCatBookList(userId, null, page, size, gradeId, callBack);
    }

    /**
     * One page of the books of a category; a null catId lists all categories.
     */
    public void getCatBookList(String userId, String catId, int page, int size, String gradeId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuId", userId == null ? "" : userId);
        if (catId != null) {
            params.addBodyParam("catId", catId);
        }
        params.addBodyParam("page", String.valueOf(page));
        params.addBodyParam("perPage", String.valueOf(size));
        params.addBodyParam("gradeId", gradeId == null ? "" : gradeId);
        sendPost(EnglishBookConfig.URL_GETPICBOOKSLIST, params, callBack);
    }

    /**
     * Reading state of a book (stat: 0 not started, 1 reading, 2 done).
     */
    public void getBookStatus(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_GETBOOKSTATUS_STUDY : EnglishBookConfig.URL_GETBOOKSTATUS_FIND,
                params(map), callBack);
    }

    /**
     * Which of listening, reading and test were already scored.
     */
    public void getSubmitStatus(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_GET_SUBMITSTATE_STUDY : EnglishBookConfig.URL_GET_SUBMITSTATE_FIND,
                params(map), callBack);
    }

    /**
     * Records that a part of the book (listening, reading or test) was finished.
     */
    public void saveSubmitStatus(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_POST_SUBMITSTATE_STUDY : EnglishBookConfig.URL_POST_SUBMITSTATE_FIND,
                params(map), callBack);
    }

    /**
     * Sends the answer to one quiz question.
     */
    public void submitTestAnswer(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_POST_TESTANSWER_STUDY : EnglishBookConfig.URL_POST_TESTANSWER_FIND,
                params(map), callBack);
    }

    /**
     * Submits the scores of a whole read book.
     */
    public void picSpeechEvaluation(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_PICSPEECHEVALUATION_STUDY : EnglishBookConfig.URL_PICSPEECHEVALUATION_FIND,
                params(map), callBack);
    }

    /**
     * Result of a read book: score, totals and share information.
     */
    public void getBookResults(Map<String, Object> map, boolean isFromStudy, HttpCallBack callBack) {
        sendPost(isFromStudy ? EnglishBookConfig.URL_GETBOOKRESULTS_STUDY : EnglishBookConfig.URL_GETBOOKRESULTS_FIND,
                params(map), callBack);
    }

    /**
     * Answers given before to the quiz of a book.
     */
    public void getAnswerHistory(Map<String, String> map, HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_GET_ANSWER_HISTORY, params(map), callBack);
    }

    /**
     * Totals of read books and speaking time of the student.
     */
    public void getStuReadInfo(Map<String, Object> map, HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_GETSTUREADINFO, params(map), callBack);
    }

    /**
     * Text of the reading rules tip and whether it is shown.
     */
    public void getShowRuleInfo(HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_GETSHOWRULEINFO, new HttpRequestParams(), callBack);
    }

    /**
     * Level (A to Z) categories.
     */
    public void getAzCatalog(HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_GETAZ_CATSLIST, new HttpRequestParams(), callBack);
    }

    /**
     * Series categories.
     */
    public void getReCatalog(HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_RE_CATSLIST, new HttpRequestParams(), callBack);
    }

    /**
     * Recommended categories, grouped by section.
     */
    public void getRecommendLog(HttpCallBack callBack) {
        sendPost(EnglishBookConfig.URL_GETRECOMMEND_CATSLIST, new HttpRequestParams(), callBack);
    }
}
