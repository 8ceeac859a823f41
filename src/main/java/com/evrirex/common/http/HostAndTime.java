package com.evrirex.common.http;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * One host that AlHttpDns resolves: its name, how often requests to it failed, and the addresses
 * the last lookup returned.
 */
public class HostAndTime {

    private String host;

    private int time;

    private ArrayList<InetAddress> inetAddresses;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /** The number of failed requests to this host. */
    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setInetAddresses(ArrayList<InetAddress> inetAddresses) {
        this.inetAddresses = inetAddresses;
    }
}
