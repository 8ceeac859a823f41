/*
 * Runs one big-question courseware session in a live room. loadCourseWare2 closes any earlier
 * pager and builds a new BigQuestionPagerManager. It points the pager's submit callback back at
 * submitFutureCourseWare and then starts loading. Each submission is posted as JSON over HTTP, and
 * the result goes back to the pager that sent it. closeCourseWare sends a close notice and asks
 * the pager to close, while closeView and onDestroy destroy the pager and drop the reference. The
 * destroy-self listener and the quality flag only reach a pager when it is created, so both must
 * be set before loadCourseWare2.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.bill;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerSubmitNotifyListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core.BigQuestionPagerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core.QuestionAnswerSubmitListener;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

import org.json.JSONObject;

public class BigQuestionLiveBill {
    private final static String TAG = "BigQuestionLiveBill";
    private BaseLivePluginDriver baseLivePluginDriver;
    private ILiveRoomProvider liveRoomProvider;
    private Context mContext;
    protected DataLoadEntity dataLoadEntity;
    protected CourseWarePageEntity courseWarePageEntity;
    protected BigQuestionPagerManager h5CoursewarePager;
    protected QuestionAnswerSubmitNotifyListener questionAnswerSubmitNotifyListener;
    /**
     * Passed unchanged to every new pager.
     */
    private String mInitModuleJsonStr;
    /**
     * Set on each load and used by the close notice and the submit event; it stays null until the
     * first load.
     */
    private String mInteractId;
    private QuestionDestroySelfListener questionDestroySelfListener;
    protected DLLoggerToDebug mLogtf;
    /**
     * Stored on each load and forwarded to the new pager.
     */
    int courseType;
    /**
     * Read only when a pager is constructed, so a change takes effect at the next loadCourseWare2.
     */
    private boolean isQuality;

    public BigQuestionLiveBill(BaseLivePluginDriver baseLivePluginDriver,
                               ILiveRoomProvider liveRoomProvider,
                               String initModuleJsonStr) {
        // The context is read once. submitFutureCourseWare casts it to Activity to show loading
        // states, so batch submits need an Activity context here.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        this.dataLoadEntity = new DataLoadEntity(mContext);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
    }

    public void setQuality(boolean quality) {
        isQuality = quality;
    }

    /**
     * 加载大班未来课件
     */
    public void loadCourseWare2(int contentViewHeight, int loadType, CourseWarePageEntity courseWarePageEntity, int courseType) {
        this.courseWarePageEntity = courseWarePageEntity;
        this.courseType = courseType;
        mLogtf.d("互动题开始创建答题器控制器, mInteractId: " + courseWarePageEntity.getInteractIds());
        mInteractId = courseWarePageEntity.getInteractIds();
        // The old pager is closed and cleared first. Without clearing it,
        // createFutureCourseWarePagerManager would reuse the old instance instead of building a
        // fresh one.
        if (h5CoursewarePager != null) {
            XesLog.d(TAG, "未来课件 已经创建 直接关闭view:code=" + h5CoursewarePager.hashCode());
            h5CoursewarePager.closeView("loadCourseWare");
            h5CoursewarePager = null;
        }
        createFutureCourseWarePagerManager();
        XesLog.d(TAG, "创建code=" + h5CoursewarePager.hashCode());
        h5CoursewarePager.setCourseType(courseType);
        h5CoursewarePager.setLoadType(loadType);
        // The callback carries the pager that raised it, so a response still reaches that pager
        // even if a newer one has replaced it.
        h5CoursewarePager.setQuestionAnswerSubmitListener(new QuestionAnswerSubmitListener() {
            @Override
            public void submitQuestionAnswer(int isSubmit, boolean batch, FeatureAnswerRequestInfo info, BigQuestionPagerManager bigQuestionPagerManager) {
                submitFutureCourseWare(isSubmit, batch, info, bigQuestionPagerManager);
            }
        });
        h5CoursewarePager.loadCourseWare(courseWarePageEntity, true, true);
    }


    /**
     * Builds a pager only when none is held, but applies the current destroy-self listener on
     * every call.
     */
    protected void createFutureCourseWarePagerManager() {
        if (h5CoursewarePager == null) {

            h5CoursewarePager = new BigQuestionPagerManager(baseLivePluginDriver, liveRoomProvider, mInitModuleJsonStr, isQuality);
        }
        h5CoursewarePager.setQuestionDestroySelfListener(questionDestroySelfListener);
    }


    /**
     * The notice uses whatever interaction id the last load set, and it is sent even when no pager
     * exists.
     */
    public void closeCourseWare(String from) {
        // 发送收题通知
        InteractionNoticeBridge.sendInteractionNotice(this.getClass(), 1, 1, 62, mInteractId, "", "");

        if (courseWarePageEntity != null) {
            mLogtf.d("大题互动题 收题, mInteractId: " + courseWarePageEntity.getInteractIds());
        }
        if (h5CoursewarePager != null) {
            h5CoursewarePager.closeCourseWare();
        }
    }

    public void closeCourseWareAndDestory() {
        // Sends the notice and closes the pager before its full teardown. Unlike closeView, the
        // reference is kept afterwards.
        closeCourseWare("closeCourseWareAndDestory");
        if (h5CoursewarePager != null) {
            h5CoursewarePager.closeCourseWareAndDestory();
        }
    }

    public void onModeChange() {
        if (h5CoursewarePager != null) {
            h5CoursewarePager.onModeChange();
        }
    }

    /**
     * Posts the pager's JSON answer. Success, failure or business error is then reported to
     * submitCoursewarePager, not to the current field.
     */
    public void submitFutureCourseWare(final int isSubmit, final boolean switchBatch, final FeatureAnswerRequestInfo info, final BigQuestionPagerManager submitCoursewarePager) {
        String url = info.getUrl();
        final JSONObject jsonObject = info.getJsonObject();
        courseWarePageEntity.getIsAnswer();

        // The loading indicator appears only for batch switches. The same flag gates the success
        // and error states below, so a shown indicator is always resolved.
        if (switchBatch) {
            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.beginLoading());
        }
        // A null or empty URL from the request falls back to the default submit path on
        // LiveInterConfig.HTTP_HOST.
        if (TextUtils.isEmpty(url)) {
            url = LiveInterConfig.HTTP_HOST + "/v1/student/courseware/submitV2";
        }
        HttpRequestParams params = new HttpRequestParams();
        params.setJson(jsonObject.toString());
        liveRoomProvider.getHttpManager().sendJsonPostDefault(url, params, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                if (switchBatch) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataSuccess());
                }

                QuestionActionBridge.questionSubmitEvent(BigQuestionLiveBill.class, "slide_bigtest", mInteractId, "");

                // Used only for logging. If loadCourseWare2 ran again while the request was in
                // flight, this is false, yet the older pager still receives the result.
                boolean equals = h5CoursewarePager == submitCoursewarePager;
                mLogtf.d("大班未来课件_提交请求成功:equals=" + equals);
                XesLog.d(TAG,"submitFutureCourseWare:equals=" +equals);

                // The duration is read from the request body that was sent. optInt gives 0 when
                // the key is absent.
                int answerDuration = jsonObject.optInt("answerTimeDuration");
                submitCoursewarePager.submitSuccess((JSONObject) entity.getJsonObject(), answerDuration,isSubmit);
            }

            @Override
            public void onPmFailure(Throwable error, String errorMsg) {
                // The base handler runs first, then the pager gets the transport error message.
                super.onPmFailure(error, errorMsg);
                if (switchBatch) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataError());
                }

                boolean equals = h5CoursewarePager == submitCoursewarePager;
                mLogtf.d("大班未来课件_提交请求失败:" + errorMsg + ",equals=" + equals);
                submitCoursewarePager.submitFailure(isSubmit, errorMsg);
            }


            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // This is a server-side business error, so it is also reported as a warning event,
                // and its business code is passed on to the pager.
                super.onPmError(responseEntity);
                if (switchBatch) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataError());
                }

                UmsAgentManager.warningLog("livenew_tests_submit_fail", responseEntity.getErrorMsg());
                boolean equals = h5CoursewarePager == submitCoursewarePager;
                mLogtf.d("大班未来课件_提交请求失败:" + responseEntity.getErrorMsg() + ",equals=" + equals);
                submitCoursewarePager.submitError(isSubmit, responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });

    }

    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    /**
     * Does the same as onDestroy. Clearing the field lets the next load build a new pager.
     */
    public void closeView() {
        if (h5CoursewarePager != null) {
            h5CoursewarePager.destroy("BigQuestionLiveBill onDestroy");
            h5CoursewarePager = null;
        }
    }

    public void onDestroy() {
        if (h5CoursewarePager != null) {
            h5CoursewarePager.destroy("BigQuestionLiveBill onDestroy");
            h5CoursewarePager = null;
        }
    }
}
