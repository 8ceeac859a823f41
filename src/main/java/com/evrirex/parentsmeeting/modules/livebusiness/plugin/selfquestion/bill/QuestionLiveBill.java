/*
 * Drives one self-question courseware session. It creates the QuestionSelfPager, wires its submit
 * and destroy listeners, posts the answer JSON to the server and routes each outcome back to the
 * pager. loadSelfCourse must run first: it records the interaction id and builds the pager that
 * later submit, close, mode-change and destroy calls act on. A submit starts in the pager through
 * questionAnswerSubmitNotifyListener and must pass the login and visitor checks. It then goes out
 * as a JSON POST whose callbacks hide the loading view and forward the result to the pager if it
 * still exists. Subclasses react to a successful submit by overriding postMessageUpdateUI.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.bill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerSubmitNotifyListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.entity.QuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.pager.QuestionSelfPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.VistorLoginAlertUtils;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import org.json.JSONObject;

public class QuestionLiveBill {
    private static final String TAG = "QuestionLiveBill";
    /**
     * Shared loading-state object, used both for the loading overlay and by the HTTP callback.
     */
    protected DataLoadEntity dataLoadEntity;
    private BaseLivePluginDriver baseLivePluginDriver;
    private ILiveRoomProvider liveRoomProvider;
    private String mInitModuleJsonStr;
    protected String mInteractId;
    private Context mContext;
    private QuestionDestroySelfListener questionDestroySelfListener;
    protected QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener;
    /**
     * Set by createQuestionLivePager and set back to null by closeView and onDestroy; every later
     * use checks it for null.
     */
    private QuestionSelfPager questionLivePager;

    /**
     * 是否高音质
     */
    private boolean isQuality;

    public QuestionLiveBill(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        // WeakReference.get returns null once the context has been collected, so construction
        // should happen while the room's context is alive.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        dataLoadEntity = new DataLoadEntity(mContext);
        // The resubmit flag is dropped, so every pager-triggered submit, first or repeated,
        // follows the same path.
        questionAnswerSubmitNotifyListener = (isForce, reSubmit) -> submitCourseData(isForce);
    }

    public void setQuality(boolean quality) {
        isQuality = quality;
    }

    public void loadSelfCourse(QuestionEntity entity) {
        mInteractId = entity.getInteractId();
        // mInteractId is stored before the notice so the notice and any later close or submit
        // event carry this interaction's id.
        InteractionNoticeBridge.sendInteractionNotice(getClass(), 1, 0, 3, mInteractId, "", "");
        createQuestionLivePager(entity);
        // The submit listener is attached before loadSelfCourse so a submit triggered during
        // loading already reaches this object.
        questionLivePager.setQuestionAnswerSubmitNotifyListener(questionAnswerSubmitNotifyListener);
        questionLivePager.loadSelfCourse();
    }

    public void createQuestionLivePager(QuestionEntity entity) {
        questionLivePager = new QuestionSelfPager(baseLivePluginDriver, liveRoomProvider, entity, mInitModuleJsonStr, isQuality);
        // The destroy listener is copied in at creation, so setQuestionDestroySelfListener must be
        // called before loadSelfCourse to reach this pager.
        questionLivePager.setQuestionDestroySelfListener(questionDestroySelfListener);
    }

    private void submitCourseData(int isForce) {
        // A forced submit from a user who is not logged in only shows a toast. A non-forced one
        // falls through to the visitor login dialog, and a true result from that dialog stops the
        // submit.
        if (!AppBll.getAppBillInstance().isAlreadyLogin() && isForce == 1) {
            XesToastUtils.showToast("老师已结束作答");
            return;
        }
        if (VistorLoginAlertUtils.loginAlertDialog(mContext)) {
            return;
        }
        if (questionLivePager == null) {
            return;
        }
        FeatureAnswerRequestInfo answerRequestInfo = questionLivePager.getSubmitAnswerData(isForce);
        // A null answer from the pager means there is nothing to send, so no request and no
        // loading view appear.
        if (answerRequestInfo == null) {
            return;
        }
        submitQuestionAnswer(isForce, true, answerRequestInfo);
    }

    /**
     * mContext is cast to Activity whenever showLoading is true, so it must be an Activity then.
     * answerRequestInfo must carry a non-null JSON object.
     */
    public void submitQuestionAnswer(final int isForce, boolean showLoading, FeatureAnswerRequestInfo answerRequestInfo) {
        String courseWareUrl = answerRequestInfo.getUrl();
        final JSONObject jsonObject = answerRequestInfo.getJsonObject();
        if (showLoading) {
            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.beginLoading());
        }
        if (TextUtils.isEmpty(courseWareUrl)) {
            // An empty or null URL from the pager falls back to the default submit endpoint on
            // LiveInterConfig.HTTP_HOST.
            courseWareUrl = LiveInterConfig.HTTP_HOST + "/v1/student/courseware/submitV2";
        }
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        httpRequestParams.setJson(jsonObject.toString());
        final String finalCourseWareUrl = courseWareUrl;
        liveRoomProvider.getHttpManager().sendJsonPostDefault(finalCourseWareUrl, httpRequestParams,
                new HttpCallBack(dataLoadEntity, false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (showLoading) {
                            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataSuccess());
                        }
                        postMessageUpdateUI();
                        // optInt yields 0 when the request JSON has no answerTimeDuration, so the
                        // pager then receives a duration of 0.
                        int answerTimeDuration = jsonObject.optInt("answerTimeDuration");
                        if (questionLivePager != null) {
                            questionLivePager.submitSuccess((JSONObject) responseEntity.getJsonObject(), answerTimeDuration, isForce);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        if (showLoading) {
                            // webDataSuccess is used on failure as well, to dismiss the loading
                            // overlay rather than to report success.
                            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataSuccess());
                        }
                        if (questionLivePager != null) {
                            questionLivePager.submitFailure(isForce, msg);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        if (showLoading) {
                            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataSuccess());
                        }
                        // The business code and server message go to the pager so it can react to
                        // the specific rejection; the message is also sent as a warning log.
                        int errorNo = responseEntity.getBusinessCode();
                        UmsAgentManager.warningLog("livenew_tests_submit_fail", responseEntity.getErrorMsg());
                        if (questionLivePager != null) {
                            questionLivePager.submitError(isForce, errorNo, responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Empty hook, called on each successful submit after the loading view is hidden and before the
     * pager is told.
     */
    protected void postMessageUpdateUI() {

    }

    public void closeCourseWare(String why) {
        // The close notice is sent even when no pager exists. Unlike closeView, this keeps the
        // pager reference, so later callbacks still reach it.
        InteractionNoticeBridge.sendInteractionNotice(getClass(), 1, 1, 3, mInteractId, "", "");
        if (questionLivePager != null) {
            questionLivePager.closeCourseWare();
        }
    }

    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    public void onModeChange() {
        if (questionLivePager != null) {
            questionLivePager.onModeChange();
        }

    }

    /**
     * Clearing the reference makes any in-flight submit callback skip the pager.
     */
    public void closeView() {
        if (questionLivePager != null) {
            questionLivePager.closeView("back");
            questionLivePager = null;
        }
    }

    public void onDestroy() {
        if (questionLivePager != null) {
            questionLivePager.destroy("QuestionLiveBill onDestroy");
            questionLivePager = null;
        }
    }

}
