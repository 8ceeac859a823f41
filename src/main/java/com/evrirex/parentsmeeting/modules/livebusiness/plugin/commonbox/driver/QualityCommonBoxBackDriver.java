/*
 * Background-board box for the quality course: it keeps CommonBoxBackDriver's flow and only
 * replaces pager creation with a QualityCommonBoxPager. Its listener logs a click on open, and on
 * close can detach and destroy the pager before always posting an interaction notice keyed by
 * CommonBoxBackDriver.class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.QualityCommonBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;

/**
 *
 * 素质课背景板 宝箱
 *
 */
public class QualityCommonBoxBackDriver extends CommonBoxBackDriver {

    public QualityCommonBoxBackDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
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
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), QualityCommonBoxBackDriver.this.interactionId, isLiveBox);
            }

            @Override
            public void closeTreasureChest(boolean removeTreasureView) {
                if (removeTreasureView) {
                    // The pager reference is cleared only when it is removed here; a close with
                    // removeTreasureView false leaves it set.
                    if (commonBoxPager != null) {
                        if (commonBoxPager.getParent() != null) {
                            mLiveRoomProvider.removeView(commonBoxPager);
                        }
                        commonBoxPager.onDestroy();
                        commonBoxPager = null;
                    }
                }
                // Posted even when nothing was removed, with the same key and arguments as
                // CommonBoxRecordHalfbodyBackDriver.
                InteractionNoticeBridge.sendInteractionNotice(CommonBoxBackDriver.class, 0, 1, 91, QualityCommonBoxBackDriver.this.interactionId, "", "");
            }
        });
        // Card URL, name and level apply only to live boxes.
        if (isLiveBox) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(cardType);
        }
        commonBoxPager.setLevelKey("commonbox_view");
    }
}
