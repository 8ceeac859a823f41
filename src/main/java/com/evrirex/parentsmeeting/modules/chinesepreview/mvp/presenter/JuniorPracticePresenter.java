/*
 * Builds and submits a junior practice answer sheet. It turns each question's first user answer
 * into a JuniorAnswer, serializes the list with Gson, and posts it through ChipvApiManager.
 * Success and failure go to the ViewCallback given at construction, and are posted to the main
 * looper when the response arrives on another thread. Subclasses reuse realSubmit with answers
 * they build themselves.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorPaperContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvApiManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvHttpCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorAnswer;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.SubmitResult;

import java.util.ArrayList;
import java.util.List;

public class JuniorPracticePresenter extends BasePresenter {
    /**
     * May be null; then submission still happens, but no result is reported.
     */
    private JuniorPaperContract.ViewCallback submitCallback;

    public JuniorPracticePresenter(JuniorPaperContract.ViewCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    /**
     * Turns the question list into the JSON answers string. It skips null questions and keeps only
     * the first user answer. Example: questions [q1 with ["A","B"], null, q2 with no answer] yield
     * two entries, q1 with detail "A" and q2 with no detail set.
     */
    public void submitAnswer(JuniorReqBody body, List<QuestionEntity> questionEntityList, String workBookId) {
        // 拼接用户答案
        String answers = "";
        // A null or empty list leaves answers as an empty string, and the request is still sent.
        if (XesEmptyUtils.isNotEmpty(questionEntityList)) {
            List<JuniorAnswer> answerList = new ArrayList<>();
            for (QuestionEntity question : questionEntityList) {
                // 跳过为null的题目
                if (question == null) {
                    continue;
                }
                JuniorAnswer answer = new JuniorAnswer();
                answer.setTestId(question.getQuestionId());
                answer.setQType(question.getType());
                answer.setStep(question.getStep());
                List<String> userAnswer = question.getUserAnswer();
                // 只取数组的第一个元素
                if (XesEmptyUtils.isNotEmpty(userAnswer)) {
                    answer.setDetail(userAnswer.get(0));
                }
                answerList.add(answer);
            }
            answers = GSONUtil.toJson(answerList);
        }

        realSubmit(body, answers, workBookId);
    }

    /**
     * Public, so subclasses and callers can submit a prepared answers string directly. Both the
     * success and failure paths reach the callback on the main thread.
     */
    public void realSubmit(JuniorReqBody body, String answers, String workBookId) {
        ChipvApiManager.getInstance().submitJuniorPreparation(body, answers, workBookId,
                new ChipvHttpCallback<SubmitResult>() {
                    @Override
                    protected void onPmSuccess(final SubmitResult data) {
                        if (submitCallback != null) {
                            // Calls directly when already on the main thread; otherwise it posts
                            // to a main-looper Handler, so view code always runs on the UI thread.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                submitCallback.onSubmitSuccess(data);
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitCallback.onSubmitSuccess(data);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        onFailCallback(msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        onFailCallback(responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * Shared by the failure and error paths. For an error, msg is the response entity's error
     * message.
     */
    private void onFailCallback(final String msg) {
        if (submitCallback != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                submitCallback.onSubmitFailure(msg);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        submitCallback.onSubmitFailure(msg);
                    }
                });
            }
        }
    }
}
