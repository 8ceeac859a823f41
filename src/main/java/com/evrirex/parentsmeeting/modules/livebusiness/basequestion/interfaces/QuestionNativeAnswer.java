/*
 * Contract for an answer area built as a native View. The area returns its current answer as JSON
 * and can request focus. It reports submit-button state and keyboard animator changes through the
 * listeners it is given.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

import android.view.View;

import org.json.JSONObject;

public interface QuestionNativeAnswer {
    View initView();

    /**
     * 获取answer
     */
    JSONObject getAnswer();

    void onDestroy();

    void setQuestionAnswerListener(QuestionAnswerListener questionAnswerListener);

    boolean isChooseQuestion();

    /**
     * 请求焦点
     */
    void requestFocus();

    void setKeyboardListener(KeyboardListener keyboardListener);
}
