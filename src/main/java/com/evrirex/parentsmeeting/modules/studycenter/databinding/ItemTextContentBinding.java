/*
 * Gives typed access to the single TextView of the item_text_content layout. The inflate overloads
 * build a new view tree from that layout, and the bind overloads wrap a root already inflated from
 * it. Overloads without a component argument use the DataBindingUtil default component and forward
 * to deprecated overloads that call ViewDataBinding and cast the result to this type.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of item_text_content. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ItemTextContentBinding extends ViewDataBinding {

    /**
     * The subclass passes the TextView found in the layout, which is stored as the final
     * reference.
     */
    protected ItemTextContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvCourseHasDel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCourseHasDel = tvCourseHasDel;
    }
    /**
     * Non-null after construction, since the subclass casts it from the bindings array.
     */
    @NonNull
    public final android.widget.TextView tvCourseHasDel;
    @NonNull
    public static ItemTextContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Forwards with the DataBindingUtil default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTextContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false the view is not added to root; root only supplies layout
        // parameters.
        return (ItemTextContentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_text_content, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemTextContentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTextContentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates without a parent, so the returned root is detached.
        return (ItemTextContentBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_text_content, null, false, bindingComponent);
    }
    @NonNull
    public static ItemTextContentBinding bind(@NonNull android.view.View view) {
        // Wraps an existing view rather than inflating.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemTextContentBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be a root of item_text_content for the cast to hold.
        return (ItemTextContentBinding)bind(bindingComponent, view, R.layout.item_text_content);
    }
}
