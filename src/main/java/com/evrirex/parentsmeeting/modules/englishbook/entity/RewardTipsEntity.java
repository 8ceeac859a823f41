package com.evrirex.parentsmeeting.modules.englishbook.entity;

/**
 * Description : 展示规则，点击进入翻牌规则
 */

public class RewardTipsEntity {

    /**
     * title : 免费参与抽奖活动！
     * content : 免费领
     * display : 1
     * tips : 听、评共10次就能翻牌，iPhoneX、课程大礼包等着你。
     */

    public String title;
    public String content;
    /**
     * An int flag; the sample value is 1.
     */
    public int display;
    public String tips;
}
