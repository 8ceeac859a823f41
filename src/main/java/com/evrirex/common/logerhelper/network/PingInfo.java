package com.evrirex.common.logerhelper.network;

/**
 * The result of pinging a host, as logged with the live room's state: the address answered,
 * the average round trip in ms and the share of packets lost in percent.
 */
public class PingInfo {

    public String ip;
    public float avgRtt;
    public float loss;
}
