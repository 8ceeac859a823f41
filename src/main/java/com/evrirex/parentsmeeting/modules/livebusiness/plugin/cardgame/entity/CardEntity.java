package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.entity;

/**
 * A card the student won: its id, level, name and image address, and where the image was saved once
 * downloaded ("" while it is not).
 */
public class CardEntity {
    private int cardId;
    private int cardLevel;
    private String cardName;
    private String cardUrl;
    private String cardLocalPath;

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCardLevel() {
        return cardLevel;
    }

    public void setCardLevel(int cardLevel) {
        this.cardLevel = cardLevel;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getCardLocalPath() {
        return cardLocalPath;
    }

    public void setCardLocalPath(String cardLocalPath) {
        this.cardLocalPath = cardLocalPath;
    }
}
