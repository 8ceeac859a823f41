/*
 * Hands out the typed binding for activity_cart_classschedule, either by inflating that layout or
 * by wrapping a view already inflated from it. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to the deprecated overloads that take one. Those
 * pass this layout's id to ViewDataBinding and cast whatever comes back to this abstract type, so
 * callers never deal with the concrete subclass.
 */
package com.evrirex.parentsmeeting.modules.xesmall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * Binding of activity_cart_classschedule; the layout has no views with ids, only the root.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityCartClassscheduleBinding extends ViewDataBinding {

    /**
     * The count goes to ViewDataBinding unchanged and sizes its table of observed fields;
     * ActivityCartClassscheduleBindingImpl passes 0.
     */
    protected ActivityCartClassscheduleBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityCartClassscheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCartClassscheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root may be null, in which case attachToRoot is ignored and the view comes back without
        // a parent.
        return (ActivityCartClassscheduleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_cart_classschedule, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityCartClassscheduleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCartClassscheduleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Acts like a null parent with attachToRoot false, so the XML root's layout_* attributes
        // are dropped and the view is returned detached.
        return (ActivityCartClassscheduleBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_cart_classschedule, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityCartClassscheduleBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityCartClassscheduleBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be the root of an inflated activity_cart_classschedule layout, because the
        // lookup is made with this layout id and the result is cast to this type.
        return (ActivityCartClassscheduleBinding)bind(bindingComponent, view, R.layout.activity_cart_classschedule);
    }
}
