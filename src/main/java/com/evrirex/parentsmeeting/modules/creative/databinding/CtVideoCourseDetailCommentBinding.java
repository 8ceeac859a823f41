/*
 * Holds typed references to the views of the ct_video_course_detail_comment layout, so callers
 * reach them as fields instead of looking them up by id. The static inflate and bind methods pass
 * that layout resource to ViewDataBinding, which builds a concrete subclass and hands the views to
 * the protected constructor. The overloads without a component forward to the component-taking
 * ones with DataBindingUtil's default component. Every field is final and set once in the
 * constructor, so a binding keeps pointing at the same view objects for its whole life.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoCollectCommentLikeLayout;

public abstract class CtVideoCourseDetailCommentBinding extends ViewDataBinding {
  public final ImageView ivCreateShare;

  public final ImageView ivCreateWriteComment;

  public final ImageView ivCreateWriteCommentVideoFullScreen;

  public final ImageView ivVoiceImage;

  public final LinearLayout llDeclaimerEntrance;

  /**
   * Typed as CtVideoCollectCommentLikeLayout rather than RelativeLayout, so that class's own
   * methods are reachable without a cast.
   */
  public final CtVideoCollectCommentLikeLayout rlCreateCollect;

  public final RelativeLayout rlCreateComment;

  public final RelativeLayout rlCreateShare;

  public final RelativeLayout rlWriteComment;

  public final TextView tvCreateWriteComment;

  public final TextView tvCreateWriteCommentVideoFullScreen;

  public final TextView tvWriteComment;

  public final View vWriteCommentLine;

  /**
   * A subclass must pass the views in exactly this parameter order, because each one is assigned
   * by position to the field of the same name. _localFieldCount is the number of observable fields
   * the binding watches.
   */
  protected CtVideoCourseDetailCommentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivCreateShare, ImageView ivCreateWriteComment,
      ImageView ivCreateWriteCommentVideoFullScreen, ImageView ivVoiceImage,
      LinearLayout llDeclaimerEntrance, CtVideoCollectCommentLikeLayout rlCreateCollect,
      RelativeLayout rlCreateComment, RelativeLayout rlCreateShare, RelativeLayout rlWriteComment,
      TextView tvCreateWriteComment, TextView tvCreateWriteCommentVideoFullScreen,
      TextView tvWriteComment, View vWriteCommentLine) {
    // Java requires the super call first, and ViewDataBinding must record the root and component
    // before any field is used.
    super( _bindingComponent, _root, _localFieldCount);
    this.ivCreateShare = ivCreateShare;
    this.ivCreateWriteComment = ivCreateWriteComment;
    this.ivCreateWriteCommentVideoFullScreen = ivCreateWriteCommentVideoFullScreen;
    this.ivVoiceImage = ivVoiceImage;
    this.llDeclaimerEntrance = llDeclaimerEntrance;
    this.rlCreateCollect = rlCreateCollect;
    this.rlCreateComment = rlCreateComment;
    this.rlCreateShare = rlCreateShare;
    this.rlWriteComment = rlWriteComment;
    this.tvCreateWriteComment = tvCreateWriteComment;
    this.tvCreateWriteCommentVideoFullScreen = tvCreateWriteCommentVideoFullScreen;
    this.tvWriteComment = tvWriteComment;
    this.vWriteCommentLine = vWriteCommentLine;
  }

  /**
   * With attachToRoot false, root only supplies layout params and the inflated view is not added
   * to it.
   */
  public static CtVideoCourseDetailCommentBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCourseDetailCommentBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only because inflateInternal is given this class's own layout id. Passing
    // another layout here would fail with ClassCastException.
    return (CtVideoCourseDetailCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_course_detail_comment, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root gets no layout params from a container.
   */
  public static CtVideoCourseDetailCommentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCourseDetailCommentBinding inflate(LayoutInflater inflater, Object component) {
    return (CtVideoCourseDetailCommentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_course_detail_comment, null, false, component);
  }

  /**
   * Use this for a view already inflated from ct_video_course_detail_comment.
   */
  public static CtVideoCourseDetailCommentBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoCourseDetailCommentBinding bind(View view, Object component) {
    // The layout id tells ViewDataBinding which binding type to build for the existing view.
    return (CtVideoCourseDetailCommentBinding)bind(component, view, R.layout.ct_video_course_detail_comment);
  }
}
