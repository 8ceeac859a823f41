package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

/**
 * The card a student won with a speech: its picture and level.
 */
public class CardInfo {
    private String cardUrl;
    private int cardLevel;

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }
}
