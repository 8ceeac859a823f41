package com.garrora.speech.entity;

/**
 * A queued step of an assessment: type 0 is an audio chunk, any other type a marker.
 */
public class TalTaskEntity {

    private final int mType;
    private byte[] data;
    private int readSize;
    private boolean last;
    private int indx;

    /** A marker of a type other than 0. */
    public TalTaskEntity(int type) {
        this.mType = type;
    }

    /**
     * An audio chunk, copied so the recorder can reuse its buffer.
     *
     * @param index the chunk's place in the session, from 1
     */
    public TalTaskEntity(byte[] data, int readSize, boolean last, int index) {
        this.mType = 0;
        this.data = data.clone();
        this.readSize = readSize;
        this.last = last;
        this.indx = index;
    }

    public int getmType() {
        return mType;
    }

    public byte[] getData() {
        return data;
    }

    public int getReadSize() {
        return readSize;
    }

    public boolean isLast() {
        return last;
    }

    public int getIndx() {
        return indx;
    }
}
