/*
 * Grades a question through a lazily created singleton. checkAnswer passes straight to
 * checkSelectAnswer, which walks the user's answers in order against the right answers. For some
 * statuses it records the result in the entity's is_wrong, and it reports whether the entry counts
 * as answered.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.practice;

import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionEntity;

import java.util.List;

public class JuniorPaperBll {

    private static volatile JuniorPaperBll instance;

    private JuniorPaperBll() {

    }

    /**
     * Double-checked locking. The volatile field makes sure another thread never sees a partly
     * built instance, and the second null check inside the lock stops two threads from each
     * creating one.
     */
    public static JuniorPaperBll getInstance() {
        if (instance == null) {
            synchronized (JuniorPaperBll.class) {
                if (instance == null) {
                    instance = new JuniorPaperBll();
                }
            }
        }
        return instance;
    }

    private void saveUserAnswerIsWrong(String userAnswer, String rightAnswer, String isType, String isTag) {

    }

    /**
     * Stops at the first empty entry or the first mismatch. An answer matches only when both lists
     * have the same size and the right answer's checkAnswer accepts it. With right answers A and
     * B: ["A","B"] counts as answered and all right. ["B",""] breaks on the mismatch at index 0
     * and counts as answered but wrong. ["A",""] reaches the empty entry and counts as unanswered,
     * leaving is_wrong untouched.
     */
    private boolean checkSelectAnswer(QuestionEntity entity, String isTag) {
        boolean isNoAnswer = true;
        boolean isRight = false;

        List<String> userAnswers = entity.getUserAnswer();

        if (userAnswers != null && entity.getUserAnswer().size() > 0) {
            for (int j = 0; j < entity.getUserAnswer().size(); j++) {
                if (TextUtils.isEmpty(entity.getUserAnswer().get(j)) && entity.getUserAnswer().size() > 0) {
                    isNoAnswer = true;
                    isRight = false;
                    break;
                } else if (entity.getUserAnswer().size() == entity.getRightAnswer().size()
                        && entity.getRightAnswer().get(j).checkAnswer(entity.getUserAnswer().get(j))) {
                    isNoAnswer = false;
                    isRight = true;
                } else {
                    isNoAnswer = false;
                    isRight = false;
                    break;
                }

            }
        } else {
            isNoAnswer = true;
            isRight = false;
        }
        // "0" when every answer is right, "1" otherwise
        String isType = JuniorQuestionConfig.CORRECT;
        if (isRight) {
            isType = JuniorQuestionConfig.UN_CORRECT;
        }

        // is_wrong is written only for statuses 1 and 10, where 10 equals WAIT_COMMIT_STATUS.
        // Entries with any other status keep their old is_wrong.
        if (!isNoAnswer) {
            switch (entity.getStatus()) {
                case 1:
                case 10:
                    entity.setIs_wrong(isType);
                    break;
            }
        }
        return !isNoAnswer;
    }

    public boolean checkAnswer(String isTag, QuestionEntity entity) {
        return checkSelectAnswer(entity, isTag);
    }
}
