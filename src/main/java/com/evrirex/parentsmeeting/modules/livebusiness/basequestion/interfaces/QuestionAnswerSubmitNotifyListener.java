/*
 * Callback reporting, for a page position, whether an answer submission succeeded.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface QuestionAnswerSubmitNotifyListener {

    void submitQuestionAnswerNotify(int pagerPosition, boolean success);
}
