/*
 * Callback telling the implementer whether the submit button should be clickable.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface QuestionAnswerListener {

    //提交是否可点击
    void submitButtonEnable(boolean enable);
}
