/*
 * Runs one multi-page H5 courseware as a question set, with native previous, next and submit
 * buttons laid over an H5FeatureCourseNativeBasePager that renders the pages. initView creates
 * that pager, registers this class as its JS bridge listener, and adds the hidden switch control.
 * loadCourseWare then loads page currentIndex into the live room. Each button asks the H5 page for
 * its current answer with a type code (1 previous, 2 next, 3 submit, 4 forced).
 * postCourseMessageFromJsBrage receives the reply and onAnswer moves currentIndex or starts a
 * submit, while a "loadComplete" message reveals the control. Submission goes through
 * questionAnswerSubmitNotifyListener, and getSubmitAnswerData, submitSuccess and submitError share
 * the request kept in featureAnswerRequestInfo.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBrageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5FeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.QuestionSwitchContentView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements H5JsBrageListener so the H5 pager's bridge messages, including answer replies, are
 * delivered back to this pager.
 */
public class QuestionAnswerFunctionSwitchPager extends QuestionAnswerBasePager implements H5JsBrageListener {
    private static final String TAG = "QuestionAnswerFunctionSwitchPager";
    protected
    RelativeLayout rlCourseControl;
    protected
    H5FeatureCourseNativeBasePager h5FeatureCourseNativeBasePager;
    private
    FeatureAnswerRequestInfo featureAnswerRequestInfo;
    protected
    QuestionSwitchContentView questionSwitchContentView;
    private
    int noAnswerIndex = 0;
    private
    View questionSwitchContentSwitchView;

