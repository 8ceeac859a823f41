/*
 * Builds a data-binding activity around a multi-state page: onCreate runs a fixed sequence of
 * hooks (parameters, base views, content inflation and view-model creation, base observers,
 * subclass observers, listeners, data) that subclasses override to plug in. The page-state layout,
 * found by the id a subclass returns, holds the content binding and switches among loading, empty,
 * content and error views. The view model drives it through a map of state fields published on
 * pageStateObservable. A toolbar found by id gets a back click handler and an optional title, and
 * each show method does nothing when no page-state layout was found.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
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

/**
 * Activity基类 ViewModel丰富版 带多状态页面管理功能的MVVM Activity
 *
 */

public abstract class CtMVVMPageActivity<V extends ViewDataBinding, VM extends CtMVVMPageViewModel> extends CtBaseMVVMActivity<V, VM> implements CtIPageView {
    /**
     * 布局管理view
     */
    protected CtPageStateLayout pageStateLayout;
    /**
     * Same object as pageStateLayout, held through the state-change interface that the show
     * methods call.
     */
    protected CtPageStateChange iPageStateChange;

    /**
     * Root of mBinding, set in onCreate before any hook that needs it.
     */
    private ViewGroup rootView;

    /**
     * ViewModel id
     */
    protected int viewModelId;

