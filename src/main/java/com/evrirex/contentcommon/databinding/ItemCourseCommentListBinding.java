/*
 * Declares the typed view fields of one course-comment list row and the static ways to create or
 * attach its binding. inflate builds the row from item_course_comment_list, optionally under a
 * parent. bind wraps a row view that was already inflated. The overloads without a component pass
 * DataBindingUtil's default component to the Object-typed versions, which call the ViewDataBinding
 * helpers with the layout id. The subclass supplies all ten views once, through the protected
 * constructor.
 */
package com.evrirex.contentcommon.databinding;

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
import com.evrirex.contentcommon.R;

/**
 * Binding for item_course_comment_list. Every field is non-null once bound.
 */
public abstract class ItemCourseCommentListBinding extends ViewDataBinding {
  /**
   * Each field is final and assigned once in the constructor, so it always points at the view
   * found when the row was bound.
   */
  @NonNull
  public final ImageView civPortrait;

  @NonNull
  public final ImageView imgLike;

  /**
   * A LinearLayout, not the image itself: imgLike and tvLikeCount are separate fields.
   */
  @NonNull
  public final LinearLayout llLike;

  /**
   * Grouped container for the reply; tvTeacherReply and tvReplyContent are held separately.
   */
  @NonNull
  public final LinearLayout llReplay;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvReplyContent;

  @NonNull
  public final TextView tvTeacherReply;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in alphabetical field order. The subclass casts its slots to match, so
   * adding or renaming a view changes both this signature and that cast list.
   */
  protected ItemCourseCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView civPortrait,
      ImageView imgLike,
      LinearLayout llLike,
      LinearLayout llReplay,
      TextView tvComment,
      TextView tvContent,
      TextView tvLikeCount,
      TextView tvReplyContent,
      TextView tvTeacherReply,
      TextView tvTitle) {
    // The base constructor runs before the fields are set; the subclass passes 0 local fields, so
    // nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.civPortrait = civPortrait;
    this.imgLike = imgLike;
    this.llLike = llLike;
    this.llReplay = llReplay;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvLikeCount = tvLikeCount;
    this.tvReplyContent = tvReplyContent;
    this.tvTeacherReply = tvTeacherReply;
    this.tvTitle = tvTitle;
  }

  /**
   * With attachToRoot false, the parent only supplies layout parameters and the row stays
   * detached.
   */
  @NonNull
  public static ItemCourseCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_course_comment_list, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ItemCourseCommentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding the framework creates for it.
    return ViewDataBinding.<ItemCourseCommentListBinding>inflateInternal(inflater, R.layout.item_course_comment_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCourseCommentListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the row is inflated detached and gets no layout parameters from one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.item_course_comment_list, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ItemCourseCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemCourseCommentListBinding>inflateInternal(inflater, R.layout.item_course_comment_list, null, false, component);
  }

  /**
   * Wraps a row view already inflated from item_course_comment_list instead of inflating a new
   * one.
   */
  public static ItemCourseCommentListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ItemCourseCommentListBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the framework which binding class to create for view.
    return (ItemCourseCommentListBinding)bind(component, view, R.layout.item_course_comment_list);
  }
}
