/*
 * Checked exception carrying a public integer code alongside its message, set once at
 * construction.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.ywdownload.exception;

public class ServerException extends Exception {
    public int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
