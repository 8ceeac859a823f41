/*
 * Gives typed access to the views of the activity_study_room_list layout: a RelativeLayout, a
 * SmartRefreshLayout, a RecyclerView, a TextView and a StudyCenterGeneralPageView. Callers get an
 * instance from an inflate method, which creates the view tree, or from bind, which wraps a view
 * already inflated from that layout. The overloads without a component argument fetch the default
 * component from DataBindingUtil and forward to the deprecated overloads. Those call into
 * ViewDataBinding and cast the result to this type.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Holds the views of activity_study_room_list. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityStudyRoomListBinding extends ViewDataBinding {

    /**
     * _localFieldCount goes to the base class unchanged, and the views are stored exactly as
     * given, so a subclass must pass them in this parameter order.
     */
    protected ActivityStudyRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RelativeLayout rlBack
        , com.evrirex.ui.smartrefresh.SmartRefreshLayout roomRefreshLayout
        , androidx.recyclerview.widget.RecyclerView rvPlan
        , android.widget.TextView tvServiceInfo
        , com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView viewRoomGeneral
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBack = rlBack;
        this.roomRefreshLayout = roomRefreshLayout;
        this.rvPlan = rvPlan;
        this.tvServiceInfo = tvServiceInfo;
        this.viewRoomGeneral = viewRoomGeneral;
    }
    @NonNull
    public final android.widget.RelativeLayout rlBack;
    @NonNull
    public final com.evrirex.ui.smartrefresh.SmartRefreshLayout roomRefreshLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPlan;
    @NonNull
    public final android.widget.TextView tvServiceInfo;
    @NonNull
    public final com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view.StudyCenterGeneralPageView viewRoomGeneral;
    @NonNull
    public static ActivityStudyRoomListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form called with the default component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only lends layout parameters and the new view is not added
        // to it; with true, the view is added to root.
        return (ActivityStudyRoomListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_room_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityStudyRoomListBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomListBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Passes a null parent and false, so the new root view has no parent until the caller adds
        // it somewhere.
        return (ActivityStudyRoomListBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_study_room_list, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityStudyRoomListBinding bind(@NonNull android.view.View view) {
        // Nothing is inflated here: view must be a root that was inflated from
        // activity_study_room_list.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityStudyRoomListBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        return (ActivityStudyRoomListBinding)bind(bindingComponent, view, R.layout.activity_study_room_list);
    }
}
