/*
 * Exposes the five views of the item_live_back_point layout and holds the NoteDetailBean they
 * display. Static factories inflate that layout or wrap an existing view; the non-deprecated ones
 * supply DataBindingUtil's default component and delegate. Callers hand the bean in through
 * setData. Its concrete version stores mData and schedules a rebind that fills the views, and
 * getData returns whatever was last stored.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

@SuppressWarnings("unchecked")
public abstract class ItemLiveBackPointBinding extends ViewDataBinding {


    // views
    @NonNull
    public final com.evrirex.ui.widget.RatingBar llLiveBackPointScore;
    @NonNull
    public final android.widget.TextView tvLiveBackPointName;
    /**
     * Unlike the other four views, this text view gets no value from mData in the concrete
     * subclass.
     */
    @NonNull
    public final android.widget.TextView tvLiveBackPointRecommend;
    @NonNull
    public final android.widget.TextView tvLiveBackPointStatus;
    @NonNull
    public final android.widget.TextView tvLiveBackPointTime;
    // variables
    @Bindable
    @Nullable
    protected com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean mData;

    /**
     * Stores the views the subclass found. mData stays null until setData is called.
     */
    protected ItemLiveBackPointBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.evrirex.ui.widget.RatingBar llLiveBackPointScore
        , android.widget.TextView tvLiveBackPointName
        , android.widget.TextView tvLiveBackPointRecommend
        , android.widget.TextView tvLiveBackPointStatus
        , android.widget.TextView tvLiveBackPointTime
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llLiveBackPointScore = llLiveBackPointScore;
        this.tvLiveBackPointName = tvLiveBackPointName;
        this.tvLiveBackPointRecommend = tvLiveBackPointRecommend;
        this.tvLiveBackPointStatus = tvLiveBackPointStatus;
        this.tvLiveBackPointTime = tvLiveBackPointTime;
    }
    /**
     * Implemented by the subclass, which stores the bean, flags it dirty, notifies BR.data
     * observers and requests a rebind. Null is allowed and yields default values.
     */
    public abstract void setData(@Nullable com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean data);
    @Nullable
    public com.evrirex.parentsmeeting.modules.studycenter.mvvm.livebackpoint.LiveBackPointEntity.NoteDetailBean getData() {
        // Returns the last value passed to setData, or null before any call.
        return mData;
    }
    @NonNull
    public static ItemLiveBackPointBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLiveBackPointBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast only holds because this layout id maps to this binding type.
        return (ItemLiveBackPointBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_live_back_point, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemLiveBackPointBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLiveBackPointBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached from any parent, so the caller must add the root view itself.
        return (ItemLiveBackPointBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.item_live_back_point, null, false, bindingComponent);
    }
    @NonNull
    public static ItemLiveBackPointBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemLiveBackPointBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds an already inflated item view; the layout id selects the binding class.
        return (ItemLiveBackPointBinding)bind(bindingComponent, view, R.layout.item_live_back_point);
    }
}
