/*
 * Holds one card parsed from a card list response; GetCardListRunnableLive sets used to 1 when a
 * stored question entry lists this card's id as used.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean;

public class CardBean {
    /**
     * 卡牌id
     */
    public String cardId;
    /**
     * 卡牌等级
     */
    public String cardLevel;
    /**
     * 卡牌名字
     */
    public String cardName;
    /**
     * 卡牌地址
     */
    public String cardUrl;
    /**
     * 战斗点力
     */
    public int fightingPoint;
    /**
     * 获取时间
     */
    public long getTimestamp;
    /**
     * usedTag 已使用的卡
     */
    public int used;
}
