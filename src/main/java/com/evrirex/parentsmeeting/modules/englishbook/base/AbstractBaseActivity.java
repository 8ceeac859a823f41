package com.evrirex.parentsmeeting.modules.englishbook.base;

import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;

/**
 * Base of the picture book screens. onCreate sets the layout from getContentView and then runs
 * initView, initData and initListener, in that order. The saved state of the current creation is
 * kept in savedInstanceState (null on a first start) before any of them runs.
 */
public abstract class AbstractBaseActivity extends XesBaseActivity {

    protected Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
        int layoutId = getContentView();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initData();
        initListener();
    }

    /**
     * @return the layout of the screen, or 0 when the subclass builds its views itself
     */
    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();
}
