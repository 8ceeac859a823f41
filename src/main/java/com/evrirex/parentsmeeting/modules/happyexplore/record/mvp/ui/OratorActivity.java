/*
 * Base activity that pairs each screen with an OratorPresenter and fixes the setup order in
 * onCreate: status-bar hook, content from getLayoutResource, presenter creation and attach, intent
 * parameters, status-bar color, then initView and initData. Because of this order, initView can
 * already find views and call the presenter. Subclasses supply the presenter, the layout and the
 * view setup, and onDestroy detaches the presenter before the base teardown runs.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.framework.UIData;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.paramentity.OratorParams;
import com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.presenter.OratorPresenter;
import com.evrirex.parentsmeeting.modules.happyexplore.record.utils.Constants;

public abstract class OratorActivity<V, P extends OratorPresenter<V>> extends XesBaseActivity {

    protected P mPresenter;

    /**
     * Static, so every subclass and instance shares it; each onCreate overwrites it with the
     * newest intent's extra, or with null when that extra is missing.
     */
    protected static OratorParams oratorParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        setStatusBar();
        setContentLayout(getLayoutResource());
        mPresenter = createPresenter();
        // The cast is unchecked, so a subclass that does not implement V does not fail here but
        // only later, when the presenter uses the view as V; createPresenter must also not return
        // null.
        mPresenter.attachView((V) this);
        initIntentData();
        XesBarUtils.setColor(this, getResources().getColor(R.color.ORATOR_COLOR_FFF9D486));
        initView();
        initData(savedInstanceState);
    }

    protected void initIntentData() {
        Intent intent = getIntent();
        oratorParams = (OratorParams) intent.getSerializableExtra(Constants.ORATOR_ARGS_COMMON_PARAM);//获取传递的公共参数
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    protected void setStatusBar() {

    }

    /**
     * Accepts either a View or an Integer layout id; any other value, null included, sets no
     * content at all.
     */
    private void setContentLayout(Object res) {
        if (res instanceof View) {
            super.setContentView((View) res);
        } else if (res instanceof Integer) {
            super.setContentView((Integer) res);
        }
    }

    public abstract P createPresenter();

    // 子类返回布局 id 或者 View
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
