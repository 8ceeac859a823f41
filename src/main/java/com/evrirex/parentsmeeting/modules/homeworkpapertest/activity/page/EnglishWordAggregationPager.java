/*
 * Shows one English word question inside a linear layout: type 1 is fill-in-the-blank and type 2
 * is choice. On construction it restores any saved answer and grades it for display. It also saves
 * each new answer and grades it. The constructor runs initView and then initData, which reads
 * saved answers from PaperTestObjectiveBll and sets the entity to read-only with a status. addView
 * must come next, because it attaches the QuestionPager that every later pager call uses. Choice
 * answers are graded as soon as their count matches the right answers, while fill answers are
 * saved on each change and graded only when checkFillUserAnswer runs; grading ends in
 * showAnalysisAnswer, which reloads the stored answer, calls autoNextPage on the activity and
 * redraws the pager.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.EnglishWordTestAnswerActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectiveBll;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.QuestionPager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.config.QuestionConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EnglishWordAggregationPager extends BasePager {

    private Context mContext;
    /**
     * Set only by addView; grading, the page callbacks, getQuestionEntity and getEditBlank all
     * need addView to have run first.
     */
    private QuestionPager mQuestionPager;
    private EnglishWordTestAnswerActivity mEglishWordTestAnswerActivity;
    /**
     * Starts as the constructor's entity; the fill branch of onAnswer replaces it with the entity
     * the pager reports, and the check methods read answers from it.
     */
    private QuestionEntity questionEntity;
    /**
     * Paper id that keys every PaperTestObjectiveBll read and write made here, together with the
     * question id where answers are stored.
     */
    private String mPaperId;
    private LinearLayout linearLayout;
    private List<String> selectUserAnswer;//已做选择题的答案
    private Map<String, String> fillUserAnswer;//已做填空题的答案

    /**
     * The init calls run in this order so the layout exists before showUserAnswer; the question
     * pager is not attached yet, and nothing reached from initData touches mQuestionPager.
     */
    public EnglishWordAggregationPager(Context context, String paperId,
                                       QuestionEntity entity, EnglishWordTestAnswerActivity eglishWordTestAnswerActivity) {
        super();
        mContext = context;
        mPaperId = paperId;
        questionEntity = entity;
        mEglishWordTestAnswerActivity = eglishWordTestAnswerActivity;
        initView();
        initData();
        initListener();
    }

    @Override
    public View initView() {
        // Inflated without a parent; the LinearLayout found here is the container that addView
        // later fills with the pager's root view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.activity_english_word_aggregation_pager, null);
        linearLayout = (LinearLayout) mView.findViewById(R.id.ll_activity_english_word_aggregation_pager);
        return mView;
    }

    @Override
    public void initData() {
        showUserAnswer();
    }


    /**
     * Restores a stored answer by question type, and any type other than 1 or 2 has no effect. On
     * a restore the entity becomes read-only and local, and its answer history holds only the
     * restored answer.
     */
    private void showUserAnswer() {
        switch (questionEntity.getType()) {
            case 1: // 填空题
                // A restored fill answer is applied only when it holds one non-empty entry per option, so a
                // partly saved answer leaves the question editable and unmarked.
                fillUserAnswer = PaperTestObjectiveBll.getInstance(mContext).getWordFillUserAnswer(mPaperId, questionEntity.getId());
                if (null != fillUserAnswer &&
                        fillUserAnswer.size() > 0 && fillUserAnswer.size() == questionEntity.getOptionCount()
                        && !fillUserAnswer.containsValue("") && !fillUserAnswer.containsValue(null)) {
                    questionEntity.setUserFillBlankAnswer(fillUserAnswer);
                    questionEntity.setLocalAnswer(true);
                    questionEntity.setEnableEdit(false);
                    // The answer list starts empty here, and checkFillUserAnswerShow then appends
                    // each non-empty blank to it while grading.
                    questionEntity.setUserAnswer(new ArrayList<String>());
                    if (questionEntity.getUserAnswerHistory() != null) questionEntity.getUserAnswerHistory().clear();
                    // History takes the map's values in the map's own iteration order;
                    // showAnalysisAnswer instead sorts them by blank number.
                    questionEntity.getUserAnswerHistory().add(new ArrayList<>(fillUserAnswer.values()));
                    checkFillUserAnswerShow(fillUserAnswer, questionEntity);
                }
                break;
            case 2: // 选择题
                selectUserAnswer = PaperTestObjectiveBll.getInstance(mContext).getWordSelectUserAnswer(mPaperId, questionEntity.getId());
                // Any non-empty saved list counts as answered, even one shorter than the
                // right-answer list; the display grading then checks only the entries it holds.
                if (null != selectUserAnswer && selectUserAnswer.size() > 0) {
                    questionEntity.setUserAnswer(selectUserAnswer);
                    questionEntity.setLocalAnswer(true);
                    questionEntity.setEnableEdit(false);
                    questionEntity.setUserAnswer(selectUserAnswer);
                    if (questionEntity.getUserAnswerHistory() != null) questionEntity.getUserAnswerHistory().clear();
                    questionEntity.getUserAnswerHistory().add(selectUserAnswer);
                    checkSelectUserAnswerShow(selectUserAnswer, questionEntity);
                }
                break;
        }

    }

    /**
     * Attaches the question pager to the layout and wires its answer callback; position is the
     * value later passed to saveIndexPage.
     */
    public void addView(QuestionPager pager, int position) {
        mQuestionPager = pager;
        linearLayout.addView(mQuestionPager.getRootView());
        mQuestionPager.setOnQuestionPageEvent(new QuestionPager.OnQuestionPageEvent() {
            @Override
            public void onAnswer(QuestionEntity entity) {
                // Fill answers are stored on every change without grading, while choice answers
                // are stored and then graded once enough choices are given.
                switch (entity.getType()) {
                    case 1: // 填空题
                        questionEntity = entity;
                        // Blanks are looked up by the keys "1" to n, and the first missing or
                        // empty one marks the fill as incomplete.
                        boolean bUnCompleteFill = false;
                        for (int i = 0; i < questionEntity.getUserFillBlankAnswer().size(); i++) {
                            String strUserFillAnswer = questionEntity.getUserFillBlankAnswer().get(String.valueOf(i + 1));
                            if (TextUtils.isEmpty(strUserFillAnswer)) {
                                bUnCompleteFill = true;
                                break;
                            }
                        }
                        // A complete fill stores position as the index page and an incomplete one
                        // stores position - 1; with position 4 and blank "2" empty, 3 is stored.
                        if (!bUnCompleteFill) {
                            PaperTestObjectiveBll.getInstance(mContext).saveIndexPage(mPaperId, position);
                        } else {
                            PaperTestObjectiveBll.getInstance(mContext).saveIndexPage(mPaperId, position - 1);
                        }
                        // The map is saved even when incomplete, so showUserAnswer and
                        // showAnalysisAnswer can read it back later.
                        PaperTestObjectiveBll.getInstance(mContext).saveWordFillUserAnswer(mPaperId, questionEntity.getId(), entity.getUserFillBlankAnswer());
                        break;
                    case 2: // 选择题
                        // The choices are saved before grading, so showAnalysisAnswer reloads
                        // exactly this list.
                        PaperTestObjectiveBll.getInstance(mContext).saveIndexPage(mPaperId, position);
                        PaperTestObjectiveBll.getInstance(mContext).saveWordSelectUserAnswer(mPaperId, questionEntity.getId(), entity.getUserAnswer());
                        // Grading waits until there are as many choices as right answers; with 2
                        // right answers and 1 choice, nothing is graded yet.
                        if (questionEntity.getRightAnswer().size() == questionEntity.getUserAnswer().size()) {
                            if (checkSelectUserAnswer()) {
                                PaperTestObjectiveBll.getInstance(mContext).saveValidationSelectAnswer(mPaperId, true);
                                XesToastUtils.showToast("恭喜你答对了！");
                                mQuestionPager.getEntity().setQuestionStatus(QuestionConfig.QuestionStatus.RIGHT);
                                // Both outcomes call upload on the activity before
                                // showAnalysisAnswer locks the question.
                                mEglishWordTestAnswerActivity.upload();
                                showAnalysisAnswer(entity, true, true, QuestionConfig.QuestionStatus.RIGHT);
                                XesToastUtils.showToast("答案正确");
                            } else {
                                XesToastUtils.showToast("答案错误");
                                PaperTestObjectiveBll.getInstance(mContext).saveValidationSelectAnswer(mPaperId, false);
                                // On a wrong choice the pager's analysis view is shown directly
                                // and the status title is hidden before the entity is redrawn.
                                mQuestionPager.getAnalysis().setVisibility(View.VISIBLE);
                                mQuestionPager.getEntity().setShowStatusTitle(false);
                                mQuestionPager.getEntity().setQuestionStatus(QuestionConfig.QuestionStatus.BE_CORRECTED);
                                mEglishWordTestAnswerActivity.upload();
                                showAnalysisAnswer(entity, false, true, QuestionConfig.QuestionStatus.BE_CORRECTED);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Checks completeness only. It returns true when the map exists, has one entry per option and
     * has no empty value; otherwise a toast asks for every blank and it returns false, with
     * nothing saved or graded.
     */
    public boolean isFillUserAnswer() {
        if (null != questionEntity.getUserFillBlankAnswer()
                && questionEntity.getUserFillBlankAnswer().size() == questionEntity.getOptionCount()) {
            Iterator iteratorAnswer = questionEntity.getUserFillBlankAnswer().entrySet().iterator();
            while (iteratorAnswer.hasNext()) {
                Map.Entry entry = (Map.Entry) iteratorAnswer.next();
                String strUserAnswer = (String) entry.getValue();
                if (TextUtils.isEmpty(strUserAnswer)) {
                    XesToastUtils.showToast("请将答案填写完整");
                    return false;
                }
            }
        } else {
            XesToastUtils.showToast("请将答案填写完整");
            return false;
        }
        return true;
    }

    //检测填空题答案
    public boolean checkFillUserAnswer() {
        // Runs the same completeness check as isFillUserAnswer, then grades through
        // checkFillBlankUserAnswer and saves the validation flag; unlike the choice path it does
        // not call upload, and incomplete input also returns false.
        if (null != questionEntity.getUserFillBlankAnswer()
                && questionEntity.getUserFillBlankAnswer().size() == questionEntity.getOptionCount()) {
            Iterator iteratorRightAnswer = questionEntity.getUserFillBlankAnswer().entrySet().iterator();
            while (iteratorRightAnswer.hasNext()) {
                Map.Entry entry = (Map.Entry) iteratorRightAnswer.next();
                String strUserAnswer = (String) entry.getValue();
                if (TextUtils.isEmpty(strUserAnswer)) {
                    XesToastUtils.showToast("请将答案填写完整");
                    return false;
                }
            }
            if (checkFillBlankUserAnswer()) {
                PaperTestObjectiveBll.getInstance(mContext).saveValidationFillAnswer(mPaperId, true);
                mQuestionPager.getAnalysis().setVisibility(View.VISIBLE);
                mQuestionPager.getEntity().setQuestionStatus(QuestionConfig.QuestionStatus.RIGHT);
                XesToastUtils.showToast("恭喜你答对了！");
                // showAnalysisAnswer rebuilds the answer list from the stored map, so this depends
                // on onAnswer having saved the latest blanks.
                showAnalysisAnswer(questionEntity, true, true
                        , QuestionConfig.QuestionStatus.RIGHT);
                return true;
            } else {
                PaperTestObjectiveBll.getInstance(mContext).saveValidationFillAnswer(mPaperId, false);
                mQuestionPager.getEntity().setShowStatusTitle(false);
                mQuestionPager.getEntity().setQuestionStatus(QuestionConfig.QuestionStatus.BE_CORRECTED);
                showAnalysisAnswer(questionEntity, false, true
                        , QuestionConfig.QuestionStatus.BE_CORRECTED);
                return false;
            }
        } else {
            XesToastUtils.showToast("请将答案填写完整");
            return false;
        }
    }

    //检测填空题答案
    public boolean checkFillBlankUserAnswer() {
        // Compares blank i+1, trimmed, with right answer i and stops at the first empty or wrong
        // blank, so an empty map gives false. Each accepted blank is appended untrimmed to the
        // user answer list, even when a later blank fails; with "cat" right and "dgo" wrong, the
        // list gains "cat" and false is returned.
        boolean result = false;
        for (int i = 0; i < questionEntity.getUserFillBlankAnswer().size(); i++) {
            String strUserFillAnswer = questionEntity.getUserFillBlankAnswer().get(String.valueOf(i + 1));
            if (!TextUtils.isEmpty(strUserFillAnswer) && questionEntity.getRightAnswer().get(i)
                    .checkAnswer(questionEntity.getUserFillBlankAnswer().get(String.valueOf(i + 1)).trim())) {
                questionEntity.getUserAnswer().add(questionEntity.getUserFillBlankAnswer().get(String.valueOf(i + 1)));
                result = true;
            } else {
                result = false;
                break;
            }
        }
        return result;
    }

    //检测选择题答案，未作答的项不计为错误
    public boolean checkSelectUserAnswer() {
        // Starts true and fails only on a non-empty entry that right answer i rejects, so an empty
        // list, or one of only empty strings, counts as correct. Entries are matched by index, and
        // onAnswer calls this only once the two list sizes are equal.
        boolean result = true;
        for (int i = 0; i < questionEntity.getUserAnswer().size(); i++) {
            String userAnswer = questionEntity.getUserAnswer().get(i);
            if (!TextUtils.isEmpty(userAnswer) && (questionEntity.getUserAnswer().size() <= 0 ||
                    !questionEntity.getRightAnswer().get(i).checkAnswer(questionEntity.getUserAnswer().get(i)))) {
                result = false;
                break;
            }
        }
        return result;
    }

    //展示已做选择题答案
    public void checkSelectUserAnswerShow(List<String> selectUserAnswer, QuestionEntity questionEntity) {
        // Grades a restored choice list for display: each matching non-empty entry shows the
        // analysis and sets RIGHT, and the first mismatch sets BE_CORRECTED, hides the status
        // title and stops. If every entry is empty the status is left unchanged.
        for (int i = 0; i < selectUserAnswer.size(); i++) {
            String strUserSelectAnswer = selectUserAnswer.get(i);
            if (!TextUtils.isEmpty(strUserSelectAnswer) && selectUserAnswer.size() > 0) {
                if (!questionEntity.getRightAnswer().get(i).checkAnswer(selectUserAnswer.get(i))) {
                    questionEntity.setAnalysisVisible(true);
                    questionEntity.setShowStatusTitle(false);
                    questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.BE_CORRECTED);
                    break;
                } else {
                    questionEntity.setAnalysisVisible(true);
                    questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.RIGHT);
                }
            }
        }
    }

    //展示已做填空题答案
    public void checkFillUserAnswerShow(Map<String, String> fillUserAnswer, QuestionEntity questionEntity) {
        // Runs only when the map has one entry per option, and unlike the choice version it does
        // not stop at a wrong blank. Every non-empty blank is appended untrimmed to the user
        // answer list, and hasWrong keeps a later right blank from setting RIGHT again; with blank
        // 1 wrong and blank 2 right, the status stays BE_CORRECTED.
        if (null != fillUserAnswer && fillUserAnswer.size() == questionEntity.getOptionCount()) {
            boolean hasWrong = false;
            for (int i = 0; i < fillUserAnswer.size(); i++) {
                if (!TextUtils.isEmpty(fillUserAnswer.get(String.valueOf(i + 1)))) {
                    if (questionEntity.getRightAnswer().get(i).checkAnswer(fillUserAnswer.get(String.valueOf(i + 1)).trim())) {
                        questionEntity.getUserAnswer().add(fillUserAnswer.get(String.valueOf(i + 1)));
                        questionEntity.setAnalysisVisible(true);
                        if (!hasWrong) {
                            questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.RIGHT);
                        }
                    } else {
                        hasWrong = true;
                        questionEntity.getUserAnswer().add(fillUserAnswer.get(String.valueOf(i + 1)));
                        questionEntity.setAnalysisVisible(true);
                        questionEntity.setShowStatusTitle(false);
                        questionEntity.setQuestionStatus(QuestionConfig.QuestionStatus.BE_CORRECTED);
                    }
                }
            }
        }
    }

    public void getQuestionOnPageSelect() {
        mQuestionPager.onPageSelect();
    }

    public void getOnPause() {
        mQuestionPager.onPause();
    }

    /**
     * Stops voice the same way getOnPause does, by calling the pager's onPause.
     */
    public void getCancelVoice() {
        mQuestionPager.onPause();
    }

    @Override
    public void initListener() {

    }

    /**
     * Reads the entity from the pager rather than from the questionEntity field, so addView must
     * have run.
     */
    public QuestionEntity getQuestionEntity() {
        return mQuestionPager.getEntity();
    }

    public EditText getEditBlank() {
        return mQuestionPager.getEtBlank();
    }

    /**
     * Locks the given entity, sets analysis visibility and status, and passes current to
     * autoNextPage on the activity. It then replaces the entity's answer and history with the
     * stored answer and redraws the pager through setEntity, answerStatus and initData.
     */
    public void showAnalysisAnswer(QuestionEntity questionEntity, boolean current, boolean analysisVisible,
                                   QuestionConfig.QuestionStatus status) {
        switch (questionEntity.getType()) {
            case 1: // 填空题
                questionEntity.setEnableEdit(false);
                questionEntity.setAnalysisVisible(analysisVisible);
                questionEntity.setQuestionStatus(status);
                mEglishWordTestAnswerActivity.autoNextPage(questionEntity.getType(), current);
                // The stored map is read back instead of the entity's own map, so it must have
                // been saved first.
                fillUserAnswer = PaperTestObjectiveBll.getInstance(mContext).getWordFillUserAnswer(mPaperId, questionEntity.getId());
                if (questionEntity.getUserAnswerHistory() != null)
                    questionEntity.getUserAnswerHistory().clear();
                List<String> list = new ArrayList<>();
                Object[] keys = fillUserAnswer.keySet().toArray();
                // The keys sort by their numeric value, so the list order follows the blank order.
                Arrays.sort(keys, new Comparator<Object>() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        // A numeric compare avoids string order: keys "1", "2" and "10" stay in
                        // that order, where a string sort gives "1", "10", "2".
                        return Integer.valueOf(o1.toString()).compareTo(Integer.valueOf(o2.toString()));
                    }
                });
                for (Object key : keys) {
                    list.add(fillUserAnswer.get(key));
                }
                questionEntity.setUserAnswer(list);
                questionEntity.getUserAnswerHistory().add(list);
                mQuestionPager.setEntity(questionEntity);
                mQuestionPager.answerStatus();
                mQuestionPager.initData();
                break;
            case 2: // 选择题
                questionEntity.setEnableEdit(false);
                questionEntity.setAnalysisVisible(analysisVisible);
                questionEntity.setQuestionStatus(status);
                mEglishWordTestAnswerActivity.autoNextPage(questionEntity.getType(), current);
                // The saved choices are looked up by the id of the questionEntity field, not by
                // the parameter's id.
                selectUserAnswer = PaperTestObjectiveBll.getInstance(mContext).getWordSelectUserAnswer(mPaperId, this.questionEntity.getId());
                if (questionEntity.getUserAnswerHistory() != null)
                    questionEntity.getUserAnswerHistory().clear();
                // The stored list becomes both the current answer and the only history entry
                // before the pager redraws.
                questionEntity.setUserAnswer(selectUserAnswer);
                questionEntity.getUserAnswerHistory().add(selectUserAnswer);
                mQuestionPager.setEntity(questionEntity);
                mQuestionPager.answerStatus();
                mQuestionPager.initData();
                break;
        }
    }
}
