package com.evrirex.common.base;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A page with a ViewModel. In onCreate the ViewModel of the class named by the subclass's type
 * argument is created (kept across configuration changes), then startObserve() lets the page
 * register its observers.
 *
 * @param <VM> the ViewModel class
 */
public abstract class BaseVmActivity<VM extends BaseViewModel> extends XesBaseActivity {

    protected VM mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(getViewModelClass());
        startObserve();
    }

    public VM getmViewModel() {
        return mViewModel;
    }

    /** Registers the page's observers on the ViewModel. */
    public void startObserve() {
    }

    /**
     * The first type argument, walking up from the runtime class, that is a BaseViewModel class.
     */
    @SuppressWarnings("unchecked")
    private Class<VM> getViewModelClass() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BaseVmActivity.class) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) superType).getActualTypeArguments()) {
                    if (argument instanceof Class && BaseViewModel.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<VM>) argument;
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return (Class<VM>) BaseViewModel.class;
    }
}
