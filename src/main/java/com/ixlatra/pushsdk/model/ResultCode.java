package com.ixlatra.pushsdk.model;

/**
 * Result of a push SDK call, with the number the push service uses for it.
 */
public enum ResultCode {

    Result_OK(0);

    private final int intValue;

    ResultCode(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
