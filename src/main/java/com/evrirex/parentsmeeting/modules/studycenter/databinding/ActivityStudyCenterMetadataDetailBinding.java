/*
 * Holds five view references for the metadata detail screen, among them a SmartRefreshLayout and
 * the RecyclerView for its content. The static inflate and bind methods resolve
 * R.layout.activity_study_center_metadata_detail through ViewDataBinding. They return the concrete
 * binding, which supplies the five views to the protected constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

public abstract class ActivityStudyCenterMetadataDetailBinding extends ViewDataBinding {

    /**
     * Final and assigned only in the constructor. The widget types here must match the views in
     * the layout, since the implementation casts to them.
     */
    public final SmartRefreshLayout pullRefresh;
    public final RelativeLayout rlBack;
    public final RelativeLayout rlLoading;
    public final RecyclerView rvMetadataDetailContent;
    public final TextView tvTask;
    /**
     * The order is pullRefresh, rlBack, rlLoading, rvMetadataDetailContent, tvTask. The two
     * RelativeLayout parameters share a type, so swapping them in a caller compiles and silently
     * swaps the fields.
     */
    protected ActivityStudyCenterMetadataDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , SmartRefreshLayout pullRefresh, RelativeLayout rlBack, RelativeLayout rlLoading, RecyclerView rvMetadataDetailContent
        , TextView tvTask) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pullRefresh = pullRefresh;
        this.rlBack = rlBack;
        this.rlLoading = rlLoading;
        this.rvMetadataDetailContent = rvMetadataDetailContent;
        this.tvTask = tvTask;
    }

    /**
     * Default-component inflate; with attachToRoot true the result is added to root.
     */
    @NonNull
    public static ActivityStudyCenterMetadataDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyCenterMetadataDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterMetadataDetailBinding>inflateInternal(inflater, R.layout.activity_study_center_metadata_detail, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityStudyCenterMetadataDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passes a null parent and false, so no layout parameters from a parent are applied.
     */
    @NonNull
    @Deprecated
    public static ActivityStudyCenterMetadataDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityStudyCenterMetadataDetailBinding>inflateInternal(inflater, R.layout.activity_study_center_metadata_detail, null, false, component);
    }
    /**
     * Binds an existing view from this layout rather than inflating a new one.
     */
    public static ActivityStudyCenterMetadataDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityStudyCenterMetadataDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityStudyCenterMetadataDetailBinding)bind(component, view, R.layout.activity_study_center_metadata_detail);
    }
}
