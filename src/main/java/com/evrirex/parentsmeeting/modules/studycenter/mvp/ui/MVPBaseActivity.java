/*
 * Base activity that asks the subclass for a presenter, attaches itself to it in onCreate and
 * detaches in onDestroy. It also drives a DataLoadEntity through DataLoadManager to show the
 * loading, success and error states. Subclasses choose the loading container with getRootLoadingId
 * and refetch data in reload.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui;

import android.os.Bundle;

import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.lib.framework.UIData;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.BasePresenter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;

public abstract class MVPBaseActivity<V, T extends BasePresenter> extends XrsBaseFragmentActivity {

    protected String referPage;
    protected T mPresenter;
    protected DataLoadEntity mDataLoadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holds the simple name of the runtime subclass, not of this base class.
        referPage = this.getClass().getSimpleName();
        // createPresenter may return null, and the attach and detach calls are then skipped.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // getRootLoadingId is called during super.onCreate, so an override must not rely on state
        // that the subclass sets later in its own onCreate.
        mDataLoadEntity = new DataLoadEntity(getRootLoadingId(), 1);
    }

    protected abstract T createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * Default container id 0 is passed to DataLoadEntity.
     */
    protected int getRootLoadingId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    /**
     * 开始加载
     */
    protected void startLoading() {
        if (mDataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.beginLoading());
        }
    }

    /**
     * 停止加载
     */
    protected void stopLoading() {
        if (mDataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.webDataSuccess());
        }
    }

    /**
     * 加载失败
     *
     * @param errorMsg
     */
    protected void webError(String errorMsg) {
        if (mDataLoadEntity != null) {
            // The retry action shows the loading state before calling reload, so an override of
            // reload only has to fetch the data.
            mDataLoadEntity.setRunableRefresh(new Runnable() {
                @Override
                public void run() {
                    startLoading();
                    reload();
                }
            });
            DataLoadManager.newInstance().loadDataStyle(this, mDataLoadEntity.webDataError(errorMsg));
        }
    }

    /**
     * 重新加载(点击重试的回调)
     */
    protected void reload() {

    }

}
