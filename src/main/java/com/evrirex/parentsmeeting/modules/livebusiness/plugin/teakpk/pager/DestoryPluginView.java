/*
 * Abstract plugin view adding an empty onDestroy hook that subclasses override when they need
 * teardown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

public abstract class DestoryPluginView extends BaseLivePluginView {
    public DestoryPluginView(Context context) {
        super(context);
    }

    public void onDestroy() {

    }
}
