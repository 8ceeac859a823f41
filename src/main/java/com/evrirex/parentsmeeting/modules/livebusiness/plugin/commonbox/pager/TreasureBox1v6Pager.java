/*
 * A treasure-box pager for the 1v6 layout. It sets a fixed module id of 218 and turns Lottie
 * scaling into a no-op. Its getLeftMargin override returns the base value unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class TreasureBox1v6Pager extends TreasureBoxBasePager {

    public TreasureBox1v6Pager(Context context, BaseLivePluginDriver mPluginDriver, ILiveRoomProvider iLiveRoomProvider, int mModuleId, String featNumber, String pluginId, boolean isAddKeyboardListener, boolean needShowPkBtn, TreasureBoxBasePager.TreasureChestListener treasureChestListener) {
        super(context, mPluginDriver, iLiveRoomProvider,mModuleId, featNumber, pluginId,isAddKeyboardListener, needShowPkBtn,treasureChestListener);
        // This runs after the base constructor, so 218 is set only after any setup the base did
        // with the mModuleId argument.
        setMoudleId(218);
    }

    @Override
    protected int getLeftMargin() {
        return super.getLeftMargin();
    }

    @Override
    public void scaleLottieView(LottieAnimationView animationView, float ratio) {

    }
}
