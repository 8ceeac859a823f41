/*
 * Plugin view that only supplies the RTC live player layout. Its three constructors pass the
 * context, XML attributes and default style unchanged to the base view, so it can be created in
 * code or inflated from XML.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class RtcLivePlayView extends BaseLivePluginView {

    public RtcLivePlayView(Context context) {
        super(context);
    }

    public RtcLivePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RtcLivePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_rtcliveplay_player;
    }
}
