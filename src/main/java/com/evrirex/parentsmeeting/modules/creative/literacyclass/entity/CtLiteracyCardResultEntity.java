/*
 * Holds one integer card result. The field is package-private, so code in this package can also
 * reach it directly.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

public class CtLiteracyCardResultEntity {

    int cardResult;

    public int getCardResult() {
        return cardResult;
    }

    public void setCardResult(int cardResult) {
        this.cardResult = cardResult;
    }

}
