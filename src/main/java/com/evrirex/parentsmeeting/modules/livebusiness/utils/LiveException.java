package com.evrirex.parentsmeeting.modules.livebusiness.utils;

/**
 * An exception caught in a live-room business, reported under the tag of the business that
 * caught it.
 */
public class LiveException extends Exception {

    public LiveException(String tag) {
        super(tag);
    }

    public LiveException(String tag, Throwable cause) {
        super(tag, cause);
    }
}
