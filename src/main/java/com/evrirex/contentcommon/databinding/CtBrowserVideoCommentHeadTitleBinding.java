package com.evrirex.contentcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.evrirex.contentcommon.R;

/**
 * Binding for ct_browser_video_comment_head_title, the suspended title bar included by the comment pages. The layout has no id'd views.
 */
public abstract class CtBrowserVideoCommentHeadTitleBinding extends ViewDataBinding {
  protected CtBrowserVideoCommentHeadTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static CtBrowserVideoCommentHeadTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.ct_browser_video_comment_head_title, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static CtBrowserVideoCommentHeadTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CtBrowserVideoCommentHeadTitleBinding>inflateInternal(inflater, R.layout.ct_browser_video_comment_head_title, root, attachToRoot, component);
  }

  @NonNull
  public static CtBrowserVideoCommentHeadTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.ct_browser_video_comment_head_title, null, false, component)
   */
  @NonNull
  @Deprecated
  public static CtBrowserVideoCommentHeadTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CtBrowserVideoCommentHeadTitleBinding>inflateInternal(inflater, R.layout.ct_browser_video_comment_head_title, null, false, component);
  }

  public static CtBrowserVideoCommentHeadTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static CtBrowserVideoCommentHeadTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (CtBrowserVideoCommentHeadTitleBinding)bind(component, view, R.layout.ct_browser_video_comment_head_title);
  }
}