    public QuestionAnswerFunctionSwitchPager(BaseLivePluginDriver plugin, ILiveRoomProvider liveRoomProvider,
                                             CourseWarePageEntity courseWarePageEntity, String module) {
        super(plugin, liveRoomProvider, courseWarePageEntity, module);
        mLogtf.d("创建 切题答题器 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    @Override
    public void initView() {
        // Order matters: the pager must exist before the listener is set and before its layout is
        // searched, and initSwitchQuestionContent needs rlCourseControl.
        initNativeBasePager();
        h5FeatureCourseNativeBasePager.setH5JsBrageListener(this);
        rlCourseControl = h5FeatureCourseNativeBasePager.getInflateView().findViewById(R.id.rl_livevideo_new_course_control);
        initSwitchQuestionContent();
        mLogtf.d("创建 切题答题器View成功 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    /**
     * Protected so a subclass can build a different pager; it passes the module config string and
     * the close listener through.
     */
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H5FeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    public void initSwitchQuestionContent() {
        // The control is sized from pageListInfo.size(). No button changes currentIndex itself:
        // each one asks the H5 page for its answer, and onAnswer acts on the reply. Resetting
        // logIndex to 1 restarts the template-log cap for the new page.
        questionSwitchContentView = new QuestionSwitchContentView(mContext, pageListInfo.size(), new QuestionSwitchListener() {
            @Override
            public void switchPreQuestion() {
                logIndex = 1;
                mLogtf.d("切题答题器切换上一题:currentIndex: " + currentIndex);
                h5FeatureCourseNativeBasePager.getAnswerWithAnswerType(1);
            }

            @Override
            public void switchNextQuestion() {
                logIndex = 1;
                mLogtf.d("切题答题器切换下一题:currentIndex: " + currentIndex);
                h5FeatureCourseNativeBasePager.getAnswerWithAnswerType(2);
            }

            @Override
            public void submit() {
                submitLog();
                mLogtf.d("切题答题器点击提交:currentIndex: " + currentIndex);
                h5FeatureCourseNativeBasePager.getAnswerWithAnswerType(3);
            }
        });
        // Stays INVISIBLE until onLoadComplete sets it VISIBLE, so the buttons cannot be pressed
        // before the page can answer.
        rlCourseControl.setVisibility(View.INVISIBLE);
        questionSwitchContentSwitchView = questionSwitchContentView.initView();
        rlCourseControl.addView(questionSwitchContentSwitchView);
    }


    @Override
    public void loadCourseWare() {
        // The H5 pager loads page currentIndex first and is then added to the room at the level
        // from getCourseLevelName, using the pager's own region.
        super.loadCourseWare();
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.load(currentIndex);
            liveRoomProvider.addView(baseLivePluginDriver, h5FeatureCourseNativeBasePager, getCourseLevelName(),
                    h5FeatureCourseNativeBasePager.getLiveViewRegion());
        }
    }

    @Override
    public void loadH5Error(boolean isLoadH5Success, String errorInfo) {

    }

    @Override
    public void closeView() {

    }

    @Override
    public void closeH5View() {
        // After a successful submit, back closes the whole action view; before that, the close is
        // forwarded to the H5 pager.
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
    public void postCourseMessageFromJsBrage(String where, JSONObject message, int answerType) {
        // getString throws JSONException when "type" is missing; the catch below reports it and
        // ignores the message.
        try {
            com.evrirex.lib.log.Loger.d(TAG, "切题答题器 H5 课件交互返回信息 : " + message);
            String type = message.getString("type");
            if (TextUtils.equals(type, "answer")) {
                onAnswer(answerType, message);
            } else if (TextUtils.equals(type, "loadComplete")) {
                // Set here as well as in onLoadComplete's posted runnable, so submitDataForce sees
                // the page as loaded before that runnable runs.
                isLoadComplete = true;
                onLoadComplete(where, message);
                RecordFrameBridge.onLoadEnd(getClass());
            } else if ("sendH5TemplateLog".equals(type)) {
                // After a button resets logIndex to 1, the values 1 through 20 pass, so at most 20
                // template logs are forwarded until the next reset.
                if (logIndex < 21) {
                    String data = message.optString("data");
                    snoCoursewareLog(data);
                    logIndex++;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    // answerType: 1 上一题，2 下一题，3 提交，4 强制提交
    protected void onAnswer(final int answerType, final JSONObject message) {
        // The work is posted to mainHandler because it updates views and the switch state.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogtf.d("切题答题器 获取答案成功 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                // Stored before branching, so the current page's answer is kept whether the user
                // switches, submits or is forced to submit.
                h5FeatureCourseNativeBasePager.setUserAnswer(message);
                if (answerType == 3) {
                    h5CourseSubmitByNative();
                } else if (answerType == 4) {
                    // A forced submit skips the unanswered check and notifies with mode 1.
                    h5CourseLoadSubmit(1);
                } else {
                    if (answerType == 1) {
                        currentIndex--;
                    } else if (answerType == 2) {
                        currentIndex++;
                    }
                    // Switches only when the new index is within pageListInfo. Otherwise it logs
                    // and undoes the step, so the index stays on a real page.
                    if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
                        updateNum(currentIndex);
                        h5FeatureCourseNativeBasePager.switchUrl(currentIndex);
                        setViewEnable();
                    } else {
                        mLogtf.d("切题答题器 切页获取失败 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                        // Example: with 3 pages and currentIndex 2, a next press gives 3, which
                        // fails the range check, so it is logged and decremented back to 2.
                        if (answerType == 1) {
                            currentIndex++;
                        } else if (answerType == 2) {
                            currentIndex--;
                        }
                    }
                }
            }
        });
    }

    protected void onLoadComplete(final String where, final JSONObject message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                isLoadComplete = true;
                // Shown for every loadComplete message, whatever its source or data.
                rlCourseControl.setVisibility(View.VISIBLE);
                if ("postMessage".equals(where)) {
                    // Only a postMessage loadComplete without "data" counts as the page load; it
                    // is logged and triggers the completion steps below.
                    if (!message.has("data")) {
                        mLogtf.d("h5_question 切题答题器 课件加载成功 interactId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                        if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
                            h5FeatureCourseNativeBasePager.loadCompleteLog(currentIndex,
                                    pageListInfo.get(currentIndex).getPreviewPath(),
                                    h5FeatureCourseNativeBasePager.isPreload(),
                                    h5FeatureCourseNativeBasePager.getResourceNum(),
                                    h5FeatureCourseNativeBasePager.getUnResourceNum());

                        } else {
                            // An out-of-range index is clamped to the last page before logging.
                            // With 4 pages and index 7 it becomes 3, logged with an empty preview
                            // path.
                            currentIndex = pageListInfo.size() - 1;
                            h5FeatureCourseNativeBasePager.loadCompleteLog(currentIndex, "",
                                    h5FeatureCourseNativeBasePager.isPreload(),
                                    h5FeatureCourseNativeBasePager.getResourceNum(),
                                    h5FeatureCourseNativeBasePager.getUnResourceNum());
                            mLogtf.d("切题答题器 数组越界，sno获取地址失败 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                        }
                        // Tells the H5 pager whether the answers are already submitted, then has
                        // it send the stored answers to the page.
                        h5FeatureCourseNativeBasePager.loadComplete(isSubmitSuccess());
                        h5FeatureCourseNativeBasePager.onLoadCompleteSendQuestionAnswer();
                    }
                }
            }
        });
    }

    /**
     * Mode 0 comes from a user submit, whether direct or confirmed in the dialog; mode 1 comes
     * from a forced submit or a submit while loading.
     */
    private void h5CourseLoadSubmit(int submitMode) {
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(submitMode, true);
        }
    }

    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int count) {

        // A null base JSON for this count means there is nothing to submit, so null is returned
        // without building a request.
        if (getBaseJson(count) == null) {
            return null;
        }

        JSONObject answerRequest;

        answerRequest = h5FeatureCourseNativeBasePager.getSubmitFutureCourseInfo(getBaseJson(count), count);

        // The start time is recorded before the state is saved. The URL comes from the
        // "submitCourseWareV2" key of the module config, and the request is kept in
        // featureAnswerRequestInfo for the result handlers.
        requestStartTime = System.currentTimeMillis();
        String submitUrl = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        saveAnswerState(submitUrl, answerRequest);
        FutureCourseWareSnoLog.snoSubmitRequest(getDlLogger(), interactId, count);
        mLogtf.d("切题答题器 获取答案成功 准备提交 mInteractId: " + courseWarePageEntity.getInteractIds());
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(submitUrl, answerRequest);
        return featureAnswerRequestInfo;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses loadCourseWare: the H5 pager is destroyed and then removed from the room.
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.destroy();
            liveRoomProvider.removeView(h5FeatureCourseNativeBasePager);
        }
    }

    @Override
    public void setViewConfigSizeEntity() {
        // The same default courseware size is used every time.
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    @Override
    public LiveViewRegion getLiveViewRegion() {
        if (h5FeatureCourseNativeBasePager != null) {
            // Returns the H5 pager's region once it exists, the same region loadCourseWare uses
            // when adding the view.
            return h5FeatureCourseNativeBasePager.getLiveViewRegion();
        } else {
            return super.getLiveViewRegion();
        }
    }

    /**
     * 更新题号
     */

    private void updateNum(int currentIndex) {
        // Skipped when initSwitchQuestionContent has not run yet.
        if (questionSwitchContentView != null) {
            questionSwitchContentView.updateNum(currentIndex);
        }
    }

    /**
     * 设置按钮状态
     */
    private void setViewEnable() {
        // Skipped when the control has not been built yet.
        if (questionSwitchContentView != null) {
            questionSwitchContentView.setViewEnable();
        }
    }

    private void h5CourseSubmitByNative() {
        com.evrirex.lib.log.Loger.d(TAG, "切题答题器，主动提交答案");
        // A page counts as unanswered when its answer array is null, when any entry has an empty
        // inner "userAnswerContent" array, or when any item has an empty "text". The labeled break
        // stops both loops at the first such page. Example: if page 0 is filled and page 1 has an
        // entry with [], noAnswerIndex becomes 1 and the dialog shows.
        boolean hasNoAnswer = false;
        noAnswerIndex = 0;
        // 找到第一道未作答的题目
        pages:
        for (int i = 0; i < pageListInfo.size(); i++) {
            JSONArray userAnswerContent = pageListInfo.get(i).getUserAnswerContent();
            if (userAnswerContent != null) {
                for (int j = 0; j < userAnswerContent.length(); j++) {
                    try {
                        JSONObject jsonObject = userAnswerContent.getJSONObject(j);
                        JSONArray mArray = jsonObject.getJSONArray("userAnswerContent");
                        if (mArray.length() == 0) {
                            hasNoAnswer = true;
                            noAnswerIndex = i;
                            break pages;
                        } else {
                            for (int k = 0; k < mArray.length(); k++) {
                                String text = mArray.getJSONObject(k).optString("text");
                                if (XesStringUtils.isEmpty(text)) {
                                    noAnswerIndex = i;
                                    hasNoAnswer = true;
                                    break pages;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed entry is reported and skipped, so the scan continues with
                        // the next entry.
                        e.printStackTrace();
                        LiveCrashReport.postCatchedException(TAG, e);
                        mLogtf.e("onAnswer", e);
                    }
                }
            } else {
                hasNoAnswer = true;
                noAnswerIndex = i;
                // This break sits directly in the page loop, so it ends the scan just as break
                // pages would.
                break;
            }
        }
        // With every page answered, the submit goes ahead at once in mode 0 with no dialog.
        if (hasNoAnswer) {
            showVerifyDialog();
        } else {
            h5CourseLoadSubmit(0);
        }
    }

    protected String getCourseLevelName() {
        // Level name passed to liveRoomProvider.addView; subclasses can place the view on another
        // level.
        return "course_ware_view";
    }

    @Override
    public void submitDataForce() {
        // An open unanswered-pages dialog is closed first, so it is not left on screen over a
        // forced submit.
        if (alertDialog != null && alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
        }
        // Before load completes the H5 page cannot reply with an answer, so the decision is made
        // from the stored answers.
        if (!isLoadComplete) {
            isLoadingToSubmit();
            return;
        }
        if (!isSubmitSuccess()) {
            mLogtf.d("切题答题器_强制提交 mInteractId: " + courseWarePageEntity.getInteractIds());
            submitLog();
            // Type 4 comes back through onAnswer, which submits in mode 1. Nothing happens if the
            // answers were already submitted.
            h5FeatureCourseNativeBasePager.getAnswerWithAnswerType(4);
        }
    }

    private void isLoadingToSubmit() {
        boolean hasAnswer = false;
        // A single page with a non-null answer array is enough to submit in mode 1; with none, the
        // view closes without submitting.
        for (int i = 0; i < pageListInfo.size(); i++) {
            if (pageListInfo.get(i).getUserAnswerContent() != null) {
                hasAnswer = true;
            }
        }
        if (hasAnswer) {
            h5CourseLoadSubmit(1);
        } else {
            if (mCloseViewPagerListener != null) {
                mCloseViewPagerListener.closeActionView();
            }
        }
    }

    private
    void showVerifyDialog() {
        mLogtf.d("大班未来课件_有题目没有作答弹窗");
        // The dialog is created once and reused; its texts and both listeners are set again each
        // time it is shown.
        if (alertDialog == null) {
            alertDialog = new
                    ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        alertDialog.initInfo("您还有题目未答完，加油完成吧");
        alertDialog.setVerifyShowText("继续作答");
        alertDialog.setCancelShowText("确认提交");
        alertDialog.showDialog();
        // The cancel button, labeled as confirming the submit, submits anyway in mode 0.
        alertDialog.setCancelBtnListener(view -> {
            h5CourseLoadSubmit(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        alertDialog.setVerifyBtnListener(view -> {
            mLogtf.d("大班未来课件_有题目没有作答弹窗_取消提交");
            alertDialog.cancelDialog();
            // Switches only when the first unanswered page differs from the current one, so the
            // page already on screen is not reloaded.
            if (currentIndex != noAnswerIndex) {
                updateNum(noAnswerIndex);
                currentIndex = noAnswerIndex;
                h5FeatureCourseNativeBasePager.switchUrl(noAnswerIndex);
                setViewEnable();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void submitSuccess(JSONObject h5AnswerResult, int submitCount, int totalRightNum) {
        super.submitSuccess(h5AnswerResult, submitCount, totalRightNum);
        // Three flags are derived from the saved request and the server result and handed to the
        // H5 pager. The switch control is then removed so the submitted set can no longer be
        // paged.
        boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo, h5AnswerResult,true);
        boolean isRightAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
        boolean isRealRightAnswer = isHasRightAnswer(h5AnswerResult);
        h5FeatureCourseNativeBasePager.submitSuccess(totalRightNum, isAnswerQuestion, isRightAnswer,isRealRightAnswer);
        if (questionSwitchContentSwitchView != null && rlCourseControl != null) {
            rlCourseControl.removeView(questionSwitchContentSwitchView);
            rlCourseControl.setVisibility(View.GONE);
        }
    }

    @Override
    public void submitError(int totalRightNum, int errorCode, String errorMsg) {
        super.submitError(totalRightNum, errorCode, errorMsg);
        // Either condition is handled like a success with every flag true, and, as the log line
        // says, no error log is kept for it.
        if (errorCode == 60902 || errorMsg.contains("重复提交")) {
            h5FeatureCourseNativeBasePager.submitSuccess(totalRightNum, true, true,true);
            mLogtf.d("重复提交，不再保存sno日志Error");

        } else {
            // Other errors are passed to the H5 pager with flags taken from the saved request.
            boolean isAnswerQuestion = checkIsAnswerQuestion(featureAnswerRequestInfo,true);
            boolean isRightAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
            h5FeatureCourseNativeBasePager.submitError(errorMsg, totalRightNum, isAnswerQuestion, isRightAnswer);
        }
    }

    @Override
    public void switchQuestionByIndex(int submitCount) {
        // Loads the page at the given index in the H5 pager; currentIndex and the control's number
        // are not updated here.
        h5FeatureCourseNativeBasePager.switchUrl(submitCount);
    }
}
