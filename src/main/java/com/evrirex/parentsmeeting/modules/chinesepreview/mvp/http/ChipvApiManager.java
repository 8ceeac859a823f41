/*
 * Sends the preparation feature's POST requests and file downloads through one shared instance.
 * Each request method builds a fresh HttpRequestParams, copies its arguments into body fields
 * under the server's field names, and posts to one ChiApiUrl endpoint. All posts go through a
 * single BaseHttpBusiness, and the reply goes directly to the caller's HttpCallBack. The V3
 * methods read their ids from a JuniorReqBody instead of separate strings. downRes starts a
 * DownLoader and relays its events to a ChipvDownloadListener.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.network.download.DownLoadInfo;
import com.evrirex.common.network.download.DownLoader;
import com.evrirex.common.network.download.DownloadListener;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicSubmitData;

public class ChipvApiManager {
    /**
     * Created once in the constructor and reused by every request method for the life of the
     * singleton.
     */
    private BaseHttpBusiness httpBusiness;

    private ChipvApiManager() {
        // Built on the application object, so the instance does not depend on any caller's
        // Context.
        httpBusiness = new BaseHttpBusiness(ContextManager.getApplication());
    }

    /**
     * Uses double-checked locking. The first, unlocked check skips the lock once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * creating an instance. The singleton field is volatile, so other threads see the fully built
     * object.
     */
    public static ChipvApiManager getInstance() {
        if (singleton == null) {
            synchronized (ChipvApiManager.class) {
                if (singleton == null) {
                    singleton = new ChipvApiManager();
                }
            }
        }
        return singleton;
    }

    public void getPreloadDocument(HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        // Posts with an empty parameter set; nothing is added to the body.
        httpBusiness.sendPost(ChiApiUrl.PRELOAD_DOCUMENT, requestParams, callBack);
    }

    /**
     * courseId is the first parameter but is added to the body last. Field order in the body does
     * not follow the parameter order.
     */
    public void getPreloadRes(String courseId, String taskId,
                              String stuCouId, String originPlanId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("taskId", taskId);
        // stuId is not passed in. It is read from the current user's info at call time.
        requestParams.addBodyParam("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("originPlanId", originPlanId);
        requestParams.addBodyParam("courseId", courseId);
        httpBusiness.sendPost(ChiApiUrl.PRELOAD, requestParams, callBack);
    }

    /**
     * Parameter names differ from the body field names, so callers must pass the catalog id as
     * planId and the real plan id as realPlanId.
     */
    public void getTopicProgress(String type, String stuCouId, String planId, String realPlanId, String taskId, String originPlanId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("stuCouId", stuCouId);
        // Mapping: planId goes out as catalogId, realPlanId as planId, and taskId as magicId.
        requestParams.addBodyParam("catalogId", planId);
        requestParams.addBodyParam("planId", realPlanId);
        requestParams.addBodyParam("magicId", taskId);
        requestParams.addBodyParam("originPlanId", originPlanId);
        httpBusiness.sendPost(ChiApiUrl.PROGRESS, requestParams, callBack);
    }

    /**
     * Copies all twelve TopicSubmitData fields one-to-one into the body under their own names and
     * posts to SUBMIT.
     */
    public void submitTopic(TopicSubmitData submitData, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", submitData.getStuCouId());
        requestParams.addBodyParam("planId", submitData.getPlanId());
        requestParams.addBodyParam("catalogId", submitData.getCatalogId());
        requestParams.addBodyParam("courseId", submitData.getCourseId());
        requestParams.addBodyParam("testId", submitData.getTestId());
        requestParams.addBodyParam("type", submitData.getType());
        requestParams.addBodyParam("source", submitData.getSource());
        requestParams.addBodyParam("step", submitData.getStep());
        requestParams.addBodyParam("questionType", submitData.getQuestionType());
        requestParams.addBodyParam("originPlanId", submitData.getOriginPlanId());
        requestParams.addBodyParam("answer", submitData.getAnswer());
        requestParams.addBodyParam("classId", submitData.getClassId());
        httpBusiness.sendPost(ChiApiUrl.SUBMIT, requestParams, callBack);
    }

    /**
     * Requests the result statistics for one plan; planNum is sent exactly as given.
     */
    public void getStatistics(String stuCouId, String planId, String catalogId, String originPlanId, String planNum, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("catalogId", catalogId);
        requestParams.addBodyParam("originPlanId", originPlanId);
        requestParams.addBodyParam("planNum", planNum);
        httpBusiness.sendPost(ChiApiUrl.RESULT, requestParams, callBack);
    }

    /**
     * Sends only the three ids and no gold type; the server decides what is released.
     */
    public void releaseReward(String stuCouId, String planId, String catalogId, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("catalogId", catalogId);
        httpBusiness.sendPost(ChiApiUrl.RELEASE_REWARD, requestParams, callBack);
    }

    /**
     * Each call creates a new DownLoader for the given URL, folder, file name and tag, and starts
     * it. Nothing is kept afterwards, so a download cannot be cancelled or queried through this
     * class.
     */
    public void downRes(String url, String fileRootPath, String fileName, String tag, final ChipvDownloadListener listener) {
        DownLoadInfo fileInfo = DownLoadInfo.createFileInfo(url, fileRootPath, fileName, tag);
        // Declared final so the anonymous listener can read its error message when a failure
        // arrives.
        final DownLoader downLoader = new DownLoader(ContextManager.getContext(), fileInfo);
        downLoader.start(new DownloadListener() {
            @Override
            public void onStart(String currentThreadName) {
                listener.onStart(currentThreadName);
            }

            @Override
            public void onProgressChange(long length, long downloadLength) {
                listener.onProgressChange(length, downloadLength);
            }

            @Override
            public void onSuccess(String tag, String filePath) {
                listener.onSuccess(tag, filePath);
            }

            @Override
            public void onFail(int type) {
                // The failure type passes through unchanged. The loader's error text is fetched at
                // failure time and added as the second argument.
                listener.onFail(type, downLoader.getDownloadResultErrorMessage());
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /**
     * Posts to the same ADD_GOLD endpoint as addGold, but takes each id as a separate string.
     */
    public void getShareGold(String stuCouId, String planId, String originPlanId, String catalogId, String call_back, HttpCallBack callBack) {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", stuCouId);
        requestParams.addBodyParam("originPlanId", originPlanId);
        requestParams.addBodyParam("planId", planId);
        requestParams.addBodyParam("catalogId", catalogId);
        // The call_back argument is sent as goldType, not as a callback.
        requestParams.addBodyParam("goldType", call_back);
        httpBusiness.sendPost(ChiApiUrl.ADD_GOLD, requestParams, callBack);
    }

    // ======================= 准备干细胞 start ======================

    /**
     * 初始化准备干细胞请求
     *
     * @param requestBody
     * @param callBack
     */
    public void getJuniorPreparation(JuniorReqBody requestBody, HttpCallBack callBack) {
        // Unlike submitJuniorPreparation, this sends taskId and does not send courseId or classId.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", requestBody.getStuCouId());
        requestParams.addBodyParam("taskId", requestBody.getTaskId());
        requestParams.addBodyParam("catalogId", requestBody.getCatalogId());
        requestParams.addBodyParam("originPlanId", requestBody.getOriginPlanId());
        httpBusiness.sendPost(ChiApiUrl.PRELOAD_V3, requestParams, callBack);
    }

    /**
     * 准备干细胞提交答案
     *
     * @param requestBody
     * @param answer
     * @param type
     * @param callBack
     */
    public void submitJuniorPreparation(JuniorReqBody requestBody, String answer, String type, HttpCallBack callBack) {
        // The ids come from requestBody, while answer and type come from the arguments. taskId and
        // planId are not sent.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", requestBody.getStuCouId());
        requestParams.addBodyParam("courseId", requestBody.getCourseId());
        requestParams.addBodyParam("catalogId", requestBody.getCatalogId());
        requestParams.addBodyParam("originPlanId", requestBody.getOriginPlanId());
        requestParams.addBodyParam("answer", answer);
        requestParams.addBodyParam("type", type);
        requestParams.addBodyParam("classId", requestBody.getClassId());
        httpBusiness.sendPost(ChiApiUrl.SUBMIT_V3, requestParams, callBack);
    }

    /**
     * 准备干细胞返金币处理
     *
     * @param requestBody
     * @param call_back
     * @param callBack
     */
    public void addGold(JuniorReqBody requestBody, String call_back, HttpCallBack callBack) {
        // Same endpoint and goldType field as getShareGold. Here the ids, including planId, come
        // from the JuniorReqBody.
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addBodyParam("stuCouId", requestBody.getStuCouId());
        requestParams.addBodyParam("catalogId", requestBody.getCatalogId());
        requestParams.addBodyParam("originPlanId", requestBody.getOriginPlanId());
        requestParams.addBodyParam("planId", requestBody.getPlanId());
        requestParams.addBodyParam("goldType", call_back);
        httpBusiness.sendPost(ChiApiUrl.ADD_GOLD, requestParams, callBack);
    }

    // ======================= 准备干细胞 end ========================

    private static volatile ChipvApiManager singleton;
}
