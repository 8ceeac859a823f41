package com.evrirex.lib.monitor.entity;

/**
 * A network record of the monitor.
 */
public class AppMonitorNetworkEntity {

    public String scene;
    public String requestUrl;
    public String host;
}
