/*
 * Inflates or attaches ct_video_comment_head_title and returns the result cast to this abstract
 * type. The non-deprecated overloads add DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, which supply the layout id.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;

/**
 * Typed holder for ct_video_comment_head_title. The layout has no views with ids; its root is reached through
 * getRoot().
 */
public abstract class CtVideoCommentHeadTitleBinding extends ViewDataBinding {

  /**
   * The subclass gives 0 here, as the layout has no observed fields.
   */
  protected CtVideoCommentHeadTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super( _bindingComponent, _root, _localFieldCount);
  }

  /**
   * root gives layout parameters; the view is added to it only when attachToRoot is true.
   */
  public static CtVideoCommentHeadTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCommentHeadTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (CtVideoCommentHeadTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_comment_head_title, root, attachToRoot, component);
  }

  /**
   * Inflates without any parent, so attaching getRoot() is up to the caller.
   */
  public static CtVideoCommentHeadTitleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCommentHeadTitleBinding inflate(LayoutInflater inflater, Object component) {
    return (CtVideoCommentHeadTitleBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_comment_head_title, null, false, component);
  }

  /**
   * Wraps a view already inflated from ct_video_comment_head_title; the layout id picks the
   * binding the library builds.
   */
  public static CtVideoCommentHeadTitleBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCommentHeadTitleBinding bind(View view, Object component) {
    return (CtVideoCommentHeadTitleBinding)bind(component, view, R.layout.ct_video_comment_head_title);
  }
}
