/*
 * Runs a simplified-template answering screen: an H5 courseware pager shows the question pages,
 * and a native answer bar below it switches pages and collects answers. The bar's listener stores
 * each page's answer as a JSON object on the matching pageListInfo entry and moves currentIndex.
 * On submit it checks every page and asks for confirmation if any page is unanswered.
 * getSubmitAnswerData builds the request, and submitSuccess or submitError pass the server result
 * on to the H5 pager. loadCourseWare adds the views that initView creates, so initView has to run
 * first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import android.app.Application;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view.QuestionNativeAnswerView;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBrageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5FeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5NewRecordFeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimpleQuestionAnswerPager extends QuestionAnswerBasePager implements H5JsBrageListener {
    private static final String TAG = "SimpleQuestionAnswerPager";
    /**
     * H5 pager that shows the courseware. It is built in initView through initNativeBasePager,
     * which subclasses can override.
     */
    protected H5FeatureCourseNativeBasePager h5FeatureCourseNativeBasePager;
    //答题器View
    private QuestionNativeAnswerView questionNativeAnswerView;
    // 第一道未答题 下标
    private int noAnswerIndex = 0;
    //当前需要提交的课件数据
    private FeatureAnswerRequestInfo featureAnswerRequestInfo;


    public SimpleQuestionAnswerPager(BaseLivePluginDriver baseLivePluginDriver,
                                     ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String interactId) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, interactId);
        mLogtf.d("创建 简洁模板答题器 mInteractId: " + courseWarePageEntity.getInteractIds());

    }

    @Override
    public void initView() {
        h5FeatureCourseNativeBasePager = initNativeBasePager();
        // Routes H5 bridge messages, such as loadComplete and template logs, into
        // postCourseMessageFromJsBrage.
        h5FeatureCourseNativeBasePager.setH5JsBrageListener(this);
        //初始化 底部 切题器
        initSwitchQuestionContent(interactId);
        mLogtf.d("创建 简洁模板答题器View成功 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    /**
     * 创建课件H5 View
     */
    protected H5FeatureCourseNativeBasePager initNativeBasePager() {
        return new H5NewRecordFeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    /**
     * 初始化 底部切题器
     */
    public void initSwitchQuestionContent(String interactId) {
        Loger.d(TAG, "简洁模板答题器开始创建 答题View");
        questionNativeAnswerView = getQuestionNativeAnswerView(interactId);
        // type: 1 上一题, 2 下一题, 3 提交, 4 中止提交
        questionNativeAnswerView.setQuestionNativeAnswerListener((type, userAnswer) -> {
            // The answer is recorded for the current page before any action, so a submit also sees
            // the answer on the page the user is on. The id is 1-based: currentIndex 0 is stored
            // as id 1. If currentIndex is out of range, nothing is stored.
            if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
                JSONObject userAnswerObj = new JSONObject();
                try {
                    userAnswerObj.put("id", currentIndex + 1);
                    userAnswerObj.put("pageId", pageListInfo.get(currentIndex).getId());
                    userAnswerObj.put("userAnswer", userAnswer);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                pageListInfo.get(currentIndex).setUserAnswerObj(userAnswerObj);//题目答案
            }
            // Type 3 submits with type 0 after the unanswered-page check. Type 4 submits at once
            // with type 1 and skips the check.
            if (type == 3) {
                submitLog();
                h5CourseSubmitByNative();
            } else if (type == 4) {
                submitLog();
                questionNativeAnswerSubmit(1);
            } else {
                if (type == 1) {
                    // Resetting logIndex to 1 on a page switch reopens the template-log quota.
                    // postCourseMessageFromJsBrage accepts logs while logIndex < 21, which allows
                    // 20 per page.
                    logIndex = 1;
                    currentIndex--;
                } else if (type == 2) {
                    logIndex = 1;
                    currentIndex++;
                }
                // The H5 pager and the bar are both given the new index. For any type other than 1
                // to 4, the index is unchanged and the current page is sent again with that type.
                h5FeatureCourseNativeBasePager.switchQuestion(currentIndex, type);
                questionNativeAnswerView.updateIndex(currentIndex);
            }
        });
    }

    /**
     * Factory for the answer bar. The quality subclass overrides it.
     */
    protected QuestionNativeAnswerView getQuestionNativeAnswerView(String interactId) {
        return new QuestionNativeAnswerView(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity.getPageList(),
                getViewConfigSizeEntity(), true, interactId, mLogtf);
    }

    /**
     * Scans pages in order and stops at the first one with no answer object, or whose userAnswer
     * is missing, is not a JSON object, or has no keys. Example: pages 0 and 1 are answered and
     * page 2 has userAnswer {}, so noAnswerIndex becomes 2 and the dialog is shown. With no
     * unanswered page, including an empty list, it submits with type 0.
     */
    private void h5CourseSubmitByNative() {
        boolean isHasUnAnswer = false;
        noAnswerIndex = 0;
        for (int i = 0; i < pageListInfo.size(); i++) {
            JSONObject userAnswerObj = pageListInfo.get(i).getUserAnswerObj();
            if (userAnswerObj == null) {
                isHasUnAnswer = true;
                noAnswerIndex = i;
                break;
            } else {
                JSONObject userAnswer = userAnswerObj.optJSONObject("userAnswer");
                if (userAnswer != null && userAnswer.keys() != null) {
                    if (!userAnswer.keys().hasNext()) {
                        isHasUnAnswer = true;
                        noAnswerIndex = i;
                        break;
                    }
                } else {
                    isHasUnAnswer = true;
                    noAnswerIndex = i;
                    break;
                }
            }
        }
        if (isHasUnAnswer) {
            showVerifyDialog();
        } else {
            questionNativeAnswerSubmit(0);
        }
    }

    private void showVerifyDialog() {
        mLogtf.d("大班未来课件_有题目没有作答弹窗");
        // The dialog is created once and reused. Its text and listeners are set again on every
        // call.
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        alertDialog.initInfo("您还有题目未答完，加油完成吧");
        alertDialog.setVerifyShowText("继续作答");
        alertDialog.setCancelShowText("确认提交");
        alertDialog.showDialog();
        // Despite its wording, the cancel button is the "confirm submit" choice and submits with
        // type 0 even though pages are unanswered.
        alertDialog.setCancelBtnListener(v -> {
            questionNativeAnswerSubmit(0);
        });
        // The verify button means "keep answering". It closes the dialog and jumps to the first
        // unanswered page with switch type 5, unless that page is already showing.
        alertDialog.setVerifyBtnListener(v -> {
            mLogtf.d("大班未来课件_有题目没有作答弹窗_取消提交");
            alertDialog.cancelDialog();
            if (currentIndex == noAnswerIndex) {
                return;
            }
            currentIndex = noAnswerIndex;
            h5FeatureCourseNativeBasePager.switchQuestion(noAnswerIndex, 5);
            questionNativeAnswerView.updateIndex(currentIndex);
        });
    }

    /**
     * courseSubmitType is 0 for a normal submit and 1 for the stop action. Nothing happens if no
     * listener is set.
     */
    public void questionNativeAnswerSubmit(int courseSubmitType) {
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(courseSubmitType, true);
        }
    }

    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int submitType) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < pageListInfo.size(); i++) {
            JSONObject userAnswerObj = pageListInfo.get(i).getUserAnswerObj();
            if (userAnswerObj == null) {
                userAnswerObj = new JSONObject();
                if (AppConfig.DEBUG) {
                    Loger.d(TAG, "未来课件 简洁模板 补齐空缺答案,index: " + i);
                }
                try {
                    userAnswerObj.put("id", i + 1);
                    userAnswerObj.put("pageId", pageListInfo.get(i).getId());
                    userAnswerObj.put("userAnswer", new JSONObject());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsonArray.put(userAnswerObj);
        }
        requestStartTime = System.currentTimeMillis();
        if (questionNativeAnswerView != null) {
            // Hides the bar's input while the submission is in flight.
            questionNativeAnswerView.hideInputMode();
        }
        JSONObject jsonObject = getSubmitFutureCourseInfo(submitType, jsonArray);
        String submitFutureCourseUrl = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        //保存提交状态
        saveAnswerState(submitFutureCourseUrl, jsonObject);
        FutureCourseWareSnoLog.snoSubmitRequest(getDlLogger(), interactId, submitType);
        mLogtf.d("简洁模板答题器 获取答案成功 准备提交  mInteractId: " + courseWarePageEntity.getInteractIds());
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(submitFutureCourseUrl, jsonObject);
        return featureAnswerRequestInfo;
    }

    /**
     * 加载课件H5页面
     */
    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        FutureCourseWareSnoLog.snoLoad(getDlLogger(), courseWarePageEntity.getInteractIds(), "Y", h5FeatureCourseNativeBasePager.isPreload(), h5FeatureCourseNativeBasePager.getResourceNum(), h5FeatureCourseNativeBasePager.getUnResourceNum()
                , 0L, "", 0, courseWarePageEntity.getTemplateId(), courseWarePageEntity.getPageIds(), "");
        if (h5FeatureCourseNativeBasePager != null) {
            // The H5 pager loads at the current page and is added on the layer named by
            // getCourseLevelName.
            h5FeatureCourseNativeBasePager.load(currentIndex);
            liveRoomProvider.addView(baseLivePluginDriver, h5FeatureCourseNativeBasePager, getCourseLevelName(), h5FeatureCourseNativeBasePager.getLiveViewRegion());
        }
        // The bar's listener and the submit paths index into this list, so it must hold the
        // entity's pages before any answering happens.
        pageListInfo = courseWarePageEntity.getPageList();
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.createView(currentIndex, courseWarePageEntity, false);
            // The answer bar gets its own "course_ware_view_input" layer, separate from the
            // courseware layer.
            liveRoomProvider.addView(baseLivePluginDriver, questionNativeAnswerView, "course_ware_view_input", questionNativeAnswerView.getLiveViewRegion());
        }
    }

    /**
     * Layer name for the H5 pager. The quality subclass overrides it.
     */
    protected String getCourseLevelName() {
        return "course_ware_view";
    }

    @Override
    public void closeH5View() {
        // Once a submit has succeeded, back closes the whole view through the listener. Before
        // that, the H5 pager handles back itself.
        if (isSubmitSuccess()) {
            if (mCloseViewPagerListener != null) {
                mCloseViewPagerListener.closeActionView();
                mLogtf.d("大班未来课件_点击返回键");
            }
        } else {
            h5FeatureCourseNativeBasePager.closeH5View();
        }
    }

    @Override
    public void postCourseMessageFromJsBrage(String action, JSONObject jsonObject, int paramIndex) {
        try {
            Loger.d(TAG, "简洁模板 H5 课件交互返回信息 : " + jsonObject);
            // getString throws if "type" is missing. The exception is caught below and reported.
            String type = jsonObject.getString("type");
            if (TextUtils.equals(type, "loadComplete")) {
                isLoadComplete = true;
                onLoadComplete(action, jsonObject);
                RecordFrameBridge.onLoadEnd(getClass());
            } else if ("sendH5TemplateLog".equals(type) && logIndex < 21) {
                String userLogJson = jsonObject.optString("data");
                snoCoursewareLog(userLogJson);
                logIndex++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    protected void onLoadComplete(String action, JSONObject jsonObject) {
        // The work is posted to mainHandler, so the view calls below run there.
        mainHandler.post(() -> {
            isLoadComplete = true;
            if ("postMessage".equals(action)) {
                // Only a postMessage with no "data" field counts as the page finishing its load.
                if (!jsonObject.has("data")) {
                    if (pageListInfo.get(currentIndex) != null) {
                        h5FeatureCourseNativeBasePager.loadCompleteLog(currentIndex, pageListInfo.get(currentIndex).getPreviewPath(), h5FeatureCourseNativeBasePager.isPreload(), h5FeatureCourseNativeBasePager.getResourceNum(), h5FeatureCourseNativeBasePager.getUnResourceNum());
                    }
                    // Passes whether a submit has already succeeded.
                    h5FeatureCourseNativeBasePager.loadComplete(isSubmitSuccess());
                    if (h5FeatureCourseNativeBasePager.checkGetAnswerType(1)) {
                        mLogtf.d("h5_question " + "简洁模板 H5 加载成功 interactId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                    } else if (h5FeatureCourseNativeBasePager.checkGetAnswerType(2)) {
                        mLogtf.d("h5_question " + "简洁模板 H5 加载成功 interactId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                    } else if (h5FeatureCourseNativeBasePager.checkGetAnswerType(5)) {
                        mLogtf.d("h5_question " + "简洁模板 H5 加载成功 interactId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                    }
                }
            }
        });
    }

    /**
     * 组装提交数据，答案数组放入 testAnswer
     */
    private JSONObject getSubmitFutureCourseInfo(int submitType, JSONArray jsonArray) {
        // Returns null when the base JSON is null. Otherwise the answer array is stored under
        // "testAnswer" as a string, not as a nested array.
        JSONObject object = getBaseJson(submitType);
        if (object == null) {
            return null;
        }
        try {
            object.put("testAnswer", jsonArray.toString());
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(TAG, e);
        }
        return object;
    }

    @Override
    public void onModeChange() {
        super.onModeChange();
        Loger.d(TAG, "简洁模板 切流");
        //切流将答题View隐藏
        if (questionNativeAnswerView != null) {
            // After a stream switch the input is hidden, in the same way as during submission.
            questionNativeAnswerView.hideInputMode();
        }
    }

    @Override
    public void switchQuestionByIndex(int index) {
        // Changes only the H5 pager's page. currentIndex and the answer bar are left as they are.
        h5FeatureCourseNativeBasePager.switchUrl(index);
    }

    @Override
    public void submitDataForce() {
        questionNativeAnswerView.submitDataForce();
    }

    @Override
    public void submitSuccess(JSONObject jsonObject, int activityType, int paramIndex) {
        super.submitSuccess(jsonObject, activityType, paramIndex);
        // Compares the response with the stored request, then removes the answer bar so no more
        // input is taken after success.
        boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, jsonObject, true);
        boolean isRetrierServerAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
        h5FeatureCourseNativeBasePager.submitSuccess(paramIndex, isAnswerQuestion, isRetrierServerAnswer, isHasRightAnswer(jsonObject));
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.removeRootView();
        }
    }

    @Override
    public void loadH5Error(boolean isSubmitSuccess, String type) {

    }

    @Override
    public void submitError(int errorType, int status, String errMsg) {
        super.submitError(errorType, status, errMsg);
        // Status 60902, or a message containing the duplicate-submission text, is treated as
        // success. The H5 pager gets submitSuccess with all flags true, and errorType is passed in
        // the paramIndex slot.
        if (status == 60902 || errMsg.contains("重复提交")) {
            //60902 为重复提交，按提交成功处理
            h5FeatureCourseNativeBasePager.submitSuccess(errorType, true, true, true);
            mLogtf.d("重复提交，不再保存sno日志Error");
        } else {
            boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, true);
            boolean isRetrierServerAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
            h5FeatureCourseNativeBasePager.submitError(errMsg, errorType, isAnswerQuestion, isRetrierServerAnswer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each view is destroyed and then removed from the room. The null checks cover the case
        // where initView never ran.
        if (questionNativeAnswerView != null) {
            questionNativeAnswerView.onDestroy();
            liveRoomProvider.removeView(questionNativeAnswerView);
        }
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.destroy();
            liveRoomProvider.removeView(h5FeatureCourseNativeBasePager);
        }
    }

    @Override
    public void closeView() {

    }


    /**
     * 试卷View大小
     */
    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    /**
     * 获取答题卡View 相对于父容器所处的位置
     */
    @Override
    public LiveViewRegion getLiveViewRegion() {
        // Uses the H5 pager's region when it exists, otherwise the base class region.
        if (h5FeatureCourseNativeBasePager != null) {
            return h5FeatureCourseNativeBasePager.getLiveViewRegion();
        }
        return super.getLiveViewRegion();
    }
}
