/*
 * Gives typed access to eight views of activity_unfinished_task_layout, including a
 * SmartRefreshLayout, a RecyclerView, two RelativeLayouts, two TextViews and two views held only
 * as plain View. An instance comes from an inflate method, which builds the view tree, or from
 * bind, which wraps an existing root of that layout. Each public overload without a component
 * argument supplies the DataBindingUtil default component and forwards to a deprecated overload.
 * That overload calls ViewDataBinding and casts the result. The subclass passes every view through
 * the protected constructor, and the references never change afterwards.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of activity_unfinished_task_layout. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityUnfinishedTaskLayoutBinding extends ViewDataBinding {

    /**
     * Parameter order fixes which view lands in which field, so a subclass must pass views in
     * exactly this order.
     */
    protected ActivityUnfinishedTaskLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View llEmpty
        , android.view.View llFilterContainer
        , com.evrirex.ui.smartrefresh.SmartRefreshLayout pullRefresh
        , android.widget.RelativeLayout rlBack
        , android.widget.TextView rlGroup
        , android.widget.RelativeLayout rlLoading
        , androidx.recyclerview.widget.RecyclerView rvTaskList
        , android.widget.TextView tvTaskTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llEmpty = llEmpty;
        this.llFilterContainer = llFilterContainer;
        this.pullRefresh = pullRefresh;
        this.rlBack = rlBack;
        this.rlGroup = rlGroup;
        this.rlLoading = rlLoading;
        this.rvTaskList = rvTaskList;
        this.tvTaskTitle = tvTaskTitle;
    }
    /**
     * Typed only as View, so layout-specific methods need a cast by the caller.
     */
    @NonNull
    public final android.view.View llEmpty;
    @NonNull
    public final android.view.View llFilterContainer;
    @NonNull
    public final com.evrirex.ui.smartrefresh.SmartRefreshLayout pullRefresh;
    @NonNull
    public final android.widget.RelativeLayout rlBack;
    /**
     * Declared as TextView; the name is kept as it appears in the layout ids.
     */
    @NonNull
    public final android.widget.TextView rlGroup;
    @NonNull
    public final android.widget.RelativeLayout rlLoading;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTaskList;
    @NonNull
    public final android.widget.TextView tvTaskTitle;
    @NonNull
    public static ActivityUnfinishedTaskLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUnfinishedTaskLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root or root only provides
        // layout parameters.
        return (ActivityUnfinishedTaskLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_unfinished_task_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityUnfinishedTaskLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUnfinishedTaskLayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached root view.
        return (ActivityUnfinishedTaskLayoutBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_unfinished_task_layout, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityUnfinishedTaskLayoutBinding bind(@NonNull android.view.View view) {
        // Wraps an already inflated view instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityUnfinishedTaskLayoutBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must come from activity_unfinished_task_layout for the cast to this type to hold.
        return (ActivityUnfinishedTaskLayoutBinding)bind(bindingComponent, view, R.layout.activity_unfinished_task_layout);
    }
}
