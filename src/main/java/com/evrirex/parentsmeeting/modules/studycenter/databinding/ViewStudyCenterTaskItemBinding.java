/*
 * Gives typed access to a RelativeLayout and a RecyclerView in the view_study_center_task_item
 * layout. The inflate overloads build a new view tree from that layout, and the bind overloads
 * wrap an existing root of it. Overloads without a component argument take the DataBindingUtil
 * default component and forward to deprecated overloads. Those call ViewDataBinding and cast the
 * result to this type. A subclass supplies both views through the protected constructor, and the
 * references stay fixed after that.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of view_study_center_task_item. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ViewStudyCenterTaskItemBinding extends ViewDataBinding {

    /**
     * The two views must be passed in this order, RelativeLayout first and RecyclerView second,
     * since each is stored directly into its final field.
     */
    protected ViewStudyCenterTaskItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlStandard
        , androidx.recyclerview.widget.RecyclerView rvOther
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlStandard = rlStandard;
        this.rvOther = rvOther;
    }
    /**
     * Non-null once constructed; the subclass supplies it from the layout.
     */
    @NonNull
    public final android.widget.RelativeLayout rlStandard;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvOther;
    @NonNull
    public static ViewStudyCenterTaskItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the DataBindingUtil default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewStudyCenterTaskItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is false, root only lends layout parameters and the view is not added
        // to it.
        return (ViewStudyCenterTaskItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_study_center_task_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewStudyCenterTaskItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewStudyCenterTaskItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the caller must add the returned root itself.
        return (ViewStudyCenterTaskItemBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_study_center_task_item, null, false, bindingComponent);
    }
    @NonNull
    public static ViewStudyCenterTaskItemBinding bind(@NonNull android.view.View view) {
        // Binds an already inflated view instead of creating one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewStudyCenterTaskItemBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be a root of view_study_center_task_item for the cast to this type to hold.
        return (ViewStudyCenterTaskItemBinding)bind(bindingComponent, view, R.layout.view_study_center_task_item);
    }
}
