/*
 * Mutable pair of uid and product strings, both set through the constructor and each replaceable
 * through its own setter.
 */
package com.garrora.evrirex.hybrid.bean;

public class BrowserSyncEvent {
    String uid;
    String prod;

    public BrowserSyncEvent(String uid, String prod) {
        this.uid = uid;
        this.prod = prod;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getProd() {
        return prod;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }
}
