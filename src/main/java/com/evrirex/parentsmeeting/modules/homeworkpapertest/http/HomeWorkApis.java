/*
 * Sends the homework module's HTTP requests as POSTs through one process-wide instance built on
 * the application context. Requests are built from explicit fields or from a map, which params()
 * turns into body parameters. Three methods choose their endpoint: the objective-info pair
 * switches to exam endpoints when isTest matches TYPE_TEST[1], and getRewardRule switches on its
 * flag. Results go to the caller's HttpCallBack, except in getBackLiveInfo, which parses the
 * response itself.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.constant.HomeworkConfig;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作业模块的网络请求。Objective homework and exams share one parameter set; an exam (isTest 1)
 * goes to the exam endpoints. Map parameters are sent as they are, with their values as text.
 */
public class HomeWorkApis extends BaseHttpBusiness {
    private static HomeWorkApis instance;

    private HomeWorkApis(Context context) {
        super(context);
    }

    /**
     * The first caller's context fixes the instance; later contexts are ignored. The application
     * context is preferred and the given one is used only when it is null.
     */
    public static HomeWorkApis getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeWorkApis.class) {
                if (instance == null) {
                    instance = new HomeWorkApis(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * A null map gives no parameters. Each null value is sent as "", and every other value as its
     * String.valueOf text, so the Integer 2 and the string "2" send the same thing.
     */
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
     * Compares text forms, so an Integer and a String with the same digits both count as an exam
     * when they match TYPE_TEST[1]. A null isTest never matches.
     */
    private static boolean isExam(Object isTest) {
        return isTest != null && String.valueOf(HomeworkConfig.TYPE_TEST[1]).equals(String.valueOf(isTest));
    }

    /**
     * 获取作业（或测试）的客观题信息
     */
    public void getHomeWorkObjectiveInfo(String courseId, String commitId, String homeworkId, int homeworkStatus,
                                         int isTest, String tokenId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("commitId", commitId);
        params.addBodyParam("homeworkId", homeworkId);
        params.addBodyParam("homeworkStatus", String.valueOf(homeworkStatus));
        params.addBodyParam("isTest", String.valueOf(isTest));
        // The fields are added as given, and none is checked for null here.
        params.addBodyParam("tokenId", tokenId);
        sendPost(isExam(isTest) ? HomeworkConfig.URL_STUDENT_HOMEWORK_OBJECTIVE_EXAMINFO
                : HomeworkConfig.URL_STUDENT_HOMEWORK_OBJECTIVE_INFO, params, callBack);
    }

    /**
     * 获取批改后的作业信息；map holds isTest, tokenId, homeworkStatus, commitId and planType.
     */
    public void getHomeWorkObjectiveInfo(Map<String, Object> map, HttpCallBack callBack) {
        // A null map goes to the non-exam endpoint with no parameters.
        boolean exam = map != null && isExam(map.get("isTest"));
        sendPost(exam ? HomeworkConfig.URL_STUDENT_CORRECTED_UPLOAD_HOMEWORK_EXAMOBJECTIVE
                : HomeworkConfig.URL_STUDENT_CORRECTED_UPLOAD_HOMEWORK_OBJECTIVE, params(map), callBack);
    }

    /**
     * 在线测试地址
     */
    public void getOnlineTestUrl(String id, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("id", id);
        sendPost(HomeworkConfig.URL_ONLINE_TEST, params, callBack);
    }

    /**
     * 奖励记录
     */
    public void getRewardHistory(Map<String, String> map, HttpCallBack callBack) {
        sendPost(HomeworkConfig.URL_REWARD_HISTORY_HOMEWORK, params(map), callBack);
    }

    /**
     * 奖励规则；multidimensional homework has its own rule list.
     */
    public void getRewardRule(String gradeId, boolean multidimensional, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("gradeId", gradeId);
        // Only the URL changes with the flag; the gradeId parameter is the same for both.
        sendPost(multidimensional ? HomeworkConfig.URL_REWARD_RULE_Muti_HOMEWORK : HomeworkConfig.URL_REWARD_RULE_HOMEWORK,
                params, callBack);
    }

    /**
     * 作业后推的直播信息; the callback gets the parsed BackLiveInfoEntity.
     */
    public void getBackLiveInfo(String liveId, String mainTeacherId, final AbstractBusinessDataCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("liveId", liveId);
        params.addBodyParam("teacherId", mainTeacherId);
        // Wraps the caller's data callback. Network failures report code 0 with the message, and
        // error responses report code 1 with the server's error text.
        sendPost(HomeworkConfig.URL_BACKLIVEINFO, params, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The response body is cast to org.json's JSONObject before parsing, so a body of
                // any other type makes this cast fail.
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                callBack.onDataSucess(HomeWorkObjectiveHttpResponseParser.getInstance().parserBackLiveInfoEntity(json));
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(0, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(1, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 上传英语单词测试记录
     *
     * @param testType 1 口语测评, 2 闯关测试
     */
    public void uploadEnglishWordTestInfo(int testType, String artsHomeWorkId, String planId, String testId, String courseId,
                                          String questionNum, String resultId, String answers, String score, int errorCount,
                                          HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        // testType is sent as text; 1 and 2 select the two test kinds named in the doc comment.
        params.addBodyParam("testType", String.valueOf(testType));
        params.addBodyParam("artsHomeworkId", artsHomeWorkId);
        params.addBodyParam("planId", planId);
        params.addBodyParam("testId", testId);
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("questionNum", questionNum);
        params.addBodyParam("resultId", resultId);
        params.addBodyParam("answers", answers);
        params.addBodyParam("score", score);
        // errorCount is sent as text, while the score and question count arrive already as
        // strings.
        params.addBodyParam("errorCount", String.valueOf(errorCount));
        sendPost(HomeworkConfig.URL_ENGLISH_WORD_TEST_RECORD, params, callBack);
    }

    /**
     * 英语单词试卷：口语测评卷 voicePaperId 与闯关测试卷 missionPaperId（有一个可为空）
     */
    public void getEnglishWordPaperInfo(String stuCouId, String courseId, String chapterId, String voicePaperId,
                                        String missionPaperId, HttpCallBack callBack) {
        HttpRequestParams params = new HttpRequestParams();
        params.addBodyParam("stuCouId", stuCouId);
        params.addBodyParam("courseId", courseId);
        params.addBodyParam("chapterId", chapterId);
        // Both paper ids are always sent, even when one of them is empty.
        params.addBodyParam("voicePaperId", voicePaperId);
        params.addBodyParam("missionPaperId", missionPaperId);
        sendPost(HomeworkConfig.URL_ENGLISH_WORD_TEST, params, callBack);
    }

    public void getStudyNote(Map<String, Object> map, HttpCallBack callBack) {
        sendPost(HomeworkConfig.URL_GET_STUDY_NOTE, params(map), callBack);
    }

    public void commitStudyNote(Map<String, Object> map, HttpCallBack callBack) {
        sendPost(HomeworkConfig.URL_COMMIT_STUDY_NOTE, params(map), callBack);
    }

    /**
     * 打卡提交
     */
    public void commitClockStudy(Map<String, Object> map, HttpCallBack callBack) {
        sendPost(HomeworkConfig.URL_COMMIT_CLOCK_STUDY, params(map), callBack);
    }

    /**
     * The folder the capture page saves its photos in.
     */
    public String getTakePhotoSaveDir() {
        // Prefers the external cache directory and falls back to the internal cache when there is
        // no external storage. An empty path gives "" with no subfolder.
        File cacheDir = ContextManager.getApplication().getExternalCacheDir();
        String dir = cacheDir == null ? ContextManager.getApplication().getCacheDir().getPath() : cacheDir.getPath();
        return TextUtils.isEmpty(dir) ? "" : dir + "/hoomewrok/img";
    }
}
