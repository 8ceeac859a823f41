/*
 * Quality-course version of the shared treasure box driver: createBoxPager builds a
 * QualityCommonBoxPager whose listener logs a click on open and, on close, drops the pager and
 * tears down the driver itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.QualityCommonBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;

/**
 *
 * 素质课 宝箱
 *
 */
public class QualityCommonBoxDriver extends CommonBoxDriver {

    public QualityCommonBoxDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
    }

    @Override
    protected void createBoxPager(boolean isLiveBox, int interactionId, String cardUrl, String cardName, int cardType) {
        commonBoxPager = new QualityCommonBoxPager(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider, interactionId,
                "点击宝箱，获取奖励",
                "",
                isLiveBox, false, new TreasureBoxBasePager.TreasureChestListener() {
            @Override
            public void openTreasureChest() {
                /** 宝箱开启 点击上报 */
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), QualityCommonBoxDriver.this.interactionId, isLiveBox);
            }

            @Override
            public void closeTreasureChest(boolean removeTreasureView) {
                // The view is removed and destroyed only when asked to and when the pager still
                // has a root view; otherwise the pager is just dropped.
                if (removeTreasureView && commonBoxPager != null && commonBoxPager.getRootView() != null) {
                    mLiveRoomProvider.removeView(commonBoxPager);
                    commonBoxPager.onDestroy();
                }
                commonBoxPager = null;
                // Unlike CommonBoxHalfbodyDriver, every close ends with the driver destroying
                // itself, after the pager field has been cleared.
                destroySelf();
            }
        });
        if (isLiveBox) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(cardType);
        }
        // Set for live and non-live boxes alike.
        commonBoxPager.setLevelKey("commonbox_view");
    }


}
