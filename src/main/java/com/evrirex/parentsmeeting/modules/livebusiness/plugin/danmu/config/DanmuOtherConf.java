/*
 * Holds the discardInterval value that DanmakuDriver parses from the otherConf entry and hands to
 * DanmuView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config;

public class DanmuOtherConf {

    private int discardInterval;

    public int getDiscardInterval() {
        return discardInterval;
    }

    public void setDiscardInterval(int discardInterval) {
        this.discardInterval = discardInterval;
    }
}
