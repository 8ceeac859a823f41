/*
 * Wraps an EnterXeslide and forwards its two string getters; a null argument is replaced with a
 * new EnterXeslide, so those getters never dereference null.
 */
package com.evrirex.base.live.framework.http.bean;

public class EnterXeslideProxy {
    private EnterXeslide enterXeslide;

    public EnterXeslideProxy(EnterXeslide xeslide) {
        if (xeslide == null) {
            xeslide = new EnterXeslide();
        }
        this.enterXeslide = xeslide;
    }

    public String getSecretId() {
        return enterXeslide.getSecretId();
    }

    public String getSecretKey() {
        return enterXeslide.getSecretKey();
    }

}
