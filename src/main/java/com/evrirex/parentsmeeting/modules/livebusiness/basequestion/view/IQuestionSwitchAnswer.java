/*
 * Declares the contract for a question-switching control that builds its view, takes a switch
 * listener, toggles submit enablement, and shows the current index against a total count.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchListener;

public interface IQuestionSwitchAnswer {
    View initView();

    void setQuestionSwitchListener(QuestionSwitchListener questionSwitchListener);

    void setQuestionAnswerSubmitButtonEnable(boolean enable);

    void updateQuestionAnswerNum(int index);

    void setTotalCount(int mQuestionAnswerTestCount);

    void setSwitchButtonVisible();

    void setViewEnable();

}
