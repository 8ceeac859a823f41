/*
 * Static helpers that turn payment, HTTP, homework upload, audio count, answer-path, WebView
 * console and activity events into string maps or JSON text. The reporting helpers pass their data
 * with a Context and a LogerTag key to UmsAgentManager.umsAgentDebug, and webConsoleMessageFile
 * chooses between that and a local logger. No state is kept between calls. The overloads of
 * answerPathLog and webConsoleMessage each chain down to one full method.
 */
package com.evrirex.common.logerhelper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.LoggerFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe:Log与友盟统计工具类
 */
public class UmsAgentUtil {


    /**
     * 支付成功
     *
     * @param context
     * @param json
     */
    public static void xesmallLocalPaySuccess(Context context, String json) {
        // Null or empty json is dropped; otherwise the raw string is reported as is, without
        // parsing.
        if (!TextUtils.isEmpty(json)){
            UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_LOCAL_PAY_SUCCESS, json);
        }
    }

    /**
     * 支付成功
     *
     * @param context
     */
    public static void xesmallServicePaySuccess(Context context, String orderID,String orderPrice) {
        // Each order field is added only when non-empty, and the map is reported even when both
        // are missing.
        Map<String, String> mDatas = new HashMap<>();
        if (!TextUtils.isEmpty(orderID)) {
            mDatas.put("orderID", orderID);
        }
        if (!TextUtils.isEmpty(orderPrice)) {
            mDatas.put("orderPrice", orderPrice);
        }
        UmsAgentManager.umsAgentDebug(context, LogerTag.DEBUG_SERVICE_PAY_SUCCESS, mDatas);
    }

    public static void httpResponseNoData(Context context, String url, String json) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("url", url);
        mDatas.put("json", json);
    }

    /**
     * 业务接口返回错误
     *
     * @param context
     * @param url
     * @param json
     */
    public static void httpResponseBussinessError(Context context, String url, String json, String requestParams) {

        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("url", url);
        mDatas.put("json", json);
        mDatas.put("requestParams", requestParams);
    }


    public static void xesChatPathDebug(Context context, String error) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("content", error);
    }

    public static void xesSessionException(Context context, String error) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("content", error);
    }

    /**
     * 统计随堂测试提交作业
     *
     * @param costTiem
     * @param enstuId
     * @param courseId
     * @param stuCouId
     * @param outlineId
     * @param testId
     * @param exerciseStuAnswerId
     * @param commitId
     * @param submit
     * @param inputMessage
     * @param imgFiles
     * @param voiceFiles
     * @param imgFileTotalSize
     * @param voiceTotalSize
     * @param isNetworkAvailable
     */
    public static void uploadExerciseTestHomeWorkCountMethod(Context context, long costTiem, String enstuId, String courseId,
                                                             String stuCouId, String outlineId, String testId, String exerciseStuAnswerId,
                                                             String commitId, int submit, String inputMessage,
                                                             List<String> imgFiles, List<String> voiceFiles,
                                                             long imgFileTotalSize, long voiceTotalSize, boolean isNetworkAvailable, String codeMsg) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("message", "随堂测试题上传作业");
        try {
            JSONObject mJsonObject = new JSONObject();
            // Some keys differ from the parameter names: failTime holds costTiem, planId holds
            // testId and workId holds exerciseStuAnswerId.
            mJsonObject.put("failTime", costTiem);
            mJsonObject.put("enstuId", enstuId);
            // String.valueOf turns a null courseId into the text "null". The other null String
            // arguments are passed straight to org.json put, which removes the key instead of
            // storing it.
            mJsonObject.put("courseId", String.valueOf(courseId));
            mJsonObject.put("stuCouId", stuCouId);
            mJsonObject.put("outlineId", outlineId);
            mJsonObject.put("planId", testId);
            mJsonObject.put("workId", exerciseStuAnswerId);
            mJsonObject.put("inputmessage", inputMessage);
            // A null imgFiles or voiceFiles list, or a missing user profile at sessid, throws
            // here. The catch prints the stack trace, leaving only "message" in the map.
            mJsonObject.put("imgNum", String.valueOf(imgFiles.size()));
            mJsonObject.put("imgFileSize", imgFileTotalSize);
            mJsonObject.put("audioFileSize", voiceTotalSize);
            mJsonObject.put("audioNum", String.valueOf(voiceFiles.size()));
            mJsonObject.put("isHaveNetwork", isNetworkAvailable);
            mJsonObject.put("codeMsg", codeMsg);
            mJsonObject.put("commit_id", commitId);
            mJsonObject.put("new_commit", String.valueOf(submit));
            mJsonObject.put("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
            mDatas.put("content", mJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 统计随堂测试订正上传作业
     *
     * @param costTiem
     * @param enstuId
     * @param firstSubmitTime
     * @param exerciseStuAnswerId
     * @param imgFiles
     * @param voiceFiles
     * @param imgFileTotalSize
     * @param voiceTotalSize
     * @param isNetworkAvailable
     */
    public static void uploadExerciseReductionHomeWorkCountMethod(Context context, long costTiem, String enstuId, String firstSubmitTime, String exerciseStuAnswerId,
                                                                  List<String> imgFiles, List<String> voiceFiles,
                                                                  long imgFileTotalSize, long voiceTotalSize, boolean isNetworkAvailable, String codeMsg) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("message", "随堂测试题订正上传作业");
        try {
            JSONObject mJsonObject = new JSONObject();
            mJsonObject.put("failTime", costTiem);
            mJsonObject.put("enstuId", enstuId);
            // commitId carries firstSubmitTime. imageFileSize and isHaveNetWork are spelled
            // differently from imgFileSize and isHaveNetwork in the test-upload method, so the two
            // reports do not share key names.
            mJsonObject.put("commitId", firstSubmitTime);
            mJsonObject.put("workId", exerciseStuAnswerId);
            mJsonObject.put("imgNum", String.valueOf(imgFiles.size()));
            mJsonObject.put("audioNum", String.valueOf(voiceFiles.size()));
            mJsonObject.put("imageFileSize", imgFileTotalSize);
            mJsonObject.put("audioFileSize", voiceTotalSize);
            mJsonObject.put("isHaveNetWork", isNetworkAvailable);
            mJsonObject.put("codeMsg", codeMsg);
            mJsonObject.put("sessid", UserBll.getInstance().getMyUserInfoEntity().getSessionId());
            mDatas.put("content", mJsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 统计题目语音准备播放端统计时长
     *
     * @param context
     * @param id
     * @param prepareTime
     */
    public static void homeworkQuestionAudioPrepareTime(Context context, String id, int prepareTime) {
        Map<String, String> mDatas = new HashMap<>();
        // The caller's id is the key and the prepare time, as decimal text, is the value; the
        // error method below uses the same shape with a message as the value.
        mDatas.put(id, String.valueOf(prepareTime));
    }

    /**
     * 统计题目语音准备播放端失败统计
     *
     * @param context
     * @param id
     * @param message
     */
    public static void homeworkQuestionAudioError(Context context, String id, String message) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put(id, message);
    }

    /**
     *
     * 答疑上报
     * */
    public static void answerPathLog(Context context, HashMap<String,String> mData) {
        // Writes into the caller's own map, so the caller sees businessid added, or replaced,
        // after this returns.
        mData.put("businessid", "oa_question");
    }


    /**
     * Wraps one flag and its content into a new map as eventId and content before passing it to
     * the map overload.
     */
    public static void answerPathLog(Context context, String flag,String content) {
        HashMap<String,String> mData = new HashMap<>();
        mData.put("eventId",flag);
        mData.put("content",content);
        answerPathLog(context,mData);
    }
    public static void answerPathLog(Context context, String content) {
        // Uses "debug_answer_path" as the event id when the caller gives none.
        answerPathLog(context,"debug_answer_path",content);
    }

    /**
     * 统计语音播放减少点数
     *
     * @param homeworkStatus
     * @param reduceCount
     */
    public static void reduceCorrectAudioCount(Context context, int homeworkStatus, int reduceCount) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("homeworkstatus", String.valueOf(homeworkStatus));
        mDatas.put("reduceplaycountNum", String.valueOf(reduceCount));
    }

    /**
     * 统计需要播放语音的点数
     *
     * @param status
     * @param commitPlayCount
     */
    public static void commitCorrectAudioCount(Context context, int status, int commitPlayCount) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("status", String.valueOf(status));
        mDatas.put("commitPlayCountNum", String.valueOf(commitPlayCount));
    }

    /**
     * 统计单词讲解提交录音的点数
     *
     * @param status
     * @param commitRecordCount
     */
    public static void commitRecordAudioCount(Context context, int status, int commitRecordCount) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("status", String.valueOf(status));
        mDatas.put("commitRecordVoiceCountNum", String.valueOf(commitRecordCount));
    }

    /**
     * 统计单词讲解重练减少录音的点数
     *
     * @param status
     * @param reduceRecordCount
     */
    public static void reduceRecordAudioCount(Context context, int status, int reduceRecordCount) {
        Map<String, String> mDatas = new HashMap<>();
        mDatas.put("status", String.valueOf(status));
        mDatas.put("reduceRecordVoiceCountNum", String.valueOf(reduceRecordCount));
    }

    public static void webConsoleMessage(Context mContext, String tag, String url, ConsoleMessage consoleMessage, boolean isError) {
        // Chains to the full method with no local file and no extra entries.
        webConsoleMessageFile(mContext, tag, url, consoleMessage, isError, null);
    }

    /**
     * 增加本地文件储存路径
     *
     * @param mContext
     * @param tag
     * @param url
     * @param consoleMessage
     * @param isError
     * @param localFile
     */
    public static void webConsoleMessageFile(Context mContext, String tag, String url, ConsoleMessage consoleMessage, boolean isError, File localFile) {
        webConsoleMessageFile(mContext, tag, url, consoleMessage, isError, localFile, null);
    }

    public static void webConsoleMessageFile(Context mContext, String tag, String url, ConsoleMessage consoleMessage, boolean isError, File localFile, HashMap<String, String> hashMap) {
        Map<String, String> mDatas = new HashMap<>();
        // Extra entries are copied first, so the fixed keys below overwrite any extra entry with
        // the same name, e.g. an extra "tag" is replaced by the tag argument.
        if (hashMap != null) {
            mDatas.putAll(hashMap);
        }
        // Prefixing "" turns a null into the text "null". consoleMessage itself must not be null
        // because its methods are called directly.
        mDatas.put("tag", "" + tag);
        mDatas.put("url", "" + url);
        mDatas.put("level", "" + consoleMessage.messageLevel());
        mDatas.put("lineNumber", "" + consoleMessage.lineNumber());
        mDatas.put("message", "" + consoleMessage.message());
        // Set to "xes_error" whatever isError is.
        mDatas.put("xes_level", "xes_error");
        mDatas.put("sourceId", "" + consoleMessage.sourceId());
        if (localFile != null) {
            mDatas.put("localFile", "" + localFile.getPath());
        }
        // Error messages are reported with the context; all others are only written to the local
        // logger named by the same tag.
        if (isError) {
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_WEBVIEW_CONSOLE, mDatas);
        } else {
            LoggerFactory.getLogger(LogerTag.DEBUG_WEBVIEW_CONSOLE).d(mDatas);
        }
    }

    /**
     * 移除注册Activity回调 通知
     *
     * @param activity
     */
    public static void unregisterActivity(Activity activity) {
        Map<String, String> mDatas = new HashMap<>();
        // Uses the full class name (getName), unlike the simple name used as pageid in
        // MsgSendReqStruct; activity must not be null.
        mDatas.put("activity", activity.getClass().getName());
        UmsAgentManager.umsAgentDebug(activity, LogerTag.APP_ACTIVITY_EVENT, mDatas);
    }

}
