/*
 * Receives a vertical scroll delta and returns a boolean result.
 */
package com.evrirex.contentcommon.comment.listener;

public interface OnNestedPreScroll {
    boolean onScorll(int duY);
}
