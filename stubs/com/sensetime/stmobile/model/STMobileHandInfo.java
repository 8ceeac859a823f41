/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): one detected hand and the bit
 * set of its recognised gestures.
 */
package com.sensetime.stmobile.model;

public class STMobileHandInfo {

    private long handAction;

    public long getHandAction() {
        return handAction;
    }
}
