/*
 * Binds the item_study_center_task_live_video layout, which exposes no child views, so the type
 * only provides ways to create or attach a binding. The inflate overloads create a new view tree
 * from that layout, and the bind overloads wrap a view already inflated from it. Each overload
 * without a component argument fetches the DataBindingUtil default component and calls the
 * matching deprecated overload, which asks ViewDataBinding for the binding and casts it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of item_study_center_task_live_video. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ItemStudyCenterTaskLiveVideoBinding extends ViewDataBinding {

    /**
     * Takes no view arguments, since this layout exposes no child views; only the base-class
     * values are forwarded.
     */
    protected ItemStudyCenterTaskLiveVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ItemStudyCenterTaskLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form with the DataBindingUtil default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemStudyCenterTaskLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // attachToRoot true adds the new view to root; false uses root only for layout parameters.
        return (ItemStudyCenterTaskLiveVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_study_center_task_live_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemStudyCenterTaskLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemStudyCenterTaskLiveVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Null parent and false give a root view with no parent.
        return (ItemStudyCenterTaskLiveVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_study_center_task_live_video, null, false, bindingComponent);
    }
    @NonNull
    public static ItemStudyCenterTaskLiveVideoBinding bind(@NonNull android.view.View view) {
        // Attaches to an existing view; nothing is inflated.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemStudyCenterTaskLiveVideoBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be a root of item_study_center_task_live_video for this cast to succeed.
        return (ItemStudyCenterTaskLiveVideoBinding)bind(bindingComponent, view, R.layout.item_study_center_task_live_video);
    }
}
