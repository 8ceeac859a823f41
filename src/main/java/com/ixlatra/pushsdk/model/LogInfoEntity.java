package com.ixlatra.pushsdk.model;

import java.util.Map;

/**
 * A report of the push SDK to the log server (see GlobalConst for the codes).
 */
public class LogInfoEntity {

    public int ver;
    public int servCode;
    public int priCode;
    public int dataType;
    public String action;
    public int result;
    public String appId;
    public long timestamp;
    public Map<String, String> data;
}