    /**
     * activity导航栏相关
     */
    protected View barLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParamsByBase();
        // The binding's root is cast to ViewGroup; the content view is later inflated against it.
        rootView = (ViewGroup) mBinding.getRoot();
        // Runs before initViewDataBinding assigns mViewModel from createViewModel.
        initViewByBase(rootView);
        initViewDataBinding();
        // Base observers attach after the view model is set, and before the subclass adds its own.
        initBaseUIChangeObservable();
        initViewObservable();
        initListenerByBase(rootView);
        initDataByBase();
    }

    /**
     * 多状态页面的通用布局
     */
    @Override
    protected int getActivityLayoutId() {

        // Default layout holding the page-state container; subclasses name the container's id
        // through getPageStateLayoutId.
        return R.layout.ct_fragment_general_page;
    }

    /**
     * 对基类的Activity中的参数进行初始化，该方法会在onCreate方法中调用。
     */
    protected void initParamsByBase() {
    }

    /**
     * 对基类中的View进行相应的处理，该方法会在onCreate方法中调用。
     */
    protected void initViewByBase(View rootView) {
        //多状态页面
        initPageStateView(rootView);
        initBarLayout(rootView);
    }

    /**
     * 实例化布局管理view
     *
     * @param rootView
     */
    protected void initPageStateView(View rootView) {
        int pageStateLayoutid = getPageStateLayoutId();
        if (pageStateLayoutid > 0) {
            View pageStateView = rootView.findViewById(pageStateLayoutid);
            if (pageStateView instanceof CtPageStateLayout) {
                pageStateLayout = (CtPageStateLayout) pageStateView;
                iPageStateChange = pageStateLayout;
                // Reached only when the id resolves to a CtPageStateLayout; otherwise
                // pageStateLayout and iPageStateChange stay null.
                pageStateLayout.attachToActivity(this);
            }
        }
    }

    protected void initBarLayout(View rootView) {
        int barLayoutId = getBarLayoutId();
        if (barLayoutId > 0) {
            barLayout = rootView.findViewById(barLayoutId);
            // A bar id that finds no view ends the bar setup quietly.
            if (barLayout == null) {
                return;
            }

            int backIconId = getBackIconId();
            int barTitleId = getToolBarTitleTextViewId();
            final String barTitle = getToolBarTitle();

            if (backIconId > 0) {
                // The click closes the page through onBackPressed and then reports the click to
                // the analytics helper.
                barLayout.findViewById(backIconId).setOnClickListener(v -> {
                    onBackPressed();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            // The title is set only for a positive id, a non-empty title and a TextView target;
            // otherwise the layout's own text stays.
            if (barTitleId > 0 && !TextUtils.isEmpty(barTitle)) {
                View textView = barLayout.findViewById(barTitleId);
                if (textView instanceof TextView) {
                    ((TextView) textView).setText(barTitle);
                }
            }
        }


    }

    /**
     * 对基类的Activity中相应的view进行监听事件的处理，该方法会在onCreate方法中调用。
     */
    protected void initListenerByBase(View rootView) {

    }

    /**
     * 加载Activity的数据，该方法会在onCreate方法中调用。
     */
    protected void initDataByBase() {
    }

    /**
     * 初始化DataBinding binding.setVariable()等操作
     */
    private void initViewDataBinding() {
        //实例化填充当前页面的子布局
        if (getContentLayoutId() > 0) {
            // Inflated with rootView as parent but not attached, so layout params come from
            // rootView before the view is placed in the container.
            ViewDataBinding contentBinding = DataBindingUtil.inflate(getLayoutInflater(),
                    getContentLayoutId(), rootView, false);
            // The content goes into the page-state layout through setContentView when the
            // container is one, is added as a plain child of any other ViewGroup, and is not added
            // at all if no view is found.
            View parentView = rootView.findViewById(getPageStateLayoutId());
            if (parentView instanceof CtPageStateLayout) {
                ((CtPageStateLayout) parentView).setContentView((ViewGroup) contentBinding.getRoot());
            } else if (parentView instanceof ViewGroup) {
                ((ViewGroup) parentView).addView(contentBinding.getRoot());
            }
        }
        //实例化viewModel 初始化ViewModel 设置DataBinding
        mViewModel = createViewModel();
        // Subclass setup on the new view model runs before it is handed to the binding.
        initViewModel();
        viewModelId = getVariableId();
        if (mBinding != null) {
            mBinding.setVariable(viewModelId, mViewModel);
        }
    }

    /**
     * ViewModel 对象的实例化
     */
    @Override
    protected VM createViewModel() {
        // The provider is scoped to this activity, so the same view model instance is returned for
        // this activity's ViewModelStore.
        return ViewModelProviders.of(this, getViewModelFactory()).get(getViewModelClass());
    }

    protected void initViewModel(){}

    /**
     * 对基类ViewModel中ui改变的observer进行实例化，该方法会在onCreate方法中调用。
     */
    protected void initBaseUIChangeObservable() {
        // The view model sends a map keyed by PageViewModelParameterField; missing or non-Integer
        // values fall back to defaults below.
        mViewModel.getPageUiChangeLiveData().pageStateObservable.observe(this, map -> {
            if (map == null) {
                return;
            }
            Object stateObj = map.get(CtMVVMPageViewModel.PageViewModelParameterField.STATE);
            Object errorObj = map.get(CtMVVMPageViewModel.PageViewModelParameterField.ERROR);
            Object loadStyym = map.get(CtMVVMPageViewModel.PageViewModelParameterField.LOADSTYLE);
            Object loadTypeObj = map.get(CtMVVMPageViewModel.PageViewModelParameterField.LOADTYPE);
            // A missing or non-Integer state stays 0, which matches no case and changes nothing.
            int state = 0;
            if (stateObj instanceof Integer) {
                state = (Integer) stateObj;
            }
            // 1: 内容, 2: 加载中, 3: 空页, 4: 错误
            switch (state) {
                case 2:
                    // Example: a map with state 2 and no style or type calls showLoading(1, 1).
                    int loadStyle = 1;
                    if (loadStyym instanceof Integer) {
                        loadStyle = (Integer) loadStyym;
                    }
                    int loadType = 1;
                    if (loadTypeObj instanceof Integer) {
                        loadType = (Integer) loadTypeObj;
                    }
                    showLoading(loadStyle, loadType);
                    break;
                case 3:
                    showEmpty();
                    break;
                case 1:
                    showContent();
                    break;
                case 4:
                    // An error state without a CtPageError value leaves the page as it is.
                    if (errorObj instanceof CtPageError) {
                        showError((CtPageError) errorObj);
                    }
                    break;
            }
        });
    }

    /**
     * 子类初始化自身的observer
     */
    protected abstract void initViewObservable();

    public void startActivity(Class<?> activityName, Bundle bundle) {
        Intent intent = new Intent(this, activityName);
        // Extras are added only for a non-null bundle; the target is started by an explicit intent
        // from this activity.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 显示加载页状态-布局文件
     */
    @Override
    public void showLoading(int loadState, int loadType) {
        if (iPageStateChange != null) {
            iPageStateChange.showLoading(loadState, loadType);
        }
    }

    /**
     * 显示空页状态-布局文件
     */
    @Override
    public void showEmpty() {
        if (iPageStateChange != null) {
            iPageStateChange.showEmpty();
        }
    }

    /**
     * 显示内容页状态-布局文件
     */
    @Override
    public void showContent() {
        if (iPageStateChange != null) {
            iPageStateChange.showContent();
        }
    }

    /**
     * 显示错误页状态-布局文件
     */
    @Override
    public void showError(CtPageError error) {
        if (iPageStateChange != null) {
            iPageStateChange.showError(error);
        }
    }


    /**
     * 设置多状态页面布局id
     *
     * @return
     */
    protected abstract int getPageStateLayoutId();

    /**
     * 当前页面的子布局
     *
     * @return 为0则不进行DataBinding实例化子布局操作
     */
    protected int getContentLayoutId() {
        return 0;
    }

    /**
     * 通过 ViewModelProvider 返回一个 Factory
     * 返回null 表示使用默认的工厂
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        return null;
    }

    /**
     * * 返回 ViewModel 对象的 Class
     */
    public abstract Class<VM> getViewModelClass();

    /**
     * 返回布局资源中绑定的variable 变量的id [例：BR.viewModel]
     */
    public int getVariableId() {
        return 0;
    }

    protected int getDefaultPageLoadingStyle() {
        // Style 1 is also the fallback the state observer uses when the map carries no style.
        return 1;
    }

    /**
     * 返回 toolbar 的ID
     */
    protected int getBarLayoutId() {
        // 0 skips toolbar setup entirely, including the back click handler.
        return 0;
    }

    /**
     * 返回 toolbar 的 返回按钮的ID
     *
     * @return 资源
     */
    protected int getBackIconId() {
        return 0;
    }

    /**
     * 返回 toolbar 的 标题的ID
     *
     * @return 资源
     */
    protected int getToolBarTitleTextViewId() {
        return 0;
    }

    /**
     * 支持子类复写toolbar的标题
     *
     * @return
     */
    protected String getToolBarTitle() {
        return "";
    }

}
