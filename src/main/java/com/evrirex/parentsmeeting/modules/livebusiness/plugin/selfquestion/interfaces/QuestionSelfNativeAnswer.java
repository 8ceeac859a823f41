/*
 * Extends QuestionNativeAnswer with one query that tells whether submitting the answer has been
 * confirmed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.selfquestion.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionNativeAnswer;

public interface QuestionSelfNativeAnswer extends QuestionNativeAnswer {

    /** 是否确认提交答案 */
    boolean isConfirmPostAnswer();
}
