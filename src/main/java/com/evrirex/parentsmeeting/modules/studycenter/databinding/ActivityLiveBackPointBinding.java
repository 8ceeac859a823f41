/*
 * Gives typed access to the three views of activity_live_back_point: a DataLoadView, a
 * RecyclerView and the SmartRefreshLayout around it. It provides factories that inflate the layout
 * or bind an existing root, and all of them reach ViewDataBinding.inflateInternal or bind with
 * that one layout id. The Impl subclass supplies the views through the protected constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;

/**
 * Abstract; ActivityLiveBackPointBindingImpl is the runtime type.
 */
public abstract class ActivityLiveBackPointBinding extends ViewDataBinding {
  @NonNull
  public final DataLoadView dataloadview;

  @NonNull
  public final RecyclerView rvActivityLiveBackPoint;

  @NonNull
  public final SmartRefreshLayout srlActivityLiveBackPoint;

  /**
   * Parameter order must match the casts in the Impl constructor.
   */
  protected ActivityLiveBackPointBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DataLoadView dataloadview, RecyclerView rvActivityLiveBackPoint,
      SmartRefreshLayout srlActivityLiveBackPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dataloadview = dataloadview;
    this.rvActivityLiveBackPoint = rvActivityLiveBackPoint;
    this.srlActivityLiveBackPoint = srlActivityLiveBackPoint;
  }

  /**
   * Uses the default component; attachToRoot chooses whether root receives the inflated view.
   */
  @NonNull
  public static ActivityLiveBackPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveBackPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveBackPointBinding>inflateInternal(inflater, R.layout.activity_live_back_point, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityLiveBackPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLiveBackPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLiveBackPointBinding>inflateInternal(inflater, R.layout.activity_live_back_point, null, false, component);
  }

  /**
   * Expects the root of activity_live_back_point.
   */
  public static ActivityLiveBackPointBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLiveBackPointBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLiveBackPointBinding)bind(component, view, R.layout.activity_live_back_point);
  }
}
