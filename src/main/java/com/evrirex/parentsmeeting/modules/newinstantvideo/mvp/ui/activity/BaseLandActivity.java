/*
 * Runs a fixed onCreate sequence for orator screens: status bar hook, layout, creating and
 * attaching the presenter, reading the intent params, initViews, then initData. Because the params
 * are read before initViews, views can use them. The presenter is detached on destroy.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.evrirex.common.base.BaseCompatActivity;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorPresenter;

public abstract class BaseLandActivity<V, P extends OratorPresenter<V>> extends BaseCompatActivity {

    protected P mPresenter;
    /**
     * Static, so every instance shares it, and each onCreate overwrites it with the newest
     * intent's extra, or with null if that extra is absent.
     */
    protected static OratorParams oratorParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentLayout(getLayoutResource());
        mPresenter = createPresenter();
        // The cast is unchecked, so subclasses must themselves implement V.
        mPresenter.attachView((V) this);
        initIntentData();
        initViews();
        initData(savedInstanceState);
    }

    protected void initIntentData() {
        oratorParams = (OratorParams) getIntent().getSerializableExtra("ORATOR_COMMON_ARGS_KEY");
    }

    /**
     * Accepts a View or a layout resource id. Any other type, including null, sets no content
     * view.
     */
    private void setContentLayout(Object layoutResource) {
        if (layoutResource instanceof View) {
            super.setContentView((View) layoutResource);
        } else if (layoutResource instanceof Integer) {
            super.setContentView((Integer) layoutResource);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    public abstract Object getLayoutResource();

    public abstract P createPresenter();

    protected abstract void initViews();

    protected void initData(Bundle savedInstanceState) {

    }

    protected void setStatusBar() {

    }
}
