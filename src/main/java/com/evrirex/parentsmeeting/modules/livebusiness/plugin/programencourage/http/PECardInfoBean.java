/*
 * Carries the claim state of one reward: two type codes, a gold count and a nested card record
 * whose fields match EncourageUpdateBean's card. It has no toString overrides, so logging it
 * prints only object identities.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http;

/**
 * Description : 卡片领取状态信息
 */
public class PECardInfoBean {

    public int rewardType;
    public int rewardEncourageType;
    public int goldNum;
    public CardInfoBean cardInfo;

    public static class CardInfoBean {

        public int cardId;
        public String cardName;
        public String cardQuestion;
        public String cardAnswer;
        public int cardLevel;
        public String cardUrl;
        public String cardGreyUrl;
        public String personUrl;
        public String personGreyUrl;
    }
}
