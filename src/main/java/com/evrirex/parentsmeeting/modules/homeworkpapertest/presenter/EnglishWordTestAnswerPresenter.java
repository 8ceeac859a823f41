/*
 * Checks a child's English word test answers before upload and sends them to the server.
 * uploadEnglishWordRecordHttpManager picks a path by test type: type 1 checks voice questions by a
 * score kept in ShareDataManager, and type 2 checks fill-blank and select questions against their
 * right answers. Each check writes the question's is_wrong flag to ShareDataManager under a key
 * built from resultId and question id, then reads it back onto the QuestionEntity, so the JSON
 * builders and error counters must run after the checks. Any unanswered question stops the upload
 * and the view gets a failure instead, while server replies go to the same two view callbacks.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.EnglishWordTestAnswerContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog.HomeWorkPaperTestUploadingDialog;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.EnglishWordAnswerEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EnglishWordTestAnswerPresenter implements EnglishWordTestAnswerContract.Presenter {

    /**
     * View that receives the upload result; it is called from the HTTP callbacks and when a
     * question is found unanswered.
     */
    private EnglishWordTestAnswerContract.View mView;

    public EnglishWordTestAnswerPresenter(EnglishWordTestAnswerContract.View mView) {
        this.mView = mView;
    }

    /**
     * 上传数据
     */
    @Override
    public void uploadEnglishWordRecordHttpManager(Context context, HomeWorkPaperTestUploadingDialog homeWorkPaperTestUploadingDialog, int testType, String resultId, String testId, List<QuestionEntity> questionEntityList, String artsHomeWorkId, String planId, String courseId) {
        // Without a network the upload is dropped: a toast is shown and the uploading dialog is
        // closed, and neither view callback is called.
        if (!NetWorkHelper.isNetworkAvailable(context)) {
            XesToastUtils.showToast(context.getResources().getString(R.string.net_request_error));
            homeWorkPaperTestUploadingDialog.getAlertDialog().dismiss();
        } else {
            // Only test types 1 and 2 are handled; any other value sends nothing and calls no view
            // method.
            switch (testType) {
                case 1:
                    // Collects the question ids of voice questions that have no recorded score; it
                    // must stay empty for the upload to go ahead.
                    List<String> voiceAnswerskipIds = new ArrayList<>();
                    getEnglishWordUserAnswer(questionEntityList,resultId,voiceAnswerskipIds);
                    if(voiceAnswerskipIds.size()==0){
                        // Built after the check above, so each scored voice question already
                        // carries the is_wrong value the check stored.
                        String answerJsonArray = stuAnswerVoiceJsonArray(questionEntityList);
                        // Sends the integer average of every question's first user answer as the
                        // score and a fixed error count of 0.
                        HomeWorkApis.getInstance(context).uploadEnglishWordTestInfo(testType, artsHomeWorkId, planId, testId, courseId, String.valueOf(questionEntityList.size()), resultId, answerJsonArray, String.valueOf(getstarAverageScore(questionEntityList)), 0, new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) {
                                mView.uploadEnglishWordRecordSuccess(testType,responseEntity);
                            }

                            @Override
                            public void onPmFailure(Throwable error, String msg) {
                                mView.uploadEnglishWordRecordFailure(testType,msg);
                            }

                            @Override
                            public void onPmError(ResponseEntity responseEntity) {
                                mView.uploadEnglishWordRecordFailure(testType,responseEntity.getErrorMsg());
                            }
                        });
                    }else {
                        // At least one voice question has no score, so the view gets a failure
                        // telling the user to go back and answer it, and no request is made.
                        mView.uploadEnglishWordRecordFailure(testType,"有题目未作答哦,请返回检查");
                    }
                    break;
                case 2:
                    List<String> passTestAnswerskipIds = new ArrayList<>();
                    getEnglishWordPassTestUserAnswer(questionEntityList,resultId,passTestAnswerskipIds);
                    if(passTestAnswerskipIds.size()==0){
                        // Counted only after the checks, because they are what set is_wrong to "1"
                        // on wrongly answered questions.
                        int errorCount = getErrorCount(questionEntityList);
                        String answerJsonArray = stuAnswerPassTestJsonArray(questionEntityList);
                        // Percentage of questions not marked wrong, computed in float and
                        // truncated to int: 4 questions with 1 wrong give 3 / 4 = 0.75, times 100
                        // is 75, sent as "75".
                        String testScore = String.valueOf(((int) (((float) (questionEntityList.size() - getErrorQuestionNum(questionEntityList)) / questionEntityList.size()) * 100)));
                        HomeWorkApis.getInstance(context).uploadEnglishWordTestInfo(testType, artsHomeWorkId, planId, testId, courseId, String.valueOf(questionEntityList.size()), resultId, answerJsonArray, testScore, errorCount, new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) {
                                mView.uploadEnglishWordRecordSuccess(testType,responseEntity);
                            }

                            @Override
                            public void onPmFailure(Throwable error, String msg) {
                                mView.uploadEnglishWordRecordFailure(testType,msg);
                            }

                            @Override
                            public void onPmError(ResponseEntity responseEntity) {
                                mView.uploadEnglishWordRecordFailure(testType,responseEntity.getErrorMsg());
                            }
                        });
                    }else {
                        // Same unanswered message as the voice path, sent when any fill-blank or
                        // select question was left blank.
                        mView.uploadEnglishWordRecordFailure(testType,"有题目未作答哦,请返回检查");
                    }
                    break;
            }
        }
    }

    /**
     * 查看用户答案
     */
    private void getEnglishWordUserAnswer(List<QuestionEntity> questionEntityList, String resultId, List<String> skipIds) {
        // Only type 4 questions are checked here; questions of other types are not added to
        // skipIds by this method.
        for (int i = 0; i < questionEntityList.size(); i++) {
            switch (questionEntityList.get(i).getType()) {
                case 4:
                    boolean isVoiceRight = checkEnglishWordVoiceAnswer(questionEntityList.get(i), resultId);
                    if (!isVoiceRight) {
                        skipIds.add(questionEntityList.get(i).getQuestionId());
                    }
                    break;
            }
        }
    }

    /**
     * 检查对错
     */
    private boolean checkEnglishWordVoiceAnswer(QuestionEntity questionEntity, String resultId) {
        //语音题
        int score = getVoiceScore(resultId, questionEntity.getId());
        // A stored score of 0, which is also the default when nothing was saved, counts as
        // unanswered.
        boolean answerIsRight = score == 0 ? false : true;
        //如果答案正确
        if (answerIsRight) {
            // A scored voice question is stored as "2", and the entity takes the value read back
            // from storage rather than the literal.
            saveWordUserAnswerIsWrong(resultId, questionEntity.getId(), "2");
            questionEntity.setIs_wrong(getWordUserAnswerIsWrong(resultId, questionEntity.getId()));
        }
        return answerIsRight;
    }

    @Override
    public int getVoiceScore(String resultId, String id) {
        // Reads the voice score saved under "voice_score" + resultId + id and returns 0 when none
        // exists; a 0 makes the question count as unanswered in the upload check.
        return ShareDataManager.getInstance().getInt("voice_score"+resultId+id,0, 1);
    }

    /**
     * 上传语音数据
     */
    private String stuAnswerVoiceJsonArray(List<QuestionEntity> questionEntityList) {
        // Builds one answer record per question, in list order, for the voice upload.
        List<EnglishWordAnswerEntity> list = new ArrayList<>();
        for (int a = 0; a < questionEntityList.size(); a++) {
            EnglishWordAnswerEntity englishWordAnswerEntity = new EnglishWordAnswerEntity();
            englishWordAnswerEntity.setTest_id(questionEntityList.get(a).getId());
            englishWordAnswerEntity.setTest_type(String.valueOf(questionEntityList.get(a).getType()));
            // Questions without an is_wrong flag default to "2" here, while the pass test builder
            // defaults to "0".
            if (!TextUtils.isEmpty(questionEntityList.get(a).getIs_wrong())) {
                englishWordAnswerEntity.setIs_wrong(questionEntityList.get(a).getIs_wrong());
            } else {
                englishWordAnswerEntity.setIs_wrong("2");
            }
            englishWordAnswerEntity.setStu_answer(setEnglishWordAnswer(questionEntityList.get(a)));
            englishWordAnswerEntity.setAnswer_time("0");
            // The first user answer entry is sent as the question's score, so every question needs
            // a non-empty user answer list.
            englishWordAnswerEntity.setTest_score(questionEntityList.get(a).getUserAnswer().get(0));
            list.add(englishWordAnswerEntity);
        }
        // WriteMapNullValue keeps null fields, such as a missing stu_answer, in the JSON instead
        // of leaving them out.
        return JSON.toJSONString(list, SerializerFeature.WriteMapNullValue);
    }

    /**
     * Sums the first user answer of each question that has one, parsed as an int, and divides by
     * the full question count with integer division: scores 80, 90 and 75 give 245 / 3 = 81; a
     * question with no entries adds 0 but still counts in the divisor.
     */
    private int getstarAverageScore(List<QuestionEntity> questionEntityList) {
        int totalScore = 0;
        for (int a = 0; a < questionEntityList.size(); a++) {
            if (questionEntityList.get(a).getUserAnswer().size() > 0) {
                totalScore += Integer.parseInt(questionEntityList.get(a).getUserAnswer().get(0));
            }
        }
        return totalScore / questionEntityList.size();
    }

    /**
     * 拼接字符串
     */
    private String toChangeStr(List<String> userAnswers) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int j = 0; j < userAnswers.size(); j++) {
            stringBuilder.append(userAnswers.get(j));
            if (j != userAnswers.size() - 1) {
                stringBuilder.append("、");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 查看用户答案
     */
    private void getEnglishWordPassTestUserAnswer(List<QuestionEntity> questionEntityList, String resultId, List<String> skipIds) {
        // Checks type 1 fill-blank and type 2 select questions; questions of any other type are
        // skipped and cannot block the upload.
        for (int i = 0; i < questionEntityList.size(); i++) {
            switch (questionEntityList.get(i).getType()) {
                case 1:
                    boolean isWordFillBlankCheck = checkWordFillBlankAnswer(questionEntityList.get(i), resultId);
                    if (!isWordFillBlankCheck) {
                        skipIds.add(questionEntityList.get(i).getQuestionId());
                    }
                    break;
                case 2:
                    boolean isWordSelectCheck = checkWordSelectAnswer(questionEntityList.get(i), resultId);
                    if (!isWordSelectCheck) {
                        skipIds.add(questionEntityList.get(i).getQuestionId());
                    }
                    break;
            }
        }
    }

    /**
     * 获取错误题数目
     */
    private int getErrorCount(List<QuestionEntity> questionEntityList) {
        // Counts the questions whose is_wrong is exactly "1", the value the checks store for a
        // wrong answer.
        int errorCount = 0;
        for (int i = 0; i < questionEntityList.size(); i++) {
            if (questionEntityList.get(i).getIs_wrong().equals("1")) {
                errorCount++;
            }
        }
        return errorCount;
    }

    /**
     * 上传通关测试数据
     */
    private String stuAnswerPassTestJsonArray(List<QuestionEntity> questionEntityList) {
        // Builds the pass test answer records in question order, defaulting is_wrong to "0" when a
        // question has none.
        List<EnglishWordAnswerEntity> list = new ArrayList<>();
        for (int a = 0; a < questionEntityList.size(); a++) {
            EnglishWordAnswerEntity englishWordAnswerEntity = new EnglishWordAnswerEntity();
            englishWordAnswerEntity.setTest_id(questionEntityList.get(a).getId());
            englishWordAnswerEntity.setTest_type(String.valueOf(questionEntityList.get(a).getType()));
            if (!TextUtils.isEmpty(questionEntityList.get(a).getIs_wrong())) {
                englishWordAnswerEntity.setIs_wrong(questionEntityList.get(a).getIs_wrong());
            } else {
                englishWordAnswerEntity.setIs_wrong("0");
            }
            englishWordAnswerEntity.setStu_answer(setEnglishWordAnswer(questionEntityList.get(a)));
            englishWordAnswerEntity.setAnswer_time("0");
            // With no user answer entries the score is derived from the whole test: 0 when every
            // question is wrong, otherwise (questions - wrong) × 100, so 5 questions with 2 wrong
            // give 300.
            if (questionEntityList.get(a).getUserAnswer() == null || questionEntityList.get(a).getUserAnswer().size() <= 0) {
                int score = 0;
                if (questionEntityList.size() == getErrorQuestionNum(questionEntityList)) {
                    score = 0;
                } else {
                    score = (questionEntityList.size() - getErrorQuestionNum(questionEntityList)) * 100;
                }
                englishWordAnswerEntity.setTest_score(String.valueOf(score));
            } else {
                // Otherwise the first user answer entry is sent as the question's score.
                englishWordAnswerEntity.setTest_score(questionEntityList.get(a).getUserAnswer().get(0));
            }
            list.add(englishWordAnswerEntity);
        }
        return JSON.toJSONString(list, SerializerFeature.WriteMapNullValue);
    }

    /**
     * 获取错误题数目
     */
    private int getErrorQuestionNum(List<QuestionEntity> questionEntityList) {
        // Same count as getErrorCount, but the comparison starts from the constant, so a question
        // with a null is_wrong is simply not counted.
        int errorCount = 0;
        for (int i = 0; i < questionEntityList.size(); i++) {
            if ("1".equals(questionEntityList.get(i).getIs_wrong())) {
                errorCount++;
            }
        }
        return errorCount;
    }

    /**
     * 保存是否做错
     */
    private void saveWordUserAnswerIsWrong(String resultId, String questionId, String isWrong) {
        // The key joins the fixed prefix, resultId and question id with no separator;
        // getWordUserAnswerIsWrong builds the same key, so the two must change together.
        String saveWordKey = "word_use_answer_iswrong" + resultId + questionId;
        ShareDataManager.getInstance().put(saveWordKey, isWrong, 1);
    }

    /**
     * 查询是否做错
     */
    private String getWordUserAnswerIsWrong(String resultId, String questionId) {
        String saveWordKey = "word_use_answer_iswrong" + resultId + questionId;
        // Returns "" when nothing was stored under the key.
        return ShareDataManager.getInstance().getString(saveWordKey, "", 1);
    }

    /**
     * 上传答案
     */
    private List<String> setEnglishWordAnswer(QuestionEntity questionEntity) {
        // Stays null when no answer can be built, and the JSON builders then write a null
        // stu_answer.
        List<String> stuAnswer = null;
        if(questionEntity.getType()==1){
            if (questionEntity.getUserFillBlankAnswer() != null && questionEntity.getUserFillBlankAnswer().size() > 0) {
                List<String> stuFillAnswer = new ArrayList<String>();
                // Fill-blank answers are keyed "1", "2", and so on by blank position, so the map
                // is read by 1-based keys into an ordered list: {"1":"cat","2":"dog"} gives
                // ["cat","dog"].
                for (int a = 0; a < questionEntity.getUserFillBlankAnswer().size(); a++) {
                    stuFillAnswer.add(questionEntity.getUserFillBlankAnswer().get(String.valueOf((a + 1))));
                }
                stuAnswer = stuFillAnswer;
            }
        }else if(questionEntity.getType()==2){
            // Select and voice questions send their user answer list unchanged.
            stuAnswer = questionEntity.getUserAnswer();
        }else if(questionEntity.getType()==4){
            stuAnswer = questionEntity.getUserAnswer();
        }
        return stuAnswer;
    }

    /**
     * 检查是否作答并记录对错
     */
    private boolean checkWordFillBlankAnswer(QuestionEntity questionEntity, String resultId) {
        // answered means every blank is filled and right means every blank also matches; only an
        // answered question gets an is_wrong value stored.
        boolean answered = false;
        boolean right = false;
        // The blank map must hold exactly as many entries as the question's option count, or the
        // question counts as unanswered.
        if (questionEntity.getUserFillBlankAnswer() != null &&
                questionEntity.getUserFillBlankAnswer().size() == questionEntity.getOptionCount()) {
            answered = true;
            right = true;
            for (int i = 0; i < questionEntity.getUserFillBlankAnswer().size(); i++) {
                //对于数组里面的数据进行判空
                if(!TextUtils.isEmpty(questionEntity.getUserFillBlankAnswer().get(String.valueOf((i + 1))))){
                    //检查答案是否正确
                    if (!questionEntity.getRightAnswer().get(i).checkAnswer(questionEntity.getUserFillBlankAnswer().get(String.valueOf((i + 1))).trim())) {
                        // A wrong blank ends the loop with answered still true, so the question is
                        // stored as wrong and the blanks after it are not examined.
                        right = false;
                        break;
                    } else {
                        //添加数据到用户答案中
                        questionEntity.getUserAnswer().add(questionEntity.getUserFillBlankAnswer().get(String.valueOf((i + 1))));
                    }
                }else {
                    //某项没有数据说明未作答
                    answered = false;
                    // An empty blank makes the whole question unanswered, so the caller adds it to
                    // skipIds and blocks the upload.
                    right = false;
                    break;
                }
            }
        }
        // "0" marks a right answer and "1" a wrong one; the error counters count "1".
        String isWrong = right ? "0" : "1";
        //如果已作答
        if (answered){
            saveWordUserAnswerIsWrong(resultId, questionEntity.getId(),isWrong);
            questionEntity.setIs_wrong(getWordUserAnswerIsWrong(resultId,questionEntity.getId()));
        }
        // Returns whether the question was answered, not whether it was right; correctness is kept
        // only in is_wrong.
        return answered;
    }

    /**
     * Marks a select question answered when its user answer list is non-empty and has no empty
     * entry, and right only when that list has the same length as the right answers and each entry
     * matches the right answer at the same position; like the fill-blank check, it stores is_wrong
     * only for answered questions and returns whether the question was answered.
     */
    private boolean checkWordSelectAnswer(QuestionEntity questionEntity, String resultId) {
        boolean answered = false;
        boolean answerIsRight = false;
        List<String> userAnswers = questionEntity.getUserAnswer();
        if (userAnswers != null && questionEntity.getUserAnswer().size() > 0) {
            answered = true;
            answerIsRight = true;
            for (int a = 0; a < questionEntity.getUserAnswer().size(); a++) {
                if(!TextUtils.isEmpty(questionEntity.getUserAnswer().get(a))){
                    if (questionEntity.getUserAnswer().size() > 0) {
                        if (questionEntity.getUserAnswer().size() == questionEntity.getRightAnswer().size()) {
                            //答案对比默认按顺序
                            if (!questionEntity.getRightAnswer().get(a).checkAnswer(questionEntity.getUserAnswer().get(a))) {
                                answerIsRight = false;
                                break;
                            }
                        } else {
                            // A count that differs from the right answers makes the answer wrong,
                            // but the question still counts as answered.
                            answerIsRight = false;
                            break;
                        }
                    } else {
                        answered = false;
                        answerIsRight = false;
                        break;
                    }
                }else {
                    //某项没有数据说明未作答
                    answered = false;
                    // An empty entry makes the question unanswered, so the caller blocks the
                    // upload.
                    answerIsRight = false;
                    break;
                }
            }
        }
        String isWrong = answerIsRight ? "0" : "1";
        //如果已作答
        if (answered){
            saveWordUserAnswerIsWrong(resultId, questionEntity.getId(),isWrong);
            questionEntity.setIs_wrong(getWordUserAnswerIsWrong(resultId,questionEntity.getId()));
        }
        return answered;
    }
}
