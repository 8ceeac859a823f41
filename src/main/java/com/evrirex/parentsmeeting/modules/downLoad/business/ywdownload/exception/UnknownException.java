/*
 * Checked exception carrying only a message, plus one shared static instance whose message is
 * "unknown".
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception;

public class UnknownException  extends Exception {
    public final static UnknownException UNKNOWN_EXCEPTION = new UnknownException("unknown");
    public UnknownException(String msg){
        super(msg);
    }
}
