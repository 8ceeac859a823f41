/*
 * Holds a parsed reward update as a list of reward entries. Each entry has an optional card
 * record, two reward type codes and a gold amount. Every level overrides toString, so printing the
 * root prints the whole nested tree as one string for debug logs.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.http;

import java.util.List;

public class EncourageUpdateBean {
    /**
     * Can be null when the payload has no data array. toString then prints data=null instead of
     * throwing.
     */
    public List<DataBean> data;

    public static class DataBean {

        /**
         * Can be null for rewards without a card. The entry's toString then prints cardInfo=null
         * through string concatenation.
         */
        public CardInfoBean cardInfo;
        public int rewardType;
        public int rewardEncourageType;
        public int goldNum;

        @Override
        public String toString() {
            return "DataBean{" +
                    "cardInfo=" + cardInfo +
                    ", rewardType=" + rewardType +
                    ", rewardEncourageType=" + rewardEncourageType +
                    ", goldNum=" + goldNum +
                    '}';
        }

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

            @Override
            public String toString() {
                return "CardInfoBean{" +
                        "cardId=" + cardId +
                        ", cardName='" + cardName + '\'' +
                        ", cardQuestion='" + cardQuestion + '\'' +
                        ", cardAnswer='" + cardAnswer + '\'' +
                        ", cardLevel=" + cardLevel +
                        ", cardUrl='" + cardUrl + '\'' +
                        ", cardGreyUrl='" + cardGreyUrl + '\'' +
                        ", personUrl='" + personUrl + '\'' +
                        ", personGreyUrl='" + personGreyUrl + '\'' +
                        '}';
            }
        }
    }

    @Override
    public String toString() {
        return "EncourageUpdateBean{" +
                "data=" + data +
                '}';
    }
}
