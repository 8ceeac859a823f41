/*
 * Base screen that inflates a data-bound layout, decodes its request parameter from the intent's
 * JSON extra, builds the ViewModel named by the subclass's type arguments and redraws whenever
 * that ViewModel publishes. A request goes from requestData into the ViewModel's HTTP call, and
 * the result comes back through its data or error LiveData to the observers set in onCreate,
 * ending in fillData or the DataLoadView error view. Subclasses must extend this class directly
 * with concrete type arguments, because the param type and the ViewModel class are read from the
 * immediate generic superclass.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvvm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.lang.reflect.Type;

/**
 * D means response Data
 * VM means ViewModel
 * B means DataBinding
 * P means request Param
 */
public abstract class BaseVMActivity<B extends ViewDataBinding, VM extends BaseViewModel, P, D> extends XrsBaseFragmentActivity {
    /**
     * Built in onCreate from getLayout(), so subclasses can only use it after super.onCreate
     * returns.
     */
    protected B mDataBinding;
    protected VM mViewModel;
    /**
     * Decoded once from the intent and sent with every request, so it only changes if a subclass
     * changes it in one of the update hooks.
     */
    protected P mParam;

    /**
     * The caller passes the param already serialized as JSON; onCreate turns it back into P under
     * the same extra key.
     */
    public static void start(Context context, Class<?> targetClass, String param) {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("extrakey_jsonparam", param);
        context.startActivity(intent);
    }

    /**
     * Left empty because this class does its setup in onCreate.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayout() is called here, before the subclass's own onCreate code after super runs, so
        // it must not depend on state that code sets.
        mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayout(), null, false);
        setContentView(mDataBinding.getRoot());

        // type arguments of the concrete subclass: index 1 is the ViewModel, index 2 the request param
        Type paramType = VMHttpCallback.getSuperClassTypeParameter(getClass(), 2);
        mParam = JsonUtil.jsonToObject(getIntent().getStringExtra("extrakey_jsonparam"), paramType);

        // NewInstanceFactory creates the ViewModel directly without storing it, so each onCreate,
        // including after recreation, gets a fresh instance and a fresh request. The class needs a
        // public no-argument constructor.
        Class clazz = (Class) VMHttpCallback.getSuperClassTypeParameter(getClass(), 1);
        ViewModelProvider.NewInstanceFactory factory = new ViewModelProvider.NewInstanceFactory();
        mViewModel = (VM) factory.create(clazz);
        // Network failures and server errors both end up on the full-screen error view with the
        // message the ViewModel posted.
        mViewModel.getErrorStatus().observe(this, (Observer<String>) errorMsg -> getDataLoadView().setWebErrorTipResource(errorMsg).showErrorView());
        // Success hides the loading view and stops both refresh and load-more animations before
        // the subclass draws the result.
        mViewModel.getData().observe(this, (Observer<D>) d -> {
            getDataLoadView().hideLoadingView();
            if (getRefreshLayout() != null) {
                getRefreshLayout().finishRefresh();
                getRefreshLayout().finishLoadMore();
            }
            fillData(d);
        });
        getDataLoadView().setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the error view shows the full-screen loading view again.
                requestData(true);
            }
        });
        // The first load runs after both observers are attached, so a quick response is not lost.
        requestData(true);
        if (getRefreshLayout() != null) {
            getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The hook runs before the request so any change it makes to mParam is part of
                    // this request. A refresh skips the loading view because the refresh header is
                    // already showing.
                    updateParamOnRefresh();
                    requestData(false);
                }
            });
            getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    updateParamOnLoadMore();
                    requestData(false);
                }
            });
        }
    }

    /**
     * Null means the screen has no pull-to-refresh, and the refresh and load-more listeners are
     * never installed.
     */
    protected SmartRefreshLayout getRefreshLayout() {
        return null;
    }

    /**
     * isLoading is true only for the first load and retries. Refresh and load-more send the
     * request without the overlay.
     */
    private void requestData(boolean isLoading) {
        if (isLoading) {
            getDataLoadView().showLoadingView();
        }
        mViewModel.requestBaseData(mParam);
    }

    protected abstract int getLayout();

    protected abstract DataLoadView getDataLoadView();

    protected abstract void fillData(D d);

    protected void updateParamOnRefresh() {

    }

    protected void updateParamOnLoadMore() {

    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected UIData initUIData() {
        return null;
    }
}
