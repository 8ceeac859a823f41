package com.evrirex.common.event;

/**
 * The network changed; carries the new network type (NetWorkHelper's constants).
 */
public class NetWorkChangeEvent {

    public int netWorkType;

    public NetWorkChangeEvent(int netWorkType) {
        this.netWorkType = netWorkType;
    }
}
