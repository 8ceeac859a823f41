/*
 * Holds one chunk of 16-bit samples with a read size and an end-of-stream flag.
 */
package com.garrora.speechonline.recognizer2;

public class EncodeTask {
    private short[] rawData;
    private int readSize;
    private boolean isEof;

    public EncodeTask(short[] rawData, int readSize, boolean isEof) {
        // Clones the array, so later writes to the caller's array do not reach the task. A null
        // array throws NullPointerException here.
        this.rawData = rawData.clone();
        this.readSize = readSize;
        this.isEof = isEof;
    }

    public short[] getData() {
        return rawData;
    }

    public int getReadSize() {
        return readSize;
    }

    public boolean isEof() {
        return isEof;
    }
}
