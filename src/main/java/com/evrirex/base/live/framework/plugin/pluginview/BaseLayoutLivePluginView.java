/*
 * Concrete plugin view whose layout resource is passed to the constructor instead of being fixed
 * by a subclass.
 */
package com.evrirex.base.live.framework.plugin.pluginview;

import android.content.Context;

/**
 * 类描述：直播插件base
 */
public class BaseLayoutLivePluginView extends BaseLivePluginView {

    public BaseLayoutLivePluginView(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public int getLayoutId() {
        // Returns the constructor value. If that value was 0, inits finds 0 here as well and
        // throws.
        return layoutId;
    }
}
