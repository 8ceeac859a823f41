/*
 * Stand-in for the SenseTime STMobile SDK (com.sensetime.stmobile): a detection result. Only the
 * detected hands are kept; a new result holds none.
 */
package com.sensetime.stmobile.model;

public class STHumanAction {

    private final STMobileHandInfo[] handInfos = new STMobileHandInfo[0];

    public int getHandCount() {
        return handInfos.length;
    }

    public STMobileHandInfo[] getHandInfos() {
        return handInfos;
    }
}
