/*
 * Callbacks through which card views report user actions; in this code MultipleCardGameView calls
 * only onClickClose.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.listener;

public interface CardGameListener {

    void onClickCard(String interactionId);

    void onClickClose();

    void onSmallToRight(String interactionId);

    void onClickSmallCard(String interactionId);
}
