/*
 * Holds typed references to the views of the activity_moments_detail layout, plus static factories
 * that inflate that layout or bind a view tree already built from it. Each factory ends in
 * ViewDataBinding.inflateInternal or the base bind call with R.layout.activity_moments_detail, so
 * callers get the concrete subclass registered for that layout. The short overloads pass
 * DataBindingUtil.getDefaultComponent(). The constructor assigns every field once, so the
 * references stay fixed for the binding's life.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.google.android.material.appbar.AppBarLayout;
import com.evrirex.contentcommon.comment.CommentView;
import com.evrirex.contentcommon.comment.view.BrowserBottomToolboxView;
import com.evrirex.contentcommon.comment.view.CommentBubbleView;
import com.evrirex.contentcommon.comment.view.CtVideoCommentDetailView;
import com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.title.NormalShareTitleBar;
import com.evrirex.ui.dataload.DataLoadView;

/**
 * Abstract so that a subclass supplies the rebind logic. Fields are public and final and are
 * assigned only in the constructor, so callers read views here instead of calling findViewById.
 */
public abstract class ActivityMomentsDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout ablMoments;

  @NonNull
  public final CommentView centerViewComment;

  /**
   * This is a nested binding for an included layout, not a view. The constructor registers it as a
   * contained binding, so its pending work runs together with this binding.
   */
  @NonNull
  public final CtBrowserVideoCommentHeadTitleBinding includeTopCommentTitle;

  @NonNull
  public final DataLoadView momentsDetailLoadView;

  @NonNull
  public final NormalShareTitleBar momentsDetailsCollTitlebar;

  @NonNull
  public final BrowserBottomToolboxView momentsToolbarBtv;

  @NonNull
  public final CtVideoCommentDetailView momentsVideoCommentDetail;

  @NonNull
  public final CommentBubbleView vsCommentBubble;

  /**
   * Wraps a ViewStub, so the real error view exists only after the stub is inflated. Reach it
   * through the proxy's getRoot() or getBinding() rather than expecting a view here.
   */
  @NonNull
  public final ViewStubProxy vsErrorRoot;

  /**
   * _localFieldCount tells the base class how many observed local fields to track. Subclasses pass
   * views they have already located in the inflated tree.
   */
  protected ActivityMomentsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout ablMoments, CommentView centerViewComment,
      CtBrowserVideoCommentHeadTitleBinding includeTopCommentTitle, DataLoadView momentsDetailLoadView,
      NormalShareTitleBar momentsDetailsCollTitlebar, BrowserBottomToolboxView momentsToolbarBtv,
      CtVideoCommentDetailView momentsVideoCommentDetail, CommentBubbleView vsCommentBubble,
      ViewStubProxy vsErrorRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ablMoments = ablMoments;
    this.centerViewComment = centerViewComment;
    this.includeTopCommentTitle = includeTopCommentTitle;
    // Makes this binding the container of the included header, so a rebind requested by the header
    // goes through this binding instead of running on its own.
    setContainedBinding(this.includeTopCommentTitle);
    this.momentsDetailLoadView = momentsDetailLoadView;
    this.momentsDetailsCollTitlebar = momentsDetailsCollTitlebar;
    this.momentsToolbarBtv = momentsToolbarBtv;
    this.momentsVideoCommentDetail = momentsVideoCommentDetail;
    this.vsCommentBubble = vsCommentBubble;
    this.vsErrorRoot = vsErrorRoot;
  }

  @NonNull
  public static ActivityMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default component was set through DataBindingUtil. That value may be null when
    // none was ever set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params to the inflated view. With true,
    // the inflated view is also added to root.
    return ViewDataBinding.<ActivityMomentsDetailBinding>inflateInternal(inflater, R.layout.activity_moments_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMomentsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the new root view gets no layout params from a container and is not
    // attached, so the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityMomentsDetailBinding>inflateInternal(inflater, R.layout.activity_moments_detail, null, false, component);
  }

  /**
   * The view must come from activity_moments_detail, because views are found through that layout's
   * ids and binding tags.
   */
  public static ActivityMomentsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityMomentsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityMomentsDetailBinding)bind(component, view, R.layout.activity_moments_detail);
  }
}
