package com.evrirex.common.entity;

/**
 * The outcome of opening a module by scheme: a result code (1 when the module handled it) and
 * whether the opener should close (closeFlag 1), as the scheme's "cp" part asks.
 */
public class SchemeEntity {

    private int code;

    private int closeFlag;

    public int getCode() {
        return code;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    public void setCloseFlag(int closeFlag) {
        this.closeFlag = closeFlag;
    }
}
