/*
 * A pager for the half-body live layout that keeps all CommonBoxPager behaviour, except that the
 * Lottie view is scaled only while the room is in training mode. In any other mode,
 * scaleLottieView does nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

/**
 * 功能：半身直播的宝箱页面，仅在训练模式下缩放动画
 */

public class CommonBoxHalfbodyPager extends CommonBoxPager {

    public CommonBoxHalfbodyPager(Context context, BaseLivePluginDriver mPluginDriver, ILiveRoomProvider iLiveRoomProvider, int mModuleId, String featNumber, String pluginId, boolean isAddKeyboardListener, boolean needShowPkBtn, TreasureBoxBasePager.TreasureChestListener treasureChestListener) {
        super(context, mPluginDriver, iLiveRoomProvider,mModuleId, featNumber, pluginId,isAddKeyboardListener, needShowPkBtn, treasureChestListener);

    }
    @Override
    public void scaleLottieView(final LottieAnimationView animationView, final float ratio) {
        // The mode is read from the room data on every call rather than cached, so a mode change
        // in the room takes effect on the next scale request.
        boolean inTraningMode = LiveBussUtil.isInTraningMode(liveRoomProvider.getDataStorage().getRoomData().getMode());
        if (inTraningMode) {
            super.scaleLottieView(animationView, ratio);
        }
    }
}
