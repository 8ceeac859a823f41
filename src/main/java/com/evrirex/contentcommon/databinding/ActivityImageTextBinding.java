/*
 * Binding for the image-text browser layout. It holds final references to the web container,
 * loading bar, network status views, title bar, comment view, bubble, bottom toolbox and video
 * comment detail view, plus a nested binding for the suspended video title. Static inflate and
 * bind overloads target R.layout.activity_image_text; those without a component argument pass
 * DataBindingUtil's default component to the ones that take it.
 */
package com.evrirex.contentcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.contentcommon.R;
import com.evrirex.contentcommon.comment.CommentView;
import com.evrirex.contentcommon.comment.view.BrowserBottomToolboxView;
import com.evrirex.contentcommon.comment.view.CommentBubbleView;
import com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView;

/**
 * Abstract; a subclass supplies the views through the protected constructor.
 */
public abstract class ActivityImageTextBinding extends ViewDataBinding {
  /**
   * A nested binding rather than a view, so its own views are reached through that binding's
   * fields.
   */
  @NonNull
  public final CtBrowserVideoCommentHeadTitleBinding browserSuspendVideoTitle;

  @NonNull
  public final CommentView browserViewComment;

  @NonNull
  public final ImageView btnBrowerRightIcon;

  @NonNull
  public final Button btnBrowserErrorRefresh;

  @NonNull
  public final CommentBubbleView bubbleTextComment;

  @NonNull
  public final BrowserBottomToolboxView commentBottomView;

  @NonNull
  public final FrameLayout flWebviewContainer;

  /**
   * Typed as a plain View, so callers must cast it or look up its children themselves.
   */
  @NonNull
  public final View icdeAppTitleMain;

  @NonNull
  public final ImageView ivBrowserNetStatus;

  @NonNull
  public final LinearLayout llBrowserNetStatus;

  @NonNull
  public final RelativeLayout llRootBrowser;

  @NonNull
  public final ProgressBar probarBrowserLoading;

  @NonNull
  public final RelativeLayout rlTitleBrowswer;

  @NonNull
  public final CtVideoCommentDetailView rlVideoCommentDetail;

  @NonNull
  public final TextView tvImageTextStatusContent;

  /**
   * The parameters follow the alphabetical order of the fields. Several share a type, such as the
   * two ImageViews and the two RelativeLayouts, so a subclass must pass them in exactly this
   * order; a mix-up would still compile.
   */
  protected ActivityImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CtBrowserVideoCommentHeadTitleBinding browserSuspendVideoTitle, CommentView browserViewComment,
      ImageView btnBrowerRightIcon, Button btnBrowserErrorRefresh,
      CommentBubbleView bubbleTextComment, BrowserBottomToolboxView commentBottomView,
      FrameLayout flWebviewContainer, View icdeAppTitleMain, ImageView ivBrowserNetStatus,
      LinearLayout llBrowserNetStatus, RelativeLayout llRootBrowser, ProgressBar probarBrowserLoading,
      RelativeLayout rlTitleBrowswer, CtVideoCommentDetailView rlVideoCommentDetail,
      TextView tvImageTextStatusContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.browserSuspendVideoTitle = browserSuspendVideoTitle;
    // Registers the nested binding with this one, so its updates run as part of this binding's
    // passes.
    setContainedBinding(this.browserSuspendVideoTitle);
    this.browserViewComment = browserViewComment;
    this.btnBrowerRightIcon = btnBrowerRightIcon;
    this.btnBrowserErrorRefresh = btnBrowserErrorRefresh;
    this.bubbleTextComment = bubbleTextComment;
    this.commentBottomView = commentBottomView;
    this.flWebviewContainer = flWebviewContainer;
    this.icdeAppTitleMain = icdeAppTitleMain;
    this.ivBrowserNetStatus = ivBrowserNetStatus;
    this.llBrowserNetStatus = llBrowserNetStatus;
    this.llRootBrowser = llRootBrowser;
    this.probarBrowserLoading = probarBrowserLoading;
    this.rlTitleBrowswer = rlTitleBrowswer;
    this.rlVideoCommentDetail = rlVideoCommentDetail;
    this.tvImageTextStatusContent = tvImageTextStatusContent;
  }

  @NonNull
  public static ActivityImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component when none is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_image_text, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to the parent or only takes its
    // layout params.
    return ViewDataBinding.<ActivityImageTextBinding>inflateInternal(inflater, R.layout.activity_image_text, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_image_text, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the root.
    return ViewDataBinding.<ActivityImageTextBinding>inflateInternal(inflater, R.layout.activity_image_text, null, false, component);
  }

  public static ActivityImageTextBinding bind(@NonNull View view) {
    // For a view already inflated from activity_image_text.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityImageTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the library can match the view to it, then casts the result to this
    // type.
    return (ActivityImageTextBinding)bind(component, view, R.layout.activity_image_text);
  }
}
