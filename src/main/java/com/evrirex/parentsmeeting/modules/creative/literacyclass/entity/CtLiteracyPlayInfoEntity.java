/*
 * Play info block of the detail head, holding a list of point strings, a finish count and a card
 * point. All of them are kept as strings, so callers must parse any numbers themselves. The head's
 * empty check does not look at this block.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import java.util.List;

public class CtLiteracyPlayInfoEntity {

    private List<String> pointList;
    private String finishCount;
    private String cardPoint;

    public List<String> getPointList() {
        return pointList;
    }

    public void setPointList(List<String> pointList) {
        this.pointList = pointList;
    }

    public String getFinishCount() {
        return finishCount;
    }

    public void setFinishCount(String finishCount) {
        this.finishCount = finishCount;
    }

    public String getCardPoint() {
        return cardPoint;
    }

    public void setCardPoint(String cardPoint) {
        this.cardPoint = cardPoint;
    }
}
