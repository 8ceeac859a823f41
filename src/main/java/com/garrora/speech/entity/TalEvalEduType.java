/*
 * Two constants, SUBJECT and QUALITY, each carrying a fixed int code returned by getValue.
 */
package com.garrora.speech.entity;

public enum TalEvalEduType {
    SUBJECT(0),
    QUALITY(1);

    TalEvalEduType(int value){
        this.value = value;
    }
    private final int value;

    public int getValue() {
        return value;
    }
}
