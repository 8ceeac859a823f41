/*
 * Supplies a fixed RTC token and the user's own uid to the group RTC layer. getRtcTokenLazy passes
 * the constructor's token straight to mGroupInterface, and getGroupInfo reports a one-element
 * array holding uid.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.bll;

import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

public class TutorVideoMicProvider extends IGroupProvider {
    /**
     * 自己账号对应token
     */
    private String token;
    private long uid;

    public TutorVideoMicProvider(String channelToken) {
        this.token = channelToken;
    }

    public TutorVideoMicProvider(String channelToken, long uid) {
        this.token = channelToken;
        this.uid = uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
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
        // Holds 0 when the one-argument constructor was used and setUid was never called.
        return new long[]{uid};
    }
}
