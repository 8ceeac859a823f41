package com.evrirex.base.live.framework.event;

/**
 * 其他模块都引用此存放key
 */
public interface PluginEventKeys {

    //学习币打赏
    String EVENT_KEY_GET_GOLD_COIN = "get_gold_coin";

    //获取push-irc消息
    String EVENT_KEY_GET_PUSH_IRC = "push_irc";

    /**
     * 支付空间专注码相关
     */
    String EVENT_PAY_STUDY_ROOM = "pay_study_room";
}
