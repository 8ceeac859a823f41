/*
 * Gives typed access to the twelve id'd views of the activity_edit_cover_happy layout through
 * public final fields. The static inflate and bind methods hand the layout id to ViewDataBinding
 * or DataBindingUtil, which create the concrete binding. That subclass looks the views up and
 * passes them into the protected constructor, which only stores them. The layout declares no data
 * variables, so nothing is bound beyond these references.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.evrirex.parentsmeeting.modules.happyexplore.R;

public abstract class ActivityEditCoverHappyBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout Group: changing its visibility applies to every view it references in the
   * layout.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ShapeableImageView ivThumb;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Space spaceThumbBottom;

  @NonNull
  public final Space spaceThumbTop;

  @NonNull
  public final Space spaceTop;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDes;

  /**
   * Views must be passed in the same order as the parameters, each already cast by the subclass;
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected ActivityEditCoverHappyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Group group, ImageView ivAlbum, ImageView ivBack, ImageView ivPreview,
      ShapeableImageView ivThumb, RecyclerView recyclerView, Space spaceThumbBottom,
      Space spaceThumbTop, Space spaceTop, TextView tvAlbum, TextView tvConfirm, TextView tvDes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.group = group;
    this.ivAlbum = ivAlbum;
    this.ivBack = ivBack;
    this.ivPreview = ivPreview;
    this.ivThumb = ivThumb;
    this.recyclerView = recyclerView;
    this.spaceThumbBottom = spaceThumbBottom;
    this.spaceThumbTop = spaceThumbTop;
    this.spaceTop = spaceTop;
    this.tvAlbum = tvAlbum;
    this.tvConfirm = tvConfirm;
    this.tvDes = tvDes;
  }

  @NonNull
  public static ActivityEditCoverHappyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true, the inflated layout is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditCoverHappyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityEditCoverHappyBinding>inflateInternal(inflater, R.layout.activity_edit_cover_happy, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityEditCoverHappyBinding inflate(@NonNull LayoutInflater inflater) {
    // Has no parent and does not attach, so the caller must place getRoot() into a view tree
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityEditCoverHappyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditCoverHappyBinding>inflateInternal(inflater, R.layout.activity_edit_cover_happy, null, false, component);
  }

  public static ActivityEditCoverHappyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditCoverHappyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build, so view must be the root of an
    // inflated activity_edit_cover_happy layout.
    return (ActivityEditCoverHappyBinding)bind(component, view, R.layout.activity_edit_cover_happy);
  }
}
