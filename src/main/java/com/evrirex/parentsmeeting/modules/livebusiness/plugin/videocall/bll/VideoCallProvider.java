/*
 * Feeds the RTC group layer a token fixed at construction, delivered at once through
 * mGroupInterface, and a one-member group holding the uid from setUid, which is 0 until set.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.bll;

import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

public class VideoCallProvider extends IGroupProvider {
    private String token;
    private long uid;

    public VideoCallProvider(String token) {
        this.token = token;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public void getRtcTokenLazy() {
        mGroupInterface.onGetTokenSuccess(token);
    }

    @Override
    public long[] getGroupInfo() {
        return new long[]{uid};
    }

    @Override
    public void clearToken() {

    }
}
