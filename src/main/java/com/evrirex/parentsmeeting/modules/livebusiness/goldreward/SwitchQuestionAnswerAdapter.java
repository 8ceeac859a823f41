/*
 * Supplies empty bodies for the question-switch, ranking-list visibility and board-change
 * callbacks, so subclasses override only the ones they need.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

public abstract class SwitchQuestionAnswerAdapter implements IInteractiveQuestionAnswer.SwitchQuestionAnswer {

    @Override
    public void switchQuestionByIndex(int pageId) {

    }

    @Override
    public void showGoneRankingListView(boolean gone) {

    }


    @Override
    public void changeBoard(int currentUnit) {

    }
}
