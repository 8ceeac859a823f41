/*
 * Base for question pages built without a courseware entity. The constructor only asks the
 * subclass for its view size config, and nothing here assigns interactId. saveAnswerState records
 * an answered state under the inherited interactId, with event type "Self" and no test type.
 * onDestroy delegates to unRegisterEventBus, which is empty in this class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;

import org.json.JSONObject;

public abstract class QuestionAnswerSelfBasePager extends QuestionAnswerCommonBasePager {

    protected long requestTime;

    public QuestionAnswerSelfBasePager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider,
                                       String initJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, initJsonStr);
        // Runs before the subclass's field initializers and constructor body, so an implementation
        // must not rely on subclass fields those set.
        setViewConfigSizeEntity();
    }

    /**
     * 保存作答状态
     */
    public void saveAnswerState(String url, JSONObject answer) {

        AnswerStateEntity answerStateEntity = new AnswerStateEntity();
        answerStateEntity.setInterectionId(interactId);
        answerStateEntity.setEventType("Self");
        answerStateEntity.setIsAnswer(1);
        answerStateEntity.setAnswerData(answer.toString());
        answerStateEntity.setSubmitUrl(url);
        QuestionManager.getInstance().saveAnswerState(answerStateEntity);
    }

    public void snoResultLog() {
    }

    @Override
    public void onDestroy() {
        unRegisterEventBus();
    }

    public void unRegisterEventBus() {
    }
}
