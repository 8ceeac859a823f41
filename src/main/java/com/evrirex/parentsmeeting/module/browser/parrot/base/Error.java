/*
 * Numeric error codes; RECORDER_INITIAL_FAILED is the only one defined here.
 */
package com.evrirex.parentsmeeting.module.browser.parrot.base;

public class Error {

    public static final int RECORDER_INITIAL_FAILED = -1;
}
