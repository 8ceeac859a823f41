/*
 * Declares the live-room logging channels: three sno event-tracking kinds, core business, kibana,
 * huatuo at a default or given level or with an exception, and local debug output. The maps are
 * raw types.
 */
package com.evrirex.base.live.framework.livelogger;

import com.evrirex.base.live.framework.enums.XeslogLevel;

import java.util.Map;

/**
 * 直播间日志：业务埋点（sno）、核心业务、kibana、华佗调试日志。
 * 写入前会补上直播间的公共字段，所以传入的 Map 需可修改。
 */
public interface ILiveLogger {

    /**
     * 系统类埋点
     */
    void log2SnoSys(String sno, Map dLog);

    /**
     * 展现类埋点
     */
    void log2SnoPv(String sno, Map dLog);

    /**
     * 点击类埋点
     */
    void log2SnoClick(String sno, Map dLog);

    /**
     * 核心业务日志
     */
    void log2CoreBus(Map dLog);

    void log2Kibana(String key, Map dLog);

    /**
     * 默认级别的华佗日志
     */
    @Deprecated
    void log2Huatuo(String keyEvent, Map dLog);

    /**
     * The level is passed explicitly here, unlike the deprecated two-argument form, which uses a
     * default level.
     */
    void log2Huatuo(String keyEvent, Map dLog, XeslogLevel level);

    void log2HuatuoException(String msg, Map dLog, Throwable e);

    /**
     * 只在本地调试输出
     */
    void log2Debug(String keyEvent, Map dLog);
}
