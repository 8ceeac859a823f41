/*
 * Declares the typed view fields of the comment-list fragment layout and the static ways to obtain
 * them. The inflate overloads build the layout and return its binding, with or without attaching
 * it to a parent. The bind overloads wrap a view already inflated from that layout. Overloads
 * without a component pass DataBindingUtil's default component to the Object-typed versions, which
 * call the ViewDataBinding helpers with the layout id. The concrete subclass fills every field
 * exactly once through the protected constructor.
 */
package com.evrirex.contentcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.evrirex.contentcommon.R;

/**
 * Binding for fragment_select_message. Every field is non-null once bound.
 */
public abstract class FragmentSelectMessageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgWriteComment;

  @NonNull
  public final RelativeLayout rlLoading;

  /**
   * Only the view reference is held; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvComment;

  @NonNull
  public final TextView tvAllComment;

  @NonNull
  public final TextView tvMessageCount;

  /**
   * Parameters come in alphabetical field order, and the subclass maps its slots to that order.
   * Adding a view means changing both this signature and that cast list.
   */
  protected FragmentSelectMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgWriteComment,
      RelativeLayout rlLoading,
      RecyclerView rvComment,
      TextView tvAllComment,
      TextView tvMessageCount) {
    // The base constructor runs before any field is assigned. The subclass passes 0 local fields,
    // so nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgWriteComment = imgWriteComment;
    this.rlLoading = rlLoading;
    this.rvComment = rvComment;
    this.tvAllComment = tvAllComment;
    this.tvMessageCount = tvMessageCount;
  }

  /**
   * With attachToRoot true the inflated view is added to root. With false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static FragmentSelectMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_select_message, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSelectMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding the framework creates for that
    // layout.
    return ViewDataBinding.<FragmentSelectMessageBinding>inflateInternal(inflater, R.layout.fragment_select_message, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSelectMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is inflated detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_select_message, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentSelectMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSelectMessageBinding>inflateInternal(inflater, R.layout.fragment_select_message, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating one; the view must come from
   * fragment_select_message.
   */
  public static FragmentSelectMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentSelectMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding class to build for view.
    return (FragmentSelectMessageBinding)bind(component, view, R.layout.fragment_select_message);
  }
}
