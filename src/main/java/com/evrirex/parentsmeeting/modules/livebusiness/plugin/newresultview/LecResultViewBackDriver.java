package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class LecResultViewBackDriver extends ResultViewBackDriver {
    public LecResultViewBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    /**
     * Uses LecResultViewBll with isBackDriver true, like the base back driver, so playback keeps
     * the Lec fallback parsing.
     */
    @Override
    protected ResultViewBll createResultViewBll() {
        return new LecResultViewBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider, this, true);
    }
}
