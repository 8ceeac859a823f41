/*
 * Single-method callback telling the implementer to shrink the question board.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface QuestionAnswerBoardListener {

    //缩小
    void questionClip();
}
