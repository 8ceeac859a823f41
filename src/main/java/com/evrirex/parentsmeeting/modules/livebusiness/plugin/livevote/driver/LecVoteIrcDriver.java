/*
 * Lecture-mode vote driver that starts LecLiveVoteBll votes and leaves IRC publishing empty.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.LecLiveVoteBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.entity.VoteArray;

import org.json.JSONObject;

public class LecVoteIrcDriver extends LiveVoteIrcDriver {
    public LecVoteIrcDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected void sendIrcPubMsg(JSONObject jsonObject, int lifecycle) {

    }

    @Override
    protected void showChoice(VoteArray metaEntity) {
        // A start message for the interaction id already on screen is ignored, so a resent start
        // does not rebuild the vote.
        if (mInteractId != null && mInteractId.equals(metaEntity.getInteractId())) {
            //当前正在显示互动题，把的这个给忽略掉
            return;
        }
        mInteractId = metaEntity.getInteractId();
        // Any earlier controller is destroyed before being replaced. The new one runs live (not
        // playback) with lifecycle 1.
        if (mLiveVoteBll != null) {
            mLiveVoteBll.onDestroy();
        }
        mLiveVoteBll = new LecLiveVoteBll(mLiveRoomProvider,mInitModuleJsonStr,LecVoteIrcDriver.this,false,1);
        mLiveVoteBll.showChoices(metaEntity);

    }

}
