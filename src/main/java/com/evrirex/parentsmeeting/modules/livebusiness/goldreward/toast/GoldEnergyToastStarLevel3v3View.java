/*
 * A 3v3 star-rating toast that passes its arguments to GoldEnergyToastStarLevelView and overrides
 * only the energy rule, showing energy just in class mode.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONObject;

/**
 * 功能描述：3v3 星级评价 toast
 */
public class GoldEnergyToastStarLevel3v3View extends GoldEnergyToastStarLevelView {


    public GoldEnergyToastStarLevel3v3View(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, int viewType) {
        super(baseLivePluginDriver, liveRoomProvider, viewType);
    }

    @Override
    protected boolean checkShowEnergy(JSONObject mAnswerPraiseEntity) {
        // Reads the room mode on each call; the entity is unused, so the same room mode always
        // gives the same answer.
        if (LiveBussUtil.isInClassMode(liveRoomProvider.getDataStorage().getRoomData().getMode())) {
            return true;
        }
        return false;
    }
}
