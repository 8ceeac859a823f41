package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class LecResultViewBackDriver extends ResultViewBackDriver {
    public LecResultViewBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Uses the plain ResultViewBll with isBackDriver false, unlike the base back driver, which
     * passes true. The Lec parsing is not used here.
     */
    @Override
    protected ResultViewBll createResultViewBll() {
        return new ResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this, false);
    }
}
