/*
 * Fragment version of the same data-binding base: onCreateView inflates the layout from onLayout,
 * creates the view model, attaches the retry click to the onLoad view, runs initViews, initClicks
 * and initOthers in that order, and returns the binding's root. onAttach stores the host in
 * mActivity when the context is an Activity, so the field is already set in every hook called from
 * onCreateView.
 */
package com.evrirex.contentcommon.comment.dialog.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

/**
 * 数据绑定 Fragment 的基类：绑定布局、创建 ViewModel，然后依次初始化视图、点击和其它。
 * 点击加载视图（onLoad 返回的视图）时调用 erorRequst 重新请求。
 */
public abstract class MVVMBaseFragment<VM extends ViewModel, B extends ViewDataBinding> extends Fragment {

    protected B mBinding;
    protected VM mViewModel;
    protected Activity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        mBinding = DataBindingUtil.inflate(inflater, onLayout(), container, false);
        // LiveData used in the layout is observed against the fragment's own lifecycle.
        mBinding.setLifecycleOwner(this);
        mViewModel = creatViewModel();
        View loadView = onLoad();
        if (loadView != null) {
            loadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    erorRequst();
                }
            });
        }
        initViews();
        initClicks();
        initOthers();
        return mBinding.getRoot();
    }

    protected abstract int onLayout();

    protected abstract View onLoad();

    protected abstract VM creatViewModel();

    protected abstract void initViews();

    protected abstract void initClicks();

    protected abstract void initOthers();

    protected abstract void erorRequst();
}
