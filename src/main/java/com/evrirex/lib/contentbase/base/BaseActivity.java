package com.evrirex.lib.contentbase.base;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.evrirex.lib.contentbase.utils.ClassUtil;

/**
 * A page built on a data-bound layout and a view model: setting the layout binds it
 * ({@link #bindingView}), makes the view model named by the first type argument
 * ({@link #viewModel}), then runs {@link #initView()}, {@link #initData()} and
 * {@link #initListener()}.
 *
 * @param <VM> the page's view model
 * @param <SV> the layout's binding
 */
public abstract class BaseActivity<VM extends AndroidViewModel, SV extends ViewDataBinding> extends AppCompatActivity {

    protected VM viewModel;
    protected SV bindingView;

    @Override
    public void setContentView(int layoutResID) {
        bindingView = DataBindingUtil.inflate(getLayoutInflater(), layoutResID, null, false);
        if (bindingView == null) {
            // not a data-bound layout
            super.setContentView(layoutResID);
        } else {
            bindingView.setLifecycleOwner(this);
            View root = bindingView.getRoot();
            super.setContentView(root);
        }
        initViewModel();
        initView();
        initData();
        initListener();
    }

    private void initViewModel() {
        Class<VM> viewModelClass = ClassUtil.getViewModel(this);
        if (viewModelClass != null) {
            viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                    .get(viewModelClass);
        }
    }

    /**
     * @return this page
     */
    protected Activity getActivity() {
        return this;
    }

    /**
     * Finds the views and sets them up.
     */
    protected abstract void initView();

    /**
     * Loads the page's data (also called again from the page's views, e.g. a retry).
     */
    public abstract void initData();

    /**
     * Sets the views' listeners.
     */
    protected abstract void initListener();

    /**
     * @return the page's parameters for the page-view report; none by default
     */
    protected Object getPvBuryParams() {
        return null;
    }
}
