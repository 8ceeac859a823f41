/*
 * Gives typed, non-null access to the five views of activity_excellent_list, including a
 * PullToRefreshListView and two loading or menu RelativeLayouts. It offers factories that inflate
 * that layout or bind an existing root. Each factory forwards to ViewDataBinding.inflateInternal
 * or bind with the same layout id. The Impl subclass locates the views and passes them through the
 * protected constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.ui.pulltorefresh.PullToRefreshListView;

/**
 * Abstract; the instance callers receive is ActivityExcellentListBindingImpl.
 */
public abstract class ActivityExcellentListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivActivityDetailMenu;

  @NonNull
  public final ImageView ivActivityDetailMenuRedpoint;

  @NonNull
  public final PullToRefreshListView ptrExcellentCourseList;

  @NonNull
  public final RelativeLayout rlActivityDetailMenuGroup;

  @NonNull
  public final RelativeLayout rlExcellentCourseListLoading;

  /**
   * Order must match the Impl casts. There are two ImageViews and two RelativeLayouts, so swapping
   * either pair would not fail a cast and would silently bind the wrong view.
   */
  protected ActivityExcellentListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivActivityDetailMenu, ImageView ivActivityDetailMenuRedpoint,
      PullToRefreshListView ptrExcellentCourseList, RelativeLayout rlActivityDetailMenuGroup,
      RelativeLayout rlExcellentCourseListLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivActivityDetailMenu = ivActivityDetailMenu;
    this.ivActivityDetailMenuRedpoint = ivActivityDetailMenuRedpoint;
    this.ptrExcellentCourseList = ptrExcellentCourseList;
    this.rlActivityDetailMenuGroup = rlActivityDetailMenuGroup;
    this.rlExcellentCourseListLoading = rlExcellentCourseListLoading;
  }

  /**
   * Default-component path; attachToRoot true adds the inflated root to root.
   */
  @NonNull
  public static ActivityExcellentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExcellentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityExcellentListBinding>inflateInternal(inflater, R.layout.activity_excellent_list, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment; the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static ActivityExcellentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityExcellentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityExcellentListBinding>inflateInternal(inflater, R.layout.activity_excellent_list, null, false, component);
  }

  /**
   * view must be the root inflated from activity_excellent_list.
   */
  public static ActivityExcellentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityExcellentListBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityExcellentListBinding)bind(component, view, R.layout.activity_excellent_list);
  }
}
