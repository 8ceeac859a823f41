/*
 * Plugin view that inflates nothing and skips the initViews and initData hooks, leaving an empty
 * FrameLayout.
 */
package com.evrirex.base.live.framework.plugin.pluginview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 类描述：空的直播插件view，不加载布局
 */
public class EmptyLivePluginView extends BaseLivePluginView {
    public EmptyLivePluginView(Context context) {
        super(context);
    }

    public EmptyLivePluginView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public EmptyLivePluginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyLivePluginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void inits() {
        //空的
    }
}
