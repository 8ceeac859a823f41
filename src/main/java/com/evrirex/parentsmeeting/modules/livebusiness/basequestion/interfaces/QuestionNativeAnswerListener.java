/*
 * Callback that delivers the answer JSON collected for a given page position.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

import org.json.JSONObject;

public interface QuestionNativeAnswerListener {

    void getQuestionAnswer(int pagerPosition, JSONObject jsonObject);

}
