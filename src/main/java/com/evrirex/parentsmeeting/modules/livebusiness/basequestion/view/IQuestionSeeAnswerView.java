/*
 * Declares a see-answer view contract: it builds a view from answer JSON, a choose-question flag
 * and an answer string, sizes its board, and shows a question by type.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.IInteractiveQuestionAnswer;

import org.json.JSONObject;

interface IQuestionSeeAnswerView {
    View initView(JSONObject questionAnswerJson, boolean isChooseQuestion, String answer,
                  IInteractiveQuestionAnswer.SwitchQuestionAnswer switchQuestionAnswer);

    void setQuestionAnswerBoardHeight(Context context,int mViewHeight,int mViewWidth);

    void showQuestion(int type);
}
