/*
 * Plugin view that only inflates the small card layout, adding no views, data or behaviour beyond
 * BaseLivePluginView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.cardgame.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class SmallCardView extends BaseLivePluginView {

    public SmallCardView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_card_game_layout;
    }
}
