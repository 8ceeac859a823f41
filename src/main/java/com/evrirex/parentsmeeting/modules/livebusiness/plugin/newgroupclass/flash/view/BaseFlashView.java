/*
 * Abstract base view that adds no behaviour of its own; each of its three constructors passes the
 * context, a layout id or XML attributes straight to BaseLivePluginView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flash.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * 闪学统一View基类
 */
public abstract class BaseFlashView extends BaseLivePluginView {

    public BaseFlashView(Context context) {
        super(context);
    }

    public BaseFlashView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public BaseFlashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
