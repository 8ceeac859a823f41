/*
 * Plugin view that hosts a flexbox container, to which test views are appended one by one.
 */
package com.evrirex.base.live.framework.plugin.pluginview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.evrirex.base.liveframework.R;

/**
 * 类描述：直播测试用
 */
public class PluginTestView extends BaseLivePluginView {

    private FlexboxLayout mWrapperLayout;

    public PluginTestView(Context context) {
        super(context);
    }

    public PluginTestView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public PluginTestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_liveroom_tests;
    }

    @Override
    public void initViews() {
        super.initViews();
        // This runs from the base constructor's inits, after the test layout is inflated.
        // mWrapperLayout has no field initialiser, so this assignment is not overwritten after the
        // super constructor returns.
        mWrapperLayout = (FlexboxLayout) findViewById(R.id.ll_liveroom_test);
    }


    public void addTestButton(View testView) {
        // Each view is appended after the ones added before it.
        mWrapperLayout.addView(testView);
    }




}
