/*
 * Holds one rtc engine config entry: a business tag and an engine type number.
 */
package com.evrirex.base.live.rtc.data;

/**
 * 业务使用的rtc引擎配置（assets 里的json列表一项）：业务标记和引擎类型，类型 0 表示使用 Engine。
 */
public class BusinessConfigData {

    private String tag;
    private int type;

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }
}
