package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * The "I contributed N energy" tip of the half-body room in class, over the courseware.
 */
public class TeamPkTopHalfView extends BaseLivePluginView {

    public TeamPkTopHalfView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_teampk_top_half;
    }
}
