/*
 * Carries per-answer extras: attack value, time spent, win streak, interaction id and card
 * details; cardState starts true, so a new CardInfo counts as having used a card until set false.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean;

public class ExtraInfo {
    public int aggressivity;  //攻击力
    public int answerTime;//答题花费时间
    public int contiRightNum; //连胜数
    public String interactionId; //交互ID
    public CardInfo cardInfo; //使用的卡信息
    public static class CardInfo {
        public String cardATK;
        public String cardId;
        public String cardName;
        public String cardRarity;
        public boolean cardState = true;  // 是否使用了卡片   false-未使用卡片 true-使用了卡片
    }
}
