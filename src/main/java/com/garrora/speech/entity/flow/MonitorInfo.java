package com.garrora.speech.entity.flow;

/**
 * FlowManager serializes this with Gson, so the field names are the keys in the reported JSON.
 */
public class MonitorInfo {
    public String type;//1 session, 11/12 按语言类型区分的评测
    public int hci;//0 end 1 start
    public int duration;//耗时
}
