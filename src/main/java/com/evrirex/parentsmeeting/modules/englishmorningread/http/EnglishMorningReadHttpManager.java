/*
 * Wraps each English morning-read server endpoint in one method that packs its arguments into a
 * form body and posts it with the inherited sendPost, handing the caller's HttpCallBack whatever
 * comes back. Every method builds a fresh HttpRequestParams, and this class adds no fields, so the
 * calls need no particular order and don't affect one another. Numeric arguments such as scores
 * and times are turned into decimal strings before sending. Each endpoint URL comes from a
 * constant in EnglishMorningReadConfig.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.http;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EnglishMorningReadConfig;

public class EnglishMorningReadHttpManager extends BaseHttpBusiness{

    /**
     * The Context goes straight to BaseHttpBusiness; this class keeps no reference of its own.
     */
    public EnglishMorningReadHttpManager(Context context) {
        super(context);
    }

    /**
     * Only courseId, planId and stuId go into the body of the main-info request.
     */
    public void getEnglishMorningReadInfo(String courseId, String planId, String stuId, String type, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("stuId", stuId);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_MAIN_INFO, requestParams, callBack);
    }

    /**
     * Sends the same three ids as the main-info call plus taskId, posted to the recitation-list
     * endpoint.
     */
    public void getEnglishMorningReadRctListInfo(String courseId, String planId, String stuId, String taskId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_REC_LIST_INFO, requestParams, callBack);
    }

    /**
     * The body carries taskId, planId, courseId and teacherId.
     */
    public void getEnglishMorningReadTaskDetail(String taskId, String stuId, String planId,
                                                String courseId, String teacherId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("teacherId", teacherId);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_TASK_DETAIL, requestParams, callBack);
    }


    /**
     * The body is identical for both endpoints; only the URL depends on isResult.
     */
    public void getEnglishMorningReadTaskResult(boolean isResult,String courseId, String planId, String stuId, String taskId,String stuCouId,
                                            HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("stuCouId", stuCouId);
        // The default endpoint, replaced by the TASK_RESULT_HIGHT_RECOND URL when isResult is
        // true.
        String httpMethod = EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_TASK_RESULT;
        if (isResult){
            httpMethod = EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_TASK_RESULT_HIGHT_RECOND;
        }
        sendPost(httpMethod, requestParams, callBack);
    }

    public void upLoadEnglishMorningReadListenDetail(String stuId, String planId, String taskId, String courseId, long time, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("courseId", courseId);
        // The long is sent as its decimal text, e.g. 90000 becomes "90000".
        requestParams.addBodyParam("time", String.valueOf(time));
        sendPost(EnglishMorningReadConfig.URL_UPLOAD_ENGLISH_MORNINGREAD_LISTEN_TASK, requestParams, callBack);
        // Logged after sendPost has been called, reading the URL and the body map from the same
        // params object that was just posted.
        EngMorReadConstant.logger.i("sendPost "+" [ requestUrl="+EnglishMorningReadConfig.URL_UPLOAD_ENGLISH_MORNINGREAD_LISTEN_TASK+",requestParmas="+requestParams.getBodyParams().toString()+" ]");

    }

    public void upLoadEnglishMorningReadTaskDetail(String planId, String courseId, String stuId, String taskId, String stuCouId,
                                              int score, long speakTimeAll, String results,HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        // The student-course id goes under the key "stuCourseId", whereas
        // getEnglishMorningReadTaskResult sends the same kind of value as "stuCouId".
        requestParams.addBodyParam("stuCourseId", stuCouId);
        requestParams.addBodyParam("score", String.valueOf(score));
        requestParams.addBodyParam("speakTime", String.valueOf(speakTimeAll));
        // Logs the total speak time that is sent as "speakTime".
        EngMorReadConstant.logger.i("print_speakTime_all:"+speakTimeAll);
        sendPost(EnglishMorningReadConfig.URL_UPLOAD_ENGLISH_MORNINGREAD_TASK, requestParams, callBack);
    }
    //逐句提交
    public void singleUpLoadEnglishMorningReadTaskDetail(String planId, String courseId, String stuId, String taskId, String results,
                                                  String audios, String stuCouId, HttpCallBack callBack) {
        // Uploads one sentence at a time: the results and audios strings are passed through as
        // given, alongside the ids.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("results", results);
        // The audio count is fixed at "1" for each per-sentence upload.
        requestParams.addBodyParam("audioNum", String.valueOf(1));
        requestParams.addBodyParam("audios", audios);
        requestParams.addBodyParam("stuCourseId", stuCouId);
        sendPost(EnglishMorningReadConfig.URL_SINGLE_UPLOAD_ENGLISH_MORNINGREAD_TASK, requestParams, callBack);
    }

    //整句提交
    public void AllUpLoadEnglishMorningReadTaskDetail(String planId, String courseId, String stuId, String taskId, String results,
                                        String stuCouId, int score, long speakTimeAll, HttpCallBack callBack) {
        // Whole-text submission: like the per-sentence upload but with no "audios" field, adding
        // score and speakTime as decimal strings.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("results", results);
        // audioNum is fixed at "1" here too, whatever the results string holds.
        requestParams.addBodyParam("audioNum", String.valueOf(1));
        requestParams.addBodyParam("stuCourseId", stuCouId);
        requestParams.addBodyParam("score", String.valueOf(score));
        requestParams.addBodyParam("speakTime", String.valueOf(speakTimeAll));
        sendPost(EnglishMorningReadConfig.URL_ALL_UPLOAD_ENGLISH_MORNINGREAD_TASK, requestParams, callBack);
    }

    public void UpLoadEnglishMorningReadTaskDetail(String stuId, String stuCouId, String courseId, String planId, String taskId,
                                                     String textId, String results, HttpCallBack callBack) {
        // Recitation submission, which also identifies the text by textId.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("stuCourseId", stuCouId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("textId", textId);
        // This endpoint receives the results under the singular key "result", while the other
        // submit methods use "results".
        requestParams.addBodyParam("result", results);
        EngMorReadConstant.logger.i("背诵提交参数 =  results = " + requestParams.getBodyParams());
        sendPost(EnglishMorningReadConfig.URL_UPLOAD_ENGLISH_MORNINGREAD_RCT_TASK, requestParams, callBack);
    }

    //获取背诵帮助页面信息
    public void getEnglishMorningReadRctHelpInfo(String taskId, String textId, HttpCallBack callBack) {
        // Fetches recitation-help content for one task and text; only taskId and textId are sent.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("textId", textId);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_REC_HELP_INFO, requestParams, callBack);
    }

    //获取默写帮助页面信息
    public void getEnglishMorningReadHearHelpInfo(String taskId, HttpCallBack callBack) {
        // Fetches dictation-help content; the only parameter is taskId.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("taskId", taskId);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_LISTEN_INFO, requestParams, callBack);
    }

    //背诵结果页面,背诵完成
    public void getEnglishMorningReadRct(String stuId, String courseId, String planId, String taskId, String textId, HttpCallBack callBack){
        // Asks for the recitation result page once a recitation is finished.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("textId", textId);
        // classId is always sent as the constant "0".
        requestParams.addBodyParam("classId", "0");
        EngMorReadConstant.logger.i("背诵结果页提交参数 stuId = " + stuId + " courseId = " + courseId + " planId = " + planId + " taskId = " + taskId + " textId = " + textId);
        sendPost(EnglishMorningReadConfig.URL_UPLOAD_ENGLISH_MORNINGREAD_RCT_RESULT, requestParams, callBack);
    }

    //同步提交
    public void syncSubmit(String courseId, String planId, String stuId, String taskId,
                             String stuCourseId, String results, HttpCallBack callBack) {
        // The sync submission sends the full id set plus the results string to the sync endpoint.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("courseId", courseId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("stuId", stuId);
        requestParams.addBodyParam("taskId", taskId);
        requestParams.addBodyParam("stuCourseId", stuCourseId);
        requestParams.addBodyParam("results", results);
        sendPost(EnglishMorningReadConfig.URL_ENGLISH_MORNINGREAD_SYNC_SUBMIT, requestParams, callBack);
    }

}
