/*
 * Mutable holder for a student's achievement state. It carries energy, gold and hero-card totals,
 * per-question gold and card increments, an update type, medals, and three continuous-right
 * fields. AchieveEventBridge reads the getters and copies the values into bus messages. The
 * continuous-right fields default to -1 and the other ints default to 0, so a receiver can tell an
 * unset label or level apart from a real value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity;

import com.evrirex.base.live.framework.live.entity.MedalEntity;

/**
 * 学力成就
 */

public class AchievementEntity {
    private int energy;//经验
    private int gold;//金币
    private int addGold;//单题金币增量
    private int addCard;//英雄卡增量
    /**
     * achieveUpdate forwards this value unchanged under the updateType key; achieveData does not
     * send it.
     */
    private int updateType;
    private int cardNum = 0;//英雄卡数量
    /**
     * AchieveEventBridge.achieveData reads only element 0; for a null or empty array it sends no
     * medal fields.
     */
    private MedalEntity[] medals;
    /**
     * -1 means unset; for example, the non-honor gold-fly path builds a fresh entity and so sends
     * -1 for contiRights, effectLevel and rightLabel.
     */
    private int contiRights = -1;
    private int effectLevel = -1;
    private int rightLabel = -1;

    public AchievementEntity() {

    }

    /**
     * Only gold is set; every other field keeps its default.
     */
    public AchievementEntity(int gold) {
        this.gold = gold;
    }

    public void setEffectLevel(int mEffectLevel) {
        this.effectLevel = mEffectLevel;
    }

    public int getEffectLevel() {
        return effectLevel;
    }

    public void setRightLabel(int rightLabel) {
        this.rightLabel = rightLabel;
    }

    public int getRightLabel() {
        return rightLabel;
    }

    public void setContiRights(int contiRights) {
        this.contiRights = contiRights;
    }

    public int getContiRights() {
        return contiRights;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getAddGold() {
        return addGold;
    }

    public void setAddGold(int addGold) {
        this.addGold = addGold;
    }

    public int getAddCard() {
        return addCard;
    }

    public void setAddCard(int addCard) {
        this.addCard = addCard;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public MedalEntity[] getMedals() {
        return medals;
    }

    public void setMedals(MedalEntity[] medals) {
        this.medals = medals;
    }

    @Override
    public String toString() {
        // Leaves out addGold, addCard, updateType, cardNum and medals.
        return "AchievementEntity{" +
                "energy=" + energy +
                ", gold=" + gold +
                ", contiRights=" + contiRights +
                ", effectLevel=" + effectLevel +
                ", rightLabel=" + rightLabel +
                '}';
    }
}
