/*
 * Builds a board view and puts the per-question answer view inside it in initView, then forwards
 * sizing and question switches to those two objects. Both come from overridable factory methods,
 * so a subclass can supply a different board or answer view. setQuestionAnswerBoardHeight and
 * showQuestion do nothing until initView has run, because both fields start null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.IInteractiveQuestionAnswer;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.QualityInteractiveQuestionAnswerView;

import org.json.JSONObject;

/**
 * The answers of a finished question under its result page: a foldable board holding the
 * per-question answer view, which steps through the questions and the rank list.
 */
public class QuestionSeeAnswerView implements IQuestionSeeAnswerView {
    protected ILiveRoomProvider liveRoomProvider;
    protected DLLoggerToDebug mLogtf;
    protected ViewSizeEntity viewSizeEntity;
    /**
     * Set only by initView; holds the answer view's content.
     */
    private QuestionAnswerBoardView mBoardView;
    /**
     * Set only by initView; stays null until then, which the other methods check.
     */
    private IInteractiveQuestionAnswer mQuestionAnswer;

    public QuestionSeeAnswerView(ILiveRoomProvider liveRoomProvider, DLLoggerToDebug logger,
                                 ViewSizeEntity viewSizeEntity) {
        this.liveRoomProvider = liveRoomProvider;
        this.mLogtf = logger;
        this.viewSizeEntity = viewSizeEntity;
    }

    /**
     * The view that shows the answer of each question.
     */
    protected IInteractiveQuestionAnswer getInteractiveQuestionAnswer(JSONObject jsonObject, boolean isPortrait,
                                                                      String interactId,
                                                                      IInteractiveQuestionAnswer.SwitchQuestionAnswer switchQuestionAnswer) {
        // The result comes from the constructor's provider and logger, so a subclass can swap in
        // another answer view without repeating that setup.
        return new QualityInteractiveQuestionAnswerView(liveRoomProvider, jsonObject, isPortrait,
                switchQuestionAnswer, interactId, mLogtf);
    }

    protected QuestionAnswerBoardView getQuestionAnswerBoardView() {
        // Built with the context currently held by the live room provider.
        return new QuestionAnswerBoardView(liveRoomProvider.getWeakRefContext().get(), null);
    }

    @Override
    public View initView(JSONObject questionAnswerJson, boolean isChooseQuestion, String answer,
                         IInteractiveQuestionAnswer.SwitchQuestionAnswer switchQuestionAnswer) {
        // The board is created and inflated before the answer view exists, so the board is ready
        // to receive it.
        mBoardView = getQuestionAnswerBoardView();
        View boardView = mBoardView.initView();
        mQuestionAnswer = getInteractiveQuestionAnswer(questionAnswerJson, isChooseQuestion, answer, switchQuestionAnswer);
        // The answer view builds its own content, and that content is placed inside the board. The
        // caller receives the board, not the answer view.
        mBoardView.addQuestionSubmitView(mQuestionAnswer.createView());
        return boardView;
    }

    /**
     * Sizes the board to what the answer view needs for the given height.
     */
    @Override
    public void setQuestionAnswerBoardHeight(Context context, int mViewHeight, int mViewWidth) {
        // Called before initView, there is nothing to size yet, so the call is ignored.
        if (mBoardView == null || mQuestionAnswer == null) {
            return;
        }
        // The answer view decides the board height from the available height, width and size
        // entity. The margins are set next, and only then is the board resized.
        int height = mQuestionAnswer.getQuestionAnswerBoardHeight(context, mViewHeight, viewSizeEntity, mViewWidth);
        mQuestionAnswer.setMarginTopBottom(context, mViewHeight, viewSizeEntity, mViewWidth);
        mBoardView.changeBoard(height);
    }

    @Override
    public void showQuestion(int type) {
        // Switching questions before initView is silently ignored.
        if (mQuestionAnswer != null) {
            mQuestionAnswer.showQuestion(type);
        }
    }
}
