/*
 * Typed binding for view_filter_course_mall that exposes its RecyclerView as rvContainer. The view
 * comes from the subclass, which finds it in the inflated tree and passes it to the constructor.
 * The plain inflate and bind overloads fetch DataBindingUtil's default component and forward to
 * the deprecated ones. Those pass the layout id to ViewDataBinding and cast the result to this
 * type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * Holds the views of view_filter_course_mall. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ViewFilterCourseMallBinding extends ViewDataBinding {

    /**
     * rvContainer is the only view argument; ViewFilterCourseMallBindingImpl passes it from slot 1
     * of its mapped array.
     */
    protected ViewFilterCourseMallBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvContainer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvContainer = rvContainer;
    }
    /**
     * Always the same RecyclerView for the life of the binding; nothing here sets an adapter or
     * layout manager on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContainer;
    @NonNull
    public static ViewFilterCourseMallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseMallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root may be null, in which case attachToRoot is ignored and the view comes back without
        // a parent.
        return (ViewFilterCourseMallBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_filter_course_mall, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ViewFilterCourseMallBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseMallBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Acts like a null parent with attachToRoot false, so the XML root's layout_* attributes
        // are dropped and the view is returned detached.
        return (ViewFilterCourseMallBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.view_filter_course_mall, null, false, bindingComponent);
    }
    @NonNull
    public static ViewFilterCourseMallBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ViewFilterCourseMallBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be the root of an inflated view_filter_course_mall layout, because the lookup
        // uses this layout id and the result is cast to this type.
        return (ViewFilterCourseMallBinding)bind(bindingComponent, view, R.layout.view_filter_course_mall);
    }
}
