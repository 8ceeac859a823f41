package com.evrirex.base.live.framework.live.constant;

/**
 * description:事件总线key
 */
public class CoreDataBusEventKeys {
    // 踢出
    public static final String DATA_BUS_KICK_OUT = "kickout";
}
