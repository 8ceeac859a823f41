/*
 * Holds the prepaid-card picker's data: the card list, a link for adding a card, and the count and
 * amount of the selected cards.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.util.List;

public class PrePainCardSetEntity {

    private String addCardUrl;
    private List<PrePaidCardEntity> cardList;
    /**
     * selectedCount and selectedMoney are stored, not recomputed from the checked flags in
     * cardList, so whoever changes a card's check must update them too.
     */
    private int selectedCount;
    private float selectedMoney;

    public List<PrePaidCardEntity> getCardList() {
        return cardList;
    }

    public void setCardList(List<PrePaidCardEntity> cardList) {
        this.cardList = cardList;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public float getSelectedMoney() {
        return selectedMoney;
    }

    public void setSelectedMoney(float selectedMoney) {
        this.selectedMoney = selectedMoney;
    }

    public String getAddCardUrl() {
        return addCardUrl;
    }

    public void setAddCardUrl(String addCardUrl) {
        this.addCardUrl = addCardUrl;
    }
}
