/*
 * One recognized answer built by DictationFunctions.parseAnswerList, holding its status, its x/y
 * position, and the normal and recognized answer strings.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

public class RecognizeMark {

    public final int regStatus;
    public final int positionX; // 坐标X
    public final int positionY; // 坐标Y
    public final String norAnswer;
    public final String regAnswer;

    public RecognizeMark(int regStatus, int positionX, int positionY, String norAnswer, String regAnswer) {
        this.regStatus = regStatus;
        this.positionX = positionX;
        this.positionY = positionY;
        this.norAnswer = norAnswer;
        this.regAnswer = regAnswer;
    }

    /**
     * Only status 1 counts as right; every other value counts as wrong.
     */
    public boolean isRight() {
        return regStatus == 1;
    }
}
