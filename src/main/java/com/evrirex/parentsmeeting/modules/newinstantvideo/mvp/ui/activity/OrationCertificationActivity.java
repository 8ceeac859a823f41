/*
 * Sets up a certification-share screen on OratorActivity by returning the
 * orator_layout_certification_share layout and a new OrationLocalVideoPresenter, with nothing done
 * in initView.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.contract.OrationLocalVideoContract;
import com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter.OrationLocalVideoPresenter;

public class OrationCertificationActivity extends OratorActivity<OrationLocalVideoContract.View, OrationLocalVideoPresenter> implements OrationLocalVideoContract.View {

    @Override
    public Object getLayoutResource() {
        return R.layout.orator_layout_certification_share;
    }

    @Override
    public OrationLocalVideoPresenter createPresenter() {
        return new OrationLocalVideoPresenter();
    }

    /**
     * Left empty, so this class adds no view setup of its own.
     */
    @Override
    protected void initView() {

    }
}
