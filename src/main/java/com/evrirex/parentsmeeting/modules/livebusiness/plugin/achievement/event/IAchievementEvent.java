/*
 * String names shared by senders and receivers of achievement bus events. They cover the bus key,
 * the action names passed to PluginEventData.obtainData, and the field keys inside messages. Some
 * constants serve as both action and field key, as ACHIEVE_GOlD, ACHIEVE_ENERGY and ACHIEVE_WIDTH
 * do in AchieveEventBridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event;

/**
 * 学力事件常量
 */
public interface IAchievementEvent {
    String DATA_BUS_KEY_ACHIEVE = "achieve";
    //金币(第一次全量初始化)
    String ACHIEVE_GOlD = "achieve_gold";
    //金币单题增量
    String ACHIEVE_GOLD_ADD = "achieve_gold_add";
    //通用数据
    String ACHIEVE_DATA = "achieve_data";

    String ACHIEVE_UPDATE = "achieve_update";
    //经验
    String ACHIEVE_ENERGY = "achieve_energy";
    String ACHIEVE_ACTION = "achieve_action";
    /**
     * 更新总数值
     */
    String ACHIEVE_ENERGY_TOTAL = "achieve_energy_total";
    String ACHIEVE_GOlD_TOTAL = "achieve_gold_total";
    /**
     * 金币飞入背包事件
     */
    String ACHIEVE_GOLD_FLY = "achieve_gold_fly";
    /**
     * 飞英雄卡入背包事件
     */
    String ACHIEVE_CARD_FLY = "achieve_card_fly";
    /**
     * 金币宽度改变事件
     */
    String ACHIEVE_WIDTH = "achieve_width";
    /**
     * 经验增加事件
     */
    String ACHIEVE_ENERGY_FLY = "achieve_energy_fly";
    //英雄卡
    String ACHIEVE_CARD = "achieve_card";
    //英雄卡单题增量
    String ACHIEVE_CARD_ADD = "achieve_card_add";
    /**
     * achieveData sends the right label under "achieve_rightLabel", while achieveUpdate uses the
     * rightLabel key "rightLabel". The same value therefore travels under different keys depending
     * on the action.
     */
    String ACHIEVE_RIGHT_LABEL = "achieve_rightLabel";
    /**
     * 勋章
     */
    String ACHIEVE_MEDAL_URL = "achieve_medal_url";
    String ACHIEVE_MEDAL_WITHOUTURL = "achieve_medal_without_url";
    String ACHIEVE_MEDAL_ICON = "achieve_medal_icon";

    /**
     * The lowercase constants are field keys for fly and update messages. AchieveEventBridge
     * qualifies pluginId, goldNum and cardNum with the interface name wherever its own parameters
     * share those names.
     */
    String pluginId = "pluginId";
    String goldNum = "goldNum";
    String updateType = "updateType";
    String cardNum = "cardNum";
    String effectLevel = "effectLevel";
    String contiRights = "contiRights";
    String rightLabel = "rightLabel";
}
