/*
 * Callback for a question's next-page, previous-page and submit actions.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface QuestionSwitchListener {

    //下一页
    void switchNextQuestion();

    //上一页
    void switchPreQuestion();

    //提交
    void submit();
}
