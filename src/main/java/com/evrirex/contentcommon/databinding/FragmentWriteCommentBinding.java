package com.evrirex.contentcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evrirex.contentcommon.R;
import com.lihang.ShadowLayout;

/**
 * Binding for fragment_write_comment. Every field is non-null once bound.
 */
public abstract class FragmentWriteCommentBinding extends ViewDataBinding {
  @NonNull
  public final EditText etWriteComment;

  @NonNull
  public final ShadowLayout sdlSendComment;

  @NonNull
  public final TextView tvSendComment;

  @NonNull
  public final View viewEmpty;

  protected FragmentWriteCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etWriteComment,
      ShadowLayout sdlSendComment,
      TextView tvSendComment,
      View viewEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etWriteComment = etWriteComment;
    this.sdlSendComment = sdlSendComment;
    this.tvSendComment = tvSendComment;
    this.viewEmpty = viewEmpty;
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_write_comment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWriteCommentBinding>inflateInternal(inflater, R.layout.fragment_write_comment, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_write_comment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentWriteCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentWriteCommentBinding>inflateInternal(inflater, R.layout.fragment_write_comment, null, false, component);
  }

  public static FragmentWriteCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentWriteCommentBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentWriteCommentBinding)bind(component, view, R.layout.fragment_write_comment);
  }
}
