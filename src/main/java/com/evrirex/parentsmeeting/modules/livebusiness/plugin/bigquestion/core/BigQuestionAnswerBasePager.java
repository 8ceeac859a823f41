/*
 * Records a big-question answer locally through QuestionManager's shared instance instead of
 * sending it. The record carries the page's interaction id, the big-question event type, the full
 * answer JSON and its submit URL. Subclasses supply the rest of the pager behaviour; only
 * saveAnswerState is overridden here.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.core;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.bigquestion.BigQuestionLog;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;

import org.json.JSONObject;

public abstract class BigQuestionAnswerBasePager extends QuestionAnswerBasePager {

    public BigQuestionAnswerBasePager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity coursewarePageEntity, String tag) {
        super(baseLivePluginDriver, liveRoomProvider, coursewarePageEntity, tag);
    }

    @Override
    public void saveAnswerState(String url, JSONObject localSaveJson) {
        AnswerStateEntity answerStateEntity = new AnswerStateEntity();
        answerStateEntity.setInterectionId(courseWarePageEntity.getInteractIds());
        answerStateEntity.setEventType(BigQuestionLog.BIGQUESTIONEVENTTYPE);
        // Marked answered regardless of what localSaveJson holds.
        answerStateEntity.setIsAnswer(1);
        // The whole JSON is stored as one string.
        answerStateEntity.setAnswerData(localSaveJson.toString());
        answerStateEntity.setSubmitUrl(url);
        QuestionManager.getInstance().saveAnswerState(answerStateEntity);
    }

}
