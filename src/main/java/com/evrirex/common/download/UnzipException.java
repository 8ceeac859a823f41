package com.evrirex.common.download;

/**
 * An archive that could not be unpacked: a missing target or source.
 */
public class UnzipException extends Exception {

    public UnzipException(String message) {
        super(message);
    }
}
