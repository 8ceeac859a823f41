/*
 * Gives fragment activities empty defaults for initUi, initView, initData and initUIData,
 * returning null for the UI manager and the UI data, so subclasses override only the hooks they
 * need.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.activity;

import android.os.Bundle;

import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.lib.framework.UIData;

public abstract class BaseFragmentActivity extends XrsBaseFragmentActivity {

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected UIData initUIData() {
        return null;
    }
}
