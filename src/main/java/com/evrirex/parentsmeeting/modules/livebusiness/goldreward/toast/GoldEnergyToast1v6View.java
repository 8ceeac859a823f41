/*
 * A 1v6 gold and energy toast that passes its constructor arguments straight to
 * GoldEnergyToastView and only decides energy visibility: the energy row shows when the room is in
 * class mode and is hidden otherwise.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONObject;

/**
 * 功能描述：1v6 金币能量 toast
 */
public class GoldEnergyToast1v6View extends GoldEnergyToastView {

    public GoldEnergyToast1v6View(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, int viewType) {
        super(baseLivePluginDriver, liveRoomProvider, viewType);
    }

    @Override
    protected boolean checkShowEnergy(JSONObject mAnswerPraiseEntity) {
        // The entity argument is ignored; only the room mode read at each call matters.
        if(LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())){
            return true;
        }
        return false;
    }

}
