/*
 * Stand-in for the Tencent Matrix hooks (com.tencent.matrix.hook): thrown when the hooks cannot be
 * installed.
 */
package com.tencent.matrix.hook;

public class HookFailedException extends Exception {

    public HookFailedException(String message) {
        super(message);
    }
}
