/*
 * Abstract view binding for layout_video_buy_member. It exposes the layout's close image and five
 * text views as final fields, which LayoutVideoBuyMemberBindingImpl fills through the protected
 * constructor. Each inflate and bind overload without a component argument forwards to its
 * counterpart with DataBindingUtil.getDefaultComponent(). Those counterparts hand this layout's id
 * to ViewDataBinding.
 */
package com.evrirex.parentsmeeting.module.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.module.browser.R;

public abstract class LayoutVideoBuyMemberBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBuyMemberClose;

  @NonNull
  public final TextView tvAloneBuy;

  @NonNull
  public final TextView tvBuyEveryday;

  @NonNull
  public final TextView tvBuyMemberEnd;

  @NonNull
  public final TextView tvBuyMemberOpenVip;

  @NonNull
  public final TextView tvBuyMemberTop;

  /**
   * _localFieldCount is the number of observed fields, and the subclass passes 0. The views arrive
   * in the same order as the fields.
   */
  protected LayoutVideoBuyMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBuyMemberClose, TextView tvAloneBuy, TextView tvBuyEveryday,
      TextView tvBuyMemberEnd, TextView tvBuyMemberOpenVip, TextView tvBuyMemberTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBuyMemberClose = ivBuyMemberClose;
    this.tvAloneBuy = tvAloneBuy;
    this.tvBuyEveryday = tvBuyEveryday;
    this.tvBuyMemberEnd = tvBuyMemberEnd;
    this.tvBuyMemberOpenVip = tvBuyMemberOpenVip;
    this.tvBuyMemberTop = tvBuyMemberTop;
  }

  @NonNull
  public static LayoutVideoBuyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoBuyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Follows LayoutInflater semantics: with attachToRoot true the inflated view is added to root,
    // so root must not be null in that case.
    return ViewDataBinding.<LayoutVideoBuyMemberBinding>inflateInternal(inflater, R.layout.layout_video_buy_member, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVideoBuyMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, as the four-argument path with a null root and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVideoBuyMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the layout is inflated detached, and the layout params of its root are not
    // resolved against a parent.
    return ViewDataBinding.<LayoutVideoBuyMemberBinding>inflateInternal(inflater, R.layout.layout_video_buy_member, null, false, component);
  }

  public static LayoutVideoBuyMemberBinding bind(@NonNull View view) {
    // The view must already have been inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVideoBuyMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to create, and the result is cast to this
    // type.
    return (LayoutVideoBuyMemberBinding)bind(component, view, R.layout.layout_video_buy_member);
  }
}
