/*
 * Driver for live (non-playback) results. It differs from ResultViewDriver only in building a
 * LecResultViewBll with isBackDriver false, so live results also get the answerStat/gold fallback
 * parsing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class LecResultViewDriver extends ResultViewDriver {
    public LecResultViewDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected ResultViewBll createResultViewBll() {
        return new LecResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this, false);
    }
}
