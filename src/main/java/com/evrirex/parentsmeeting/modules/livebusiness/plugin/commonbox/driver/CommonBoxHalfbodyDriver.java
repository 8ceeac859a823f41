/*
 * Supplies the half-body pager for the shared treasure box: createBoxPager stores a
 * CommonBoxHalfbodyPager in the inherited commonBoxPager field. Its listener ties chest actions
 * back to the driver, logging a click when the chest opens and dropping the pager reference when
 * it closes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.CommonBoxHalfbodyPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;

/**
 * 全局共用宝箱的半身像版本
 */
public class CommonBoxHalfbodyDriver extends CommonBoxDriver {

    public CommonBoxHalfbodyDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
    }

    @Override
    protected void createBoxPager(boolean isLiveBox, int interactionId, String cardUrl, String cardName, int cardType) {
        // The context is taken from the provider's weak reference at creation time, so the pager
        // is bound to whatever context is current when the box is built.
        commonBoxPager = new CommonBoxHalfbodyPager(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider, interactionId,
                "点击宝箱，获取奖励",
                "",
                isLiveBox, false, new TreasureBoxBasePager.TreasureChestListener() {
            // Logs the driver's interactionId field as read at click time, not the interactionId
            // argument the pager was built with; isLiveBox is the captured method argument.
            @Override
            public void openTreasureChest() {
                /** 宝箱开启 点击上报 */
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), CommonBoxHalfbodyDriver.this.interactionId, isLiveBox);
            }

            @Override
            public void closeTreasureChest(boolean removeTreasureView) {
                if (removeTreasureView && commonBoxPager != null && commonBoxPager.getRootView() != null) {
                    mLiveRoomProvider.removeView(commonBoxPager);
                    commonBoxPager.onDestroy();
                }
                // Cleared on every close, so the driver starts from null afterwards; onDestroy
                // runs only on the removal path above, when removal was asked for and a root view
                // exists.
                commonBoxPager = null;
            }
        });
        // Card details are set only for live boxes; for other boxes the cardUrl, cardName and
        // cardType arguments are ignored.
        if (isLiveBox) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(cardType);
        }
    }
}
