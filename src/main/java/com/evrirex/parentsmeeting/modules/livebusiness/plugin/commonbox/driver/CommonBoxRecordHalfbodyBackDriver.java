/*
 * Playback, half-body version of the background-board box: it reuses CommonBoxBackDriver, makes
 * the card open by itself and builds a CommonBoxHalfbodyPager. Opening the chest logs a click;
 * closing it can detach and destroy the pager, then always posts an interaction notice keyed by
 * CommonBoxBackDriver.class.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.config.CommonBoxLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.CommonBoxHalfbodyPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;

/**
 *
 * 通用宝箱背景 回放页面 半身像版本
 *
 */
public class CommonBoxRecordHalfbodyBackDriver extends CommonBoxBackDriver {
    public CommonBoxRecordHalfbodyBackDriver(ILiveRoomProvider provider, Bundle savedInstanceState) {
        super(provider, savedInstanceState);
    }

    @Override
    protected void setOpenType() {
        commonBoxPager.setAutoOpenCard(true);
        // 2000 * 6 gives 12000, the same value CommonBoxRecordBackDriver uses.
        commonBoxPager.setAutoOpenTime(2000 * 6);
    }

    @Override
    protected void createBoxPager(boolean isLiveBox, int interactionId, String cardUrl, String cardName, int cardType) {
        commonBoxPager = new CommonBoxHalfbodyPager(mLiveRoomProvider.getWeakRefContext().get(), this, mLiveRoomProvider, interactionId,
                "点击宝箱，获取奖励",
                "",
                isLiveBox, false, new TreasureBoxBasePager.TreasureChestListener() {
            @Override
            public void openTreasureChest() {
                /** 宝箱开启 点击上报 */
                CommonBoxLog.sno100_3(mLiveRoomProvider.getDLLogger(), CommonBoxRecordHalfbodyBackDriver.this.interactionId, isLiveBox);
            }

            @Override
            public void closeTreasureChest(boolean removeTreasureView) {
                // The pager field is nulled only on this removal path, so a close with
                // removeTreasureView false keeps the pager reference.
                if (removeTreasureView) {
                    if (commonBoxPager != null) {
                        // removeView is skipped when the pager has no parent, but onDestroy still
                        // runs.
                        if (commonBoxPager.getParent() != null) {
                            mLiveRoomProvider.removeView(commonBoxPager);
                        }
                        commonBoxPager.onDestroy();
                        commonBoxPager = null;
                    }
                }
                // Sent on every close, removed or not, under the base CommonBoxBackDriver.class
                // rather than this subclass, with the driver's interactionId field.
                InteractionNoticeBridge.sendInteractionNotice(CommonBoxBackDriver.class, 0, 1, 91, CommonBoxRecordHalfbodyBackDriver.this.interactionId, "", "");
            }
        });
        if (isLiveBox) {
            commonBoxPager.setCardURL(cardUrl);
            commonBoxPager.setCardName(cardName);
            commonBoxPager.setCardLevel(cardType);
        }
        // The level key is set for every box, live or not, after any card details.
        commonBoxPager.setLevelKey("commonbox_view");
    }
}
