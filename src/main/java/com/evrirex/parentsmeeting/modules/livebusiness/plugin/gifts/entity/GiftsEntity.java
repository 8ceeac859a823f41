/*
 * Mutable state for one gift interaction. GiftsParser.parseSendGiftInfo writes totalGold and
 * remainGift here from the send-gift reply, and callers set the gift list, the interaction id and
 * the two flags.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity;

import java.util.List;

public class GiftsEntity {


    private List<GiftsDetailEntity> listGifts;
    /*总的金币数*/
    private int totalGold;

    /**
     * Starts at 1 rather than 0. parseSendGiftInfo replaces it with optInt, which gives 0 when the
     * reply has no remainGift key.
     */
    private int remainGift = 1;
    private String interactId;

    /**
     * Its setter is named setNetSuccess, the form that the boolean is/set naming convention
     * yields.
     */
    private boolean isNetSuccess;

    private boolean giftOpen;

    public List<GiftsDetailEntity> getListGifts() {
        return listGifts;
    }

    public void setListGifts(List<GiftsDetailEntity> listGifts) {
        this.listGifts = listGifts;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getRemainGift() {
        return remainGift;
    }

    public void setRemainGift(int remainGift) {
        this.remainGift = remainGift;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public boolean isNetSuccess() {
        return isNetSuccess;
    }

    public void setNetSuccess(boolean netSuccess) {
        isNetSuccess = netSuccess;
    }

    public boolean isGiftOpen() {
        return giftOpen;
    }

    public void setGiftOpen(boolean giftOpen) {
        this.giftOpen = giftOpen;
    }
}
