/*
 * Plain data holder for one result: three word lists, tips, medals and card info. Its accessors
 * store and return the array references as given, with no copying.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity;

import com.evrirex.base.live.framework.live.entity.MedalEntity;

public class AIRecResultEntity {
    /**
     * logicWords, sciWords and expWords are three parallel word-list categories. Each stays null
     * until its setter is called.
     */
    private String[] logicWords;
    private String[] sciWords;
    private String[] expWords;
    private String[] tips;
    /**
     * Holds whole medal entities rather than ids, and stays null until set.
     */
    private MedalEntity[] medals;
    private CardInfo cardInfo;

    public String[] getLogicWords() {
        return logicWords;
    }

    public void setLogicWords(String[] logicWords) {
        this.logicWords = logicWords;
    }

    public String[] getSciWords() {
        return sciWords;
    }

    public void setSciWords(String[] sciWords) {
        this.sciWords = sciWords;
    }

    public String[] getExpWords() {
        return expWords;
    }

    public void setExpWords(String[] expWords) {
        this.expWords = expWords;
    }

    public String[] getTips() {
        return tips;
    }

    public void setTips(String[] tips) {
        this.tips = tips;
    }

    public MedalEntity[] getMedals() {
        return medals;
    }

    public void setMedals(MedalEntity[] medals) {
        this.medals = medals;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(CardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }
}
