/*
 * Plain plugin view whose only addition is supplying live_business_small_red_pkg_layout as its
 * layout resource to BaseLivePluginView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class SmallRedPackage extends BaseLivePluginView {

    public SmallRedPackage(Context context) {
        super(context);
    }


    @Override
    public int getLayoutId() {
        return R.layout.live_business_small_red_pkg_layout;
    }
}
