/*
 * Answer-review view that replaces two factory methods of its parent. It uses
 * QualityInteractiveQuestionAnswerView for each answer display and the quality board layout.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.IInteractiveQuestionAnswer;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.QualityInteractiveQuestionAnswerView;

import org.json.JSONObject;

public class QuestionQualitySeeAnswerView extends QuestionSeeAnswerView {

    public QuestionQualitySeeAnswerView(ILiveRoomProvider liveRoomProvider, DLLoggerToDebug logger,
                                        ViewSizeEntity viewSizeEntity) {
        super(liveRoomProvider, logger, viewSizeEntity);
    }

    @Override
    protected IInteractiveQuestionAnswer getInteractiveQuestionAnswer(JSONObject jsonObject, boolean isPortrait,
                                                                      String interactId,
                                                                      IInteractiveQuestionAnswer.SwitchQuestionAnswer switchQuestionAnswer) {
        // Builds a quality answer view from the given JSON, orientation and interact id. It passes
        // the room provider and logger held by the parent.
        return new QualityInteractiveQuestionAnswerView(liveRoomProvider, jsonObject, isPortrait,
                switchQuestionAnswer, interactId, mLogtf);
    }

    @Override
    protected QuestionAnswerBoardView getQuestionAnswerBoardView() {
        // The board gets the context from the room provider's weak reference and no board
        // listener, so there is no hide-keyboard callback from this board.
        return new QuestionQualityAnswerBoardView(liveRoomProvider.getWeakRefContext().get(), null);
    }

}
