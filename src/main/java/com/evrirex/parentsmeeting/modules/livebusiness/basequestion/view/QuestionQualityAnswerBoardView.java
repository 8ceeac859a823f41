/*
 * Answer board that only swaps in the quality board layout; all other behaviour is inherited.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerBoardListener;

public class QuestionQualityAnswerBoardView extends QuestionAnswerBoardView {
    public QuestionQualityAnswerBoardView(Context context, QuestionAnswerBoardListener questionAnswerBoardListener) {
        super(context, questionAnswerBoardListener);
    }

    @Override
    protected View getLayout(){
        // Inflated with no parent, so the caller must attach the returned view.
        return View.inflate(mContext, R.layout.live_business_quality_question_answer_board, null);
    }
}
