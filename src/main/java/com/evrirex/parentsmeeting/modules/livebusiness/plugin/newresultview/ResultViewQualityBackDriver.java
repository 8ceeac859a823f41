/*
 * Variant of ResultViewBackDriver whose factory reuses the parent's ResultViewBll and then
 * switches off gold and energy display; everything else is inherited unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;

public class ResultViewQualityBackDriver extends ResultViewBackDriver {

    public ResultViewQualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }

    @Override
    protected ResultViewBll createResultViewBll() {
        ResultViewBll bll = super.createResultViewBll();
        bll.setNotShowGoldAndEnergy(true);
        return bll;
    }
}
