/*
 * Base activity that builds a page from a shared outer layout, a state layout that switches
 * between content, loading, empty and error views, an optional toolbar and a data-bound view
 * model. onCreate fixes the order: parameters, state and toolbar views, content inflation with
 * view model creation and binding, the state observer, subclass observers, listeners, then the
 * first data request. The view model drives the state layout by posting maps into its page state
 * LiveData, which the observer here turns into the show methods below. Each show method does
 * nothing when no state layout was found.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.CtBaseMVVMActivity;
import com.evrirex.parentsmeeting.modules.creative.common.base.ui.CtIPageView;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtMVVMPageViewModel;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateChange;
import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageStateLayout;

import java.util.Map;

/**
 * 项目实际基类 可通用
 * 这里用泛型去解决编译时的多样性
 * VM viewmodel的封装
 */
//默认存在状态
public abstract class CtMVVMPageActivity<V extends ViewDataBinding, VM extends CtMVVMPageViewModel> extends CtBaseMVVMActivity<V, VM> implements CtIPageView {

    /**
     * Set only in initPageStateView when the id resolves to a CtPageStateLayout; it stays null
     * otherwise.
     */
    protected CtPageStateLayout pageStateLayout;//状态view
    /**
     * The same object as pageStateLayout, seen through the state-change interface; every show
     * method goes through it and skips the call when it is null.
     */
    protected CtPageStateChange iPageStateChange;//状态管理
    protected View barLayout;//头部工具栏

