/*
 * Variant of ResultViewDriver whose factory builds its own ResultViewBll and switches off gold and
 * energy display.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class ResultViewQualityDriver extends ResultViewDriver{
    public ResultViewQualityDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected ResultViewBll createResultViewBll() {
        // Built directly rather than through super, so any setup in the parent factory is skipped;
        // the final constructor argument is false.
        ResultViewBll bll = new ResultViewBll(liveRoomProvider.getWeakRefContext().get(),
                liveRoomProvider, this, false);
        bll.setNotShowGoldAndEnergy(true);
        return bll;
    }
}
