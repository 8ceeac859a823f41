package com.evrirex.parentsmeeting.modules.creative.common.base.ui;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtBaseViewModel;

public abstract class CtBaseMVVMActivity<V extends ViewDataBinding, VM extends CtBaseViewModel>
        extends XesBaseActivity {

    // View层的DataBinding对象
    protected V mBinding;

    // View层的ViewModel对象
    protected VM mViewModel;

    public CtBaseMVVMActivity() {
        // remove all log of method invoking
        logger.setLogMethod(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding runs after super.onCreate, so the base activity is set up before the content
        // view is set.
        initDataBindingWhenCreate();
    }

    private void initDataBindingWhenCreate() {

        // If setContentView throws, the exception is only printed. mBinding stays null and the
        // view model is still created.
        try {
            // bind Activity and layout(get the DataBinding object)
            mBinding = DataBindingUtil.setContentView(this, getActivityLayoutId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // join the View and ViewModel
        mViewModel = createViewModel();
    }

    /**
     * Returns null before onCreate has run.
     */
    public VM getmViewModel() {
        return mViewModel;
    }

    /**
     * 获取当前 Activity 对应的 layout id
     * @return
     */
    protected abstract int getActivityLayoutId();

    /**
     * 创建 VM 的实例对象
     * 不是一次性赋值，准确说不算属性
     * 故，定义为抽象方法
     */
    protected abstract VM createViewModel();

    @Override
    protected void onDestroy() {
        // The null check covers a binding that failed in onCreate.
        super.onDestroy();

        // unbind the View and ViewModel
        if (mBinding != null) {
            mBinding.unbind();
        }
    }
}
