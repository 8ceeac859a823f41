/*
 * Abstract view binding for layout_video_toast_view. It exposes a close image, a linear container
 * and a text view as final fields, which LayoutVideoToastViewBindingImpl fills through the
 * protected constructor. Overloads without a component argument forward to their counterparts with
 * DataBindingUtil.getDefaultComponent(), and those counterparts pass this layout's id to
 * ViewDataBinding.
 */
package com.evrirex.parentsmeeting.module.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.module.browser.R;

public abstract class LayoutVideoToastViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivMemberToastClose;

  @NonNull
  public final LinearLayout llVideoToastView;

  @NonNull
  public final TextView tvMemeberToastText;

  /**
   * _localFieldCount is the number of observed fields, and the subclass passes 0. The views arrive
   * in the same order as the fields.
   */
  protected LayoutVideoToastViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMemberToastClose, LinearLayout llVideoToastView, TextView tvMemeberToastText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMemberToastClose = ivMemberToastClose;
    this.llVideoToastView = llVideoToastView;
    this.tvMemeberToastText = tvMemeberToastText;
  }

  @NonNull
  public static LayoutVideoToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater semantics: with attachToRoot true the inflated view is added to root,
    // so root must not be null in that case.
    return ViewDataBinding.<LayoutVideoToastViewBinding>inflateInternal(inflater, R.layout.layout_video_toast_view, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with no parent, so the layout params of the root are not resolved against
    // one.
    return ViewDataBinding.<LayoutVideoToastViewBinding>inflateInternal(inflater, R.layout.layout_video_toast_view, null, false, component);
  }

  public static LayoutVideoToastViewBinding bind(@NonNull View view) {
    // The view must already have been inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoToastViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create, and the result is cast to this
    // type.
    return (LayoutVideoToastViewBinding)bind(component, view, R.layout.layout_video_toast_view);
  }
}
