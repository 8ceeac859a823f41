/*
 * Mutable request describing one achievement update: gold and hero-card counts, continuous-right
 * count, effect level, right label and the update kind. The three constants are the update kinds
 * for mUpdateType.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity;

/**
 * 学力
 */

public class UpdateRequest {
    /**
     * Update kinds: 1 is full initialization, 2 is a single-question increment, 3 is the
     * continuous-right animation.
     */
    public static final int UPDATE_TYPE_INIT = 1;//初始化
    public static final int UPDATE_TYPE_ADD = 2;//单题增量
    public static final int UPDATE_TYPE_CONTIRIGHT_ANIM = 3; //连续答对动画

    private int mGoldNum;
    private int mCardNum;//英雄卡数量
    private int mContiRights;
    private int mEffectLevel;
    /**
     * Only the right label defaults to -1. The other ints default to 0, unlike AchievementEntity,
     * where contiRights and effectLevel also start at -1.
     */
    private int mRightLabel = -1;
    private int mUpdateType;

    public int getCardNum() {
        return mCardNum;
    }

    public void setCardNum(int cardNum) {
        this.mCardNum = cardNum;
    }

    public void setEffectLevel(int mEffectLevel) {
        this.mEffectLevel = mEffectLevel;
    }

    public int getEffectLevel() {
        return mEffectLevel;
    }

    public void setRightLabel(int rightLabel) {
        this.mRightLabel = rightLabel;
    }

    public int getRightLabel() {
        return mRightLabel;
    }

    public void setContiRights(int contiRights) {
        this.mContiRights = contiRights;
    }

    public int getContiRights() {
        return mContiRights;
    }

    public void setUpdateType(int updateType) {
        this.mUpdateType = updateType;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    public void setGoldNum(int mGoldNum) {
        this.mGoldNum = mGoldNum;
    }

    public int getGoldNum() {
        return mGoldNum;
    }

    @Override
    public String toString() {
        // mCardNum is not included.
        return "UpdateRequest{" +
                "mGoldNum=" + mGoldNum +
                ", mContiRights=" + mContiRights +
                ", mEffectLevel=" + mEffectLevel +
                ", mRightLabel=" + mRightLabel +
                ", mUpdateType=" + mUpdateType +
                '}';
    }
}
