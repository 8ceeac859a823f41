/*
 * Base activity that sets a data-binding layout and then calls the subclass hooks in a fixed
 * order. onCreate binds the layout from onLayout, makes the activity the binding's lifecycle owner
 * so LiveData used in the layout updates, creates the view model, hooks the retry click onto the
 * onLoad view, and finally runs initViews, initClicks and initOthers.
 */
package com.evrirex.contentcommon.comment.dialog.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * 数据绑定页面的基类：绑定布局、创建 ViewModel，然后依次初始化视图、点击和其它。
 * 点击加载视图（onLoad 返回的视图）时调用 erorRequst 重新请求。
 */
public abstract class MVVMBaseActivity<VM extends ViewModel, B extends ViewDataBinding> extends AppCompatActivity {

    protected B mBinding;
    protected VM mViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mBinding is set before creatViewModel and the init hooks, so they can use it; mViewModel
        // is assigned only after creatViewModel returns, so creatViewModel itself cannot read it.
        mBinding = DataBindingUtil.setContentView(this, onLayout());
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
    }

    /**
     * @return 页面布局
     */
    protected abstract int onLayout();

    /**
     * @return 加载/出错时显示的视图，点击它重新请求；可为null
     */
    protected abstract View onLoad();

    protected abstract VM creatViewModel();

    protected abstract void initViews();

    protected abstract void initClicks();

    protected abstract void initOthers();

    /**
     * 请求出错后重新请求
     */
    protected abstract void erorRequst();
}
