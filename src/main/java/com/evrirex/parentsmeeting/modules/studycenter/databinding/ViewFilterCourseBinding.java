/*
 * Gives typed access to the RecyclerView of the view_filter_course layout. The inflate overloads
 * build a new view tree from that layout, and the bind overloads wrap an existing root of it. Each
 * overload without a component argument fetches the DataBindingUtil default component and forwards
 * to a deprecated overload. That overload asks ViewDataBinding for the binding and casts it to
 * this type.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of view_filter_course. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ViewFilterCourseBinding extends ViewDataBinding {

    /**
     * Stores the RecyclerView passed by the subclass; the reference is final after this.
     */
    protected ViewFilterCourseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvContainer = rvContainer;
    }
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContainer;
    @NonNull
    public static ViewFilterCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the DataBindingUtil default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the inflated view to root; false uses root only for layout
        // parameters.
        return (ViewFilterCourseBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_filter_course, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewFilterCourseBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false return a detached root view.
        return (ViewFilterCourseBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_filter_course, null, false, bindingComponent);
    }
    @NonNull
    public static ViewFilterCourseBinding bind(@NonNull android.view.View view) {
        // No inflation: wraps a view that already exists.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be a root inflated from view_filter_course for this cast to succeed.
        return (ViewFilterCourseBinding)bind(bindingComponent, view, R.layout.view_filter_course);
    }
}
