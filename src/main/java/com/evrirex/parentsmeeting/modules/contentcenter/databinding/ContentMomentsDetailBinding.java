/*
 * Holds typed references to the content_moments_detail layout: a ConstraintLayout root with a
 * title, images, a reader player, several cards, dividers, a vote view and an included comment
 * header. Static factories inflate that layout or bind an existing tree, and all of them route to
 * ViewDataBinding.inflateInternal or the base bind with R.layout.content_moments_detail. The short
 * overloads supply DataBindingUtil.getDefaultComponent(). The constructor assigns each final field
 * once and registers the header binding as contained, so the header's rebinds run through this
 * binding.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.contentcommon.comment.view.CtCommentVoteView;
import com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBinding;
import com.evrirex.contentcommon.view.exercise.MoreExerciseCardView;
import com.evrirex.contentcommon.view.knowledgenebula.MommentsDetailKnowledgeNebulaCard;
import com.evrirex.parentsmeeting.module.audio.reader.ReaderPlayerLayout;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.MomentsExpandHeaderBar;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.MommentsDetailMorningReadCard;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.pratice.MomentWebViewLayout;
import com.evrirex.ui.widget.NineGridView;
import com.evrirex.ui.widget.SelectableRoundedImageView;

/**
 * Abstract so that the concrete class supplies rebind and change handling. Each field is public
 * and final, so views are read directly instead of looked up by id.
 */
public abstract class ContentMomentsDetailBinding extends ViewDataBinding {
  /**
   * This is a ConstraintLayout helper that other views can be constrained to. It sits at the far
   * edge of the views it references.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final CtCommentVoteView browserCommentVoteView;

  /**
   * This is a nested binding for the included comment header, not a view. Use its own fields to
   * reach the header's views.
   */
  @NonNull
  public final CtBrowserVideoCommentHeadTitleBinding browserVideoTitle;

  @NonNull
  public final LinearLayout ccLlTopicList;

  /**
   * The layout's root view. The concrete class fills it from slot 0, which is the view that
   * mapBindings starts walking from.
   */
  @NonNull
  public final ConstraintLayout clMomentsContent;

  @NonNull
  public final MoreExerciseCardView detailCommonMoreExersice;

  @NonNull
  public final NineGridView gridCommonMomentsImages;

  @NonNull
  public final SelectableRoundedImageView ivCommonMomentsReaderImage;

  @NonNull
  public final ReaderPlayerLayout layoutCommonMomentsReaderPlayer;

  @NonNull
  public final MommentsDetailMorningReadCard layoutCommonMommentsMorningRead;

  @NonNull
  public final MomentWebViewLayout momDetailExecView;

  @NonNull
  public final MommentsDetailKnowledgeNebulaCard momDetailKnowledgeNebulaView;

  @NonNull
  public final MomentsExpandHeaderBar momentsDetailsExpandTitlebar;

  @NonNull
  public final Space spaceDivider;

  @NonNull
  public final TextView tvCommonMomentsTitle;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewCommentDivider;

  /**
   * _localFieldCount tells the base class how many observed local fields exist. Subclasses pass
   * views already located in the inflated tree.
   */
  protected ContentMomentsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, CtCommentVoteView browserCommentVoteView,
      CtBrowserVideoCommentHeadTitleBinding browserVideoTitle, LinearLayout ccLlTopicList,
      ConstraintLayout clMomentsContent, MoreExerciseCardView detailCommonMoreExersice,
      NineGridView gridCommonMomentsImages, SelectableRoundedImageView ivCommonMomentsReaderImage,
      ReaderPlayerLayout layoutCommonMomentsReaderPlayer,
      MommentsDetailMorningReadCard layoutCommonMommentsMorningRead,
      MomentWebViewLayout momDetailExecView,
      MommentsDetailKnowledgeNebulaCard momDetailKnowledgeNebulaView,
      MomentsExpandHeaderBar momentsDetailsExpandTitlebar, Space spaceDivider,
      TextView tvCommonMomentsTitle, View viewCommentDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.browserCommentVoteView = browserCommentVoteView;
    this.browserVideoTitle = browserVideoTitle;
    // Makes this binding the header's container, so a rebind requested by the header goes through
    // this binding instead of running separately.
    setContainedBinding(this.browserVideoTitle);
    this.ccLlTopicList = ccLlTopicList;
    this.clMomentsContent = clMomentsContent;
    this.detailCommonMoreExersice = detailCommonMoreExersice;
    this.gridCommonMomentsImages = gridCommonMomentsImages;
    this.ivCommonMomentsReaderImage = ivCommonMomentsReaderImage;
    this.layoutCommonMomentsReaderPlayer = layoutCommonMomentsReaderPlayer;
    this.layoutCommonMommentsMorningRead = layoutCommonMommentsMorningRead;
    this.momDetailExecView = momDetailExecView;
    this.momDetailKnowledgeNebulaView = momDetailKnowledgeNebulaView;
    this.momentsDetailsExpandTitlebar = momentsDetailsExpandTitlebar;
    this.spaceDivider = spaceDivider;
    this.tvCommonMomentsTitle = tvCommonMomentsTitle;
    this.viewCommentDivider = viewCommentDivider;
  }

  @NonNull
  public static ContentMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none has been set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ContentMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params. With true, the inflated tree is
    // also added to root.
    return ViewDataBinding.<ContentMomentsDetailBinding>inflateInternal(inflater, R.layout.content_moments_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ContentMomentsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the returned root is neither attached nor given container layout
    // params, and the caller must place it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ContentMomentsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here means inflation never touches a parent view.
    return ViewDataBinding.<ContentMomentsDetailBinding>inflateInternal(inflater, R.layout.content_moments_detail, null, false, component);
  }

  public static ContentMomentsDetailBinding bind(@NonNull View view) {
    // The view must come from content_moments_detail, because views are found by that layout's ids
    // and binding tags.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ContentMomentsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binding registered for content_moments_detail being this type.
    return (ContentMomentsDetailBinding)bind(component, view, R.layout.content_moments_detail);
  }
}
