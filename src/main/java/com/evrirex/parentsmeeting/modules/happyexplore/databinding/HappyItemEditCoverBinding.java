/*
 * Binds the happy_item_edit_cover layout and exposes its ImageView as img. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with that layout id, and bind ends in
 * ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Callers hold this abstract type, while
 * HappyItemEditCoverBindingImpl supplies the rebinding logic.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.happyexplore.R;

public abstract class HappyItemEditCoverBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  protected HappyItemEditCoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }

  @NonNull
  public static HappyItemEditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root may be null. When it is given, it supplies layout params, and attachToRoot decides
    // whether the new view is also added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HappyItemEditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HappyItemEditCoverBinding>inflateInternal(inflater, R.layout.happy_item_edit_cover, root, attachToRoot, component);
  }

  @NonNull
  public static HappyItemEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HappyItemEditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root gets no layout params from a
    // parent until it is added somewhere.
    return ViewDataBinding.<HappyItemEditCoverBinding>inflateInternal(inflater, R.layout.happy_item_edit_cover, null, false, component);
  }

  public static HappyItemEditCoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HappyItemEditCoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view came from the happy_item_edit_cover layout.
    return (HappyItemEditCoverBinding)bind(component, view, R.layout.happy_item_edit_cover);
  }
}