    /**
     * Data binding variable id that receives the view model; 0 unless getVariableId is overridden.
     */
    protected int viewModelId;//绑定ID和viewmodel

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParamsByBase();//基础页面初始化参数
        // mBinding must already be set by the superclass onCreate; its root is the outer layout in
        // which the state, toolbar and content views are looked up.
        rootView = (ViewGroup) mBinding.getRoot();
        initViewByBase(rootView);//基础页面状态view和头部工具view初始化
        initViewDataBinding();//子页面内容和绑定viewModel
        // Must follow initViewDataBinding, because it observes mViewModel, which is created there.
        initBaseUIChangeObservable();//设置页面状态改变监听
        initViewObservable();//子页面数据回调监听
        initListenerByBase(rootView);//基础页面点击监听
        initDataByBase();//基础页面请求数据
    }

    protected void initParamsByBase() {

    }

    protected void initListenerByBase(View rootView) {

    }

    protected void initViewByBase(View rootView) {
        initPageStateView(rootView);
        initBarLayout(rootView);
    }

    protected void initPageStateView(View rootView) {
        int stateLayoutId = getPageStateLayoutId();
        // A non-positive id means the page keeps no state view, and all state calls are then
        // skipped.
        if (stateLayoutId > 0) {
            View stateLayout = rootView.findViewById(stateLayoutId);
            if (stateLayout instanceof CtPageStateLayout) {
                pageStateLayout = (CtPageStateLayout) stateLayout;
                iPageStateChange = pageStateLayout;
                pageStateLayout.attachToActivity(this);
                // In the onCreate order this runs before initViewDataBinding creates the view
                // model, so the layout is handed over here only if mViewModel is already non-null
                // at this point.
                if (this.mViewModel != null) {
                    mViewModel.setCtPageStateLayout(pageStateLayout);
                }
            }
        }
    }

    protected void initBarLayout(View rootView) {
        int barLayoutId = getBarLayoutId();
        // The toolbar needs a positive id that is found in the root; otherwise the back and title
        // setup below is skipped entirely.
        if (barLayoutId > 0) {
            barLayout = rootView.findViewById(barLayoutId);
            if (barLayout == null) {
                return;
            }
            int backId = getBackIconId();
            int titleTextViewId = getToolBarTitleTextViewId();
            String toolBarTitle = getToolBarTitle();
            // The back view goes through onBackPressed, so overrides of it apply, and the click is
            // then reported to analytics tracking.
            if (backId > 0) {
                View backView = barLayout.findViewById(backId);
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            if (titleTextViewId > 0) {
                // The title is set only when both a title view id and a non-empty title are given,
                // and only if that view is a TextView.
                if (!TextUtils.isEmpty(toolBarTitle)) {
                    View title = barLayout.findViewById(titleTextViewId);
                    if (title instanceof TextView) {
                        ((TextView) title).setText(toolBarTitle);
                    }
                }
            }
        }
    }


    //初始化bing和viewModel
    private ViewGroup rootView;//初始化绑定的内容顶层根布局 用于取和全局布局公共的部位

    private void initViewDataBinding() {
        // With no content layout id nothing is inflated, but the view model is still created and
        // bound below.
        if (getContentLayoutId() > 0) {
            //初始化绑定
            ViewDataBinding tViewDataBinding = DataBindingUtil.inflate(getLayoutInflater(), getContentLayoutId(), rootView, false);
            //查找指定状态view
            View pageStateLayout = rootView.findViewById(getPageStateLayoutId());
            // The content is inflated without attaching to the root and then placed inside the
            // state view: as its content view if it is a CtPageStateLayout, or simply added if it
            // is a plain ViewGroup.
            if (pageStateLayout instanceof CtPageStateLayout) {
                ((CtPageStateLayout) pageStateLayout).setContentView((ViewGroup) tViewDataBinding.getRoot());
            } else if (pageStateLayout instanceof ViewGroup) {
                ((ViewGroup) pageStateLayout).addView(tViewDataBinding.getRoot());
            }
        }
        // Creation, then initViewModel, then binding, so subclasses can configure the view model
        // before it is bound.
        mViewModel = createViewModel();
        initViewModel();
        viewModelId = getVariableId();
        if (mBinding != null) {
            // The view model is bound to the outer binding under viewModelId, not to the inflated
            // content binding.
            mBinding.setVariable(viewModelId, mViewModel);//绑定viewmodel
        }
    }

    @Override
    protected VM createViewModel() {
        // A null factory from getViewModelFactory makes the provider use its default application
        // factory; the provider keeps one instance per activity scope, so it survives
        // configuration changes.
        return ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    public int getVariableId() {
        return 0;
    }

    protected void initViewModel() {

    }

    //设置页面状态改变监听
    protected void initBaseUIChangeObservable() {
        mViewModel.getPageUiChangeLiveData().pageStateObservable.observe(this, new Observer<Map<String, Object>>() {
            @Override
            public void onChanged(Map<String, Object> stringObjectMap) {
                // A null map is ignored; a missing or non-Integer state becomes 0, which matches
                // no case, so the page state stays as it is.
                if (stringObjectMap == null) {
                    return;
                }
                Object state = stringObjectMap.get(CtMVVMPageViewModel.PageViewModelParameterField.STATE);
                Object error = stringObjectMap.get(CtMVVMPageViewModel.PageViewModelParameterField.ERROR);
                Object loadStyle = stringObjectMap.get(CtMVVMPageViewModel.PageViewModelParameterField.LOADSTYLE);
                Object loadType = stringObjectMap.get(CtMVVMPageViewModel.PageViewModelParameterField.LOADTYPE);
                int ste = 0;
                if (state instanceof Integer) {
                    ste = (int) state;
                }
                // 1 内容, 2 加载中, 3 空, 4 错误
                switch (ste) {
                    case 1:
                        showContent();
                        break;
                    case 2:
                        // Loading style and type each fall back to 1 when the map lacks them or
                        // holds a non-Integer.
                        int mLoadStyle = 1;
                        int mLoadType = 1;
                        if (loadStyle instanceof Integer) {
                            mLoadStyle = (int) loadStyle;
                        }
                        if (loadType instanceof Integer) {
                            mLoadType = (int) loadType;
                        }
                        showLoading(mLoadStyle, mLoadType);
                        break;
                    case 3:
                        showEmpty();
                        break;
                    case 4:
                        // An error state without a CtPageError object changes nothing.
                        if (error instanceof CtPageError) {
                            showError((CtPageError) error);
                        }
                        break;
                }
            }
        });
    }

    //vm必定是CtMVVMPageViewModel实现类
    public abstract Class<VM> getViewModelClass();

    //初始化数据回调
    protected abstract void initViewObservable();

    protected abstract int getPageStateLayoutId();

    protected int getBarLayoutId() {
        return 0;
    }

    protected int getToolBarTitleTextViewId() {
        return 0;
    }

    protected String getToolBarTitle() {
        return "";
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected int getBackIconId() {
        return 0;
    }

    /**
     * Loading style that the load activity passes with every request; 1 unless overridden.
     */
    protected int getDefaultPageLoadingStyle() {
        return 1;
    }

    protected void initDataByBase() {

    }

    @Override
    protected int getActivityLayoutId() {
        // Every page uses this outer layout unless a subclass overrides it; the state, toolbar and
        // content ids are looked up inside it.
        return R.layout.ct_fragment_general_page;
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void showLoading(int loadStyle, int loadType) {
        if (iPageStateChange != null) {
            iPageStateChange.showLoading(loadStyle, loadType);
        }
    }

    @Override
    public void showEmpty() {
        if (iPageStateChange != null) {
            iPageStateChange.showEmpty();
        }
    }

    @Override
    public void showContent() {
        if (iPageStateChange != null) {
            iPageStateChange.showContent();
        }
    }

    @Override
    public void showError(CtPageError error) {
        if (iPageStateChange != null) {
            iPageStateChange.showError(error);
        }
    }

}
