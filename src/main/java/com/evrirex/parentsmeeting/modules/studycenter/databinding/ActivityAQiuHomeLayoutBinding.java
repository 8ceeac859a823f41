/*
 * Exposes typed, non-null references to the six views of activity_a_qiu_home_layout, plus static
 * factories. The factories either inflate that layout or wrap a root that is already inflated.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with the same layout id, and the
 * subclass in the Impl file supplies the view objects through the protected constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Abstract, so callers see only the fields; the object returned at runtime is
 * ActivityAQiuHomeLayoutBindingImpl.
 */
public abstract class ActivityAQiuHomeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnAqiuHomeBack;

  @NonNull
  public final LinearLayout llGoldCoinArea;

  @NonNull
  public final RelativeLayout llRootLayout;

  @NonNull
  public final RecyclerView rvAqiuHomeList;

  @NonNull
  public final TextView tvAqiuHomeGoldCoin;

  @NonNull
  public final TextView tvAqiuHomeTitle;

  /**
   * Argument order must match the casts in the Impl constructor. The two TextViews share a type,
   * so swapping them would not fail a cast and would silently bind the wrong view.
   */
  protected ActivityAQiuHomeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnAqiuHomeBack, LinearLayout llGoldCoinArea, RelativeLayout llRootLayout,
      RecyclerView rvAqiuHomeList, TextView tvAqiuHomeGoldCoin, TextView tvAqiuHomeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAqiuHomeBack = btnAqiuHomeBack;
    this.llGoldCoinArea = llGoldCoinArea;
    this.llRootLayout = llRootLayout;
    this.rvAqiuHomeList = rvAqiuHomeList;
    this.tvAqiuHomeGoldCoin = tvAqiuHomeGoldCoin;
    this.tvAqiuHomeTitle = tvAqiuHomeTitle;
  }

  /**
   * Uses the default binding component. Pass attachToRoot as true only when the caller will not
   * add the returned root to root itself.
   */
  @NonNull
  public static ActivityAQiuHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAQiuHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityAQiuHomeLayoutBinding>inflateInternal(inflater, R.layout.activity_a_qiu_home_layout, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root is not attached anywhere and its layout params are
   * not resolved against a parent.
   */
  @NonNull
  public static ActivityAQiuHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAQiuHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAQiuHomeLayoutBinding>inflateInternal(inflater, R.layout.activity_a_qiu_home_layout, null, false, component);
  }

  /**
   * Expects the root view of activity_a_qiu_home_layout; the result of the library bind is cast to
   * this type.
   */
  public static ActivityAQiuHomeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAQiuHomeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAQiuHomeLayoutBinding)bind(component, view, R.layout.activity_a_qiu_home_layout);
  }
}
