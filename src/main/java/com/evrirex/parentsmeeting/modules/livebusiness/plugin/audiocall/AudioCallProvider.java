/*
 * Supplies a fixed RTC token and a list of group uids to the RTC group layer. getRtcTokenLazy
 * reports the constructor's token straight to mGroupInterface. getGroupInfo returns whatever array
 * setUid or setUids stored last.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall;

import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

public class AudioCallProvider extends IGroupProvider {
    private String token;
    private long uid;
    private long uids[];

    public AudioCallProvider(String token) {
        this.token = token;
    }

    public AudioCallProvider(String token, long uid) {
        this.token = token;
        this.uid = uid;
    }

    /**
     * Also replaces uids with a one-element array, so setUid(7) makes getGroupInfo return [7].
     */
    public void setUid(long uid) {
        this.uid = uid;
        this.uids = new long[1];
        this.uids[0] = uid;
    }

    public void setUids(long uids[]) {
        // The array is kept by reference, not copied.
        this.uids = uids;
    }

    @Override
    public void getRtcTokenLazy() {
        mGroupInterface.onGetTokenSuccess(token);
    }

    @Override
    public void clearToken() {

    }

    @Override
    public long[] getGroupInfo() {
        return uids;
    }
}
