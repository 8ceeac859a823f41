/*
 * Holds one recorded-playback reward result: gold, energy and buff values, a streak block, a card
 * block and a list of reward points. It is plain mutable state with getters and setters. The
 * nested ContiRightEntity, CardEntity and CardBean are non-static inner classes, so each instance
 * is tied to an enclosing object and cannot be created without one. toString joins the fields and
 * uses each nested object's own toString.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 录播奖励实体
 *
 */
public class RecordRewardEntity {
    private int gold;
    /**
     * Null until set, and toString then prints contiRight=null. ContiRightEntity defines no
     * toString, so a set value prints in Object's default class-and-hash form.
     */
    private ContiRightEntity contiRight;
    private int energy;
    private int buff;
    /**
     * A separate boolean beside the numeric buff; nothing here keeps the two consistent.
     */
    private boolean buffFlag;
    private CardEntity card;
    /**
     * Its elements are the top-level RewardPointEntity, whose toString supplies the per-point text
     * inside this object's output.
     */
    private ArrayList<RewardPointEntity> points;
    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public ContiRightEntity getContiRight() {
        return contiRight;
    }

    public void setContiRight(ContiRightEntity contiRight) {
        this.contiRight = contiRight;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }

    public int getBuff() {
        return buff;
    }

    public void setBuff(int buff) {
        this.buff = buff;
    }

    public boolean isBuffFlag() {
        return buffFlag;
    }

    public void setBuffFlag(boolean buffFlag) {
        this.buffFlag = buffFlag;
    }

    public CardEntity getCard() {
        return card;
    }

    public void setCard(CardEntity card) {
        this.card = card;
    }

    public ArrayList<RewardPointEntity> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<RewardPointEntity> points) {
        this.points = points;
    }

    @Override
    public String toString() {
        return "RecordRewardEntity{" +
                "gold=" + gold +
                ", contiRight=" + contiRight +
                ", energy=" + energy +
                ", buff=" + buff +
                ", buffFlag=" + buffFlag +
                ", card=" + card +
                ", points=" + points +
                '}';
    }

    /**
     * Private and non-static: only code inside RecordRewardEntity can name this type, and each
     * instance keeps a reference to its enclosing entity.
     */
    private class ContiRightEntity {
        private int contiRights;
        private int contiWrongs;
        private int lastContinueNum;
        private int effectLevel;
        private int rightLabel;
        private String continueName;
        /**
         * Kept as an int; nothing in this class maps its values to meanings.
         */
        private int isSupport;

        public int getContiRights() {
            return contiRights;
        }

        public void setContiRights(int contiRights) {
            this.contiRights = contiRights;
        }

        public int getContiWrongs() {
            return contiWrongs;
        }

        public void setContiWrongs(int contiWrongs) {
            this.contiWrongs = contiWrongs;
        }

        public int getLastContinueNum() {
            return lastContinueNum;
        }

        public void setLastContinueNum(int lastContinueNum) {
            this.lastContinueNum = lastContinueNum;
        }

        public int getEffectLevel() {
            return effectLevel;
        }

        public void setEffectLevel(int effectLevel) {
            this.effectLevel = effectLevel;
        }

        public int getRightLabel() {
            return rightLabel;
        }

        public void setRightLabel(int rightLabel) {
            this.rightLabel = rightLabel;
        }

        /**
         * 连对
         */
        public String getContinueName() {
            return continueName;
        }

        public void setContinueName(String continueName) {
            this.continueName = continueName;
        }

        /**
         * 是否需要展示连对榜
         */
        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }
    }

    /**
     * Public but non-static, so outside code must create it from an existing entity, as in
     * entity.new CardEntity().
     */
    public class CardEntity {
        private int cardNum;

        public int getCardNum() {
            return cardNum;
        }

        public void setCardNum(int cardNum) {
            this.cardNum = cardNum;
        }

        public List<CardBean> getList() {
            return list;
        }

        public void setList(List<CardBean> list) {
            this.list = list;
        }

        /**
         * toString prints this list through List's own toString, which calls CardBean.toString for
         * each element.
         */
        private List<CardBean> list;

        @Override
        public String toString() {
            return "CardEntity{" +
                    "cardNum=" + cardNum +
                    ", list=" + list +
                    '}';
        }

        /**
         * Its toString quotes the two string fields, so a null name prints as cardName='null'.
         */
        private class CardBean {
            private int cardId;
            private String cardName;
            private int cardLevel;
            private String cardUrl;

            public int getCardId() {
                return cardId;
            }

            public void setCardId(int cardId) {
                this.cardId = cardId;
            }

            public String getCardName() {
                return cardName;
            }

            public void setCardName(String cardName) {
                this.cardName = cardName;
            }

            public int getCardLevel() {
                return cardLevel;
            }

            public void setCardLevel(int cardLevel) {
                this.cardLevel = cardLevel;
            }

            public String getCardUrl() {
                return cardUrl;
            }

            public void setCardUrl(String cardUrl) {
                this.cardUrl = cardUrl;
            }

            @Override
            public String toString() {
                return "CardBean{" +
                        "cardId=" + cardId +
                        ", cardName='" + cardName + '\'' +
                        ", cardLevel=" + cardLevel +
                        ", cardUrl='" + cardUrl + '\'' +
                        '}';
            }
        }
    }
}
