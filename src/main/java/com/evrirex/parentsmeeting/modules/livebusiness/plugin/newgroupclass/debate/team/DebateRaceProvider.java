/*
 * Supplies the group RTC layer with a token fixed at construction and a settable list of group
 * member ids; getRtcTokenLazy reports that token at once without any request, and clearToken does
 * nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team;

import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

public class DebateRaceProvider extends IGroupProvider {
    private long[] allIds = new long[]{};
    String token;

    public DebateRaceProvider(String token) {
        this.token = token;
    }

    @Override
    public void getRtcTokenLazy() {
        mGroupInterface.onGetTokenSuccess(token);
    }

    @Override
    public void clearToken() {

    }

    public void setAllIds(long[] allIds) {
        this.allIds = allIds;
    }

    @Override
    public long[] getGroupInfo() {
        return allIds;
    }
}
