/*
 * Loading page for status 6 that drives a DataLoadManager loading indicator inside rlLoadingPage.
 * initView creates the DataLoadEntity that showView, hideView and setBackground all use, so those
 * calls need initView to have run first.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

public class LoadingPageView extends BaseGeneralPage {

    private DataLoadEntity mDataLoadEntity;

    public LoadingPageView(Context context) {
        super(context);
        setStatus(6);
    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        // A null config leaves the background untouched; otherwise the config's loading background
        // is applied.
        if(config == null) {
            return this;
        }
        setBackground(config.getLoadingBackground());
        return this;
    }

    @Override
    protected void initView() {
        super.initView();
        // Created after super.initView, because rlLoadingPage must already be assigned for its id
        // to be read here.
        mDataLoadEntity = new DataLoadEntity(rlLoadingPage.getId(), 1);
        mDataLoadEntity.setOverrideBackgroundColor();
        mDataLoadEntity.setShowLoadingBackground(false);
    }

    public void setBackground(int resID) {
        mDataLoadEntity.setOverrideBackgroundColor(resID);
    }

    @Override
    public void showView() {
        setVisibility(VISIBLE);
        DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), rlLoadingPage, mDataLoadEntity.beginLoading());
    }

    @Override
    public void hideView() {
        setVisibility(GONE);
        // Switches the entity to its success state after hiding, using ContextUtil's context
        // rather than this view's.
        DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), rlLoadingPage, mDataLoadEntity.webDataSuccess());
    }
}
