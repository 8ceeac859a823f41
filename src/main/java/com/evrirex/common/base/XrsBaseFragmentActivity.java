package com.evrirex.common.base;

import android.os.Bundle;

/**
 * Base of the pages built in three steps: initUi() gives an optional UI manager, initView() sets
 * the content view and binds the views, initData() loads the data. The steps run in this order in
 * onCreate.
 */
public abstract class XrsBaseFragmentActivity extends XesBaseActivity {

    protected XrsUiManagerInterface mUiManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUiManager = initUi();
        initView();
        initData(savedInstanceState);
    }

    protected abstract XrsUiManagerInterface initUi();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);
}
