package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * The "I contributed N energy" tip over the teacher's head area.
 */
public class TeamPkTopView extends BaseLivePluginView {

    public TeamPkTopView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_teampk_top;
    }
}
