/*
 * A treasure-box pager for the 3v3 layout. It sets its module id to 101 after the base is
 * constructed, and it overrides scaleLottieView with an empty body, so the Lottie view keeps its
 * size whatever ratio is passed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class TreasureBox3v3Pager extends TreasureBoxBasePager {

    public TreasureBox3v3Pager(Context context, BaseLivePluginDriver mPluginDriver, ILiveRoomProvider iLiveRoomProvider, int mModuleId, String featNumber, String pluginId, boolean isAddKeyboardListener, boolean needShowPkBtn, TreasureBoxBasePager.TreasureChestListener treasureChestListener) {
        super(context, mPluginDriver, iLiveRoomProvider,mModuleId, featNumber, pluginId,isAddKeyboardListener, needShowPkBtn,treasureChestListener);
        // This is set after super returns, so it follows whatever the base constructor did with
        // mModuleId.
        setMoudleId(101);
    }

    @Override
    public void scaleLottieView(LottieAnimationView animationView, float ratio) {

    }
}
