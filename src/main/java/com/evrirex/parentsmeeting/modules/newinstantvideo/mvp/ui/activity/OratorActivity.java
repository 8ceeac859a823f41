package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OratorPresenter;

/**
 * Base of the speech (orator) screens: sets the layout the subclass gives, creates its presenter
 * and binds itself to it as the view V, reads the common speech parameters, then lets the
 * subclass set up its views and data.
 */
public abstract class OratorActivity<V, P extends OratorPresenter<V>> extends XesBaseActivity {

    /** Intent extra with the common {@link OratorParams} (Serializable). */
    protected static final String ORATOR_ARGS_COMMON_PARAM = "ORATOR_COMMON_ARGS_KEY";

    protected P mPresenter;

    /**
     * The parameters of the speech task being worked on, shared by the speech screens; each screen
     * given them sets them again when it is created.
     */
    protected static OratorParams oratorParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentLayout(getLayoutResource());
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        initIntentData();
        XesBarUtils.setColor(this, getResources().getColor(R.color.ORATOR_COLOR_FFF9D486));
        initView();
        initData(savedInstanceState);
    }

    /**
     * Reads the common parameters from the intent; screens opened with JSON parameters read those
     * instead.
     */
    protected void initIntentData() {
        Intent intent = getIntent();
        OratorParams params = (OratorParams) intent.getSerializableExtra(ORATOR_ARGS_COMMON_PARAM);
        if (params != null) {
            oratorParams = params;
        }
    }

    protected void setStatusBar() {
    }

    private void setContentLayout(Object res) {
        if (res instanceof View) {
            super.setContentView((View) res);
        } else if (res instanceof Integer) {
            super.setContentView((Integer) res);
        }
    }

    public abstract P createPresenter();

    /** The layout id, or the View, of the screen. */
    public abstract Object getLayoutResource();

    protected abstract void initView();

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
