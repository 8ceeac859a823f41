package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.view.activity;

import android.os.Bundle;
import android.view.View;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter.BasePresenter;

/**
 * Base of the preview screens. onCreate sets the layout given by getLayoutResource (a layout id or
 * a view), creates the presenter and attaches this screen to it, then runs initView and initData.
 * The presenter is detached in onDestroy.
 */
public abstract class BaseActivity extends XesBaseActivity {

    protected BasePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = getLayoutResource();
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        initView();
        initData(savedInstanceState);
    }

    /**
     * @return the layout id (Integer) or the root view of the screen
     */
    public abstract Object getLayoutResource();

    /**
     * @return the presenter of the screen, or null when it has none
     */
    public abstract BasePresenter createPresenter();

    protected void initView() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }
}
