/*
 * A common treasure-box pager that adds one step in front of two base animations and then hands
 * control to TreasureBoxBasePager. It hides the warning text before the box shakes, and it hides
 * the countdown text before the old-style open animation.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager;

import android.content.Context;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;

public class CommonBoxPager extends TreasureBoxBasePager {

    public CommonBoxPager(Context context, BaseLivePluginDriver mPluginDriver, ILiveRoomProvider iLiveRoomProvider, int mModuleId, String featNumber, String pluginId, boolean isAddKeyboardListener, boolean needShowPkBtn, TreasureBoxBasePager.TreasureChestListener treasureChestListener) {
        super(context, mPluginDriver, iLiveRoomProvider,mModuleId, featNumber, pluginId,isAddKeyboardListener, needShowPkBtn, treasureChestListener);
    }

    @Override
    public void showBoxShakingAnimation() {
        // The warning text is hidden before the base shake starts. When the field is null, the
        // hiding is skipped, but the base animation still runs.
        if (tvTreasureWarning != null) {
            tvTreasureWarning.setVisibility(View.GONE);
        }
        super.showBoxShakingAnimation();
    }

    @Override
    public void openOldBoxAnimation() {
        if (tvCountDown != null) {
            tvCountDown.setVisibility(View.GONE);
        }
        super.openOldBoxAnimation();
    }
}
