/*
 * Entry points that inflate activity_study_room_list2, or attach to a view already inflated from
 * it, and return the binding typed as this class.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of activity_study_room_list2. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityStudyRoomList2Binding extends ViewDataBinding {

    /**
     * The local field count goes straight to ViewDataBinding; this class declares no view fields.
     */
    protected ActivityStudyRoomList2Binding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
    @NonNull
    public static ActivityStudyRoomList2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app's default binding component; attachToRoot has the usual inflater meaning
        // and adds the result to root when true.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomList2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds because inflateInternal builds the binding for this exact layout id.
        return (ActivityStudyRoomList2Binding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_room_list2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStudyRoomList2Binding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Without a parent the view is inflated detached, as the null root and the false argument
        // in the next overload show.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomList2Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (ActivityStudyRoomList2Binding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_room_list2, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityStudyRoomList2Binding bind(@NonNull android.view.View view) {
        // For a view inflated elsewhere; the layout id passed to bind ties that view to this
        // layout's binding.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomList2Binding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (ActivityStudyRoomList2Binding)bind(bindingComponent, view, R.layout.activity_study_room_list2);
    }
}
