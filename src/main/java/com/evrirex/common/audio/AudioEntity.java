package com.evrirex.common.audio;

/**
 * An audio track or sound pool the app created, as recorded to find the ones never released: the
 * order it was created in, its state, and where it was created (the exception's stack).
 */
public class AudioEntity {

    private int index;
    private int state;
    private Exception exception;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
