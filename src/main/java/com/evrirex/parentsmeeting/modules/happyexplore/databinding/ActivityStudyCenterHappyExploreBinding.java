/*
 * Gives typed access to the 40 views of the activity_study_center_happy_explore layout through
 * public final fields, filled once by the protected constructor. The static inflate and bind
 * methods pass the layout id to ViewDataBinding or DataBindingUtil, which build the concrete
 * subclass. That subclass finds each view and hands it over in parameter order. Some fields hold a
 * different type than their prefix suggests, so code using them must go by the declared type.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.DotLineView;

public abstract class ActivityStudyCenterHappyExploreBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bgStatusBar;

  /**
   * The binding has no variable for its checked state, so isChecked must be read from the view
   * itself.
   */
  @NonNull
  public final CheckBox checkboxAgreement;

  @NonNull
  public final ConstraintLayout clInput;

  /**
   * These EditText fields are not bound to any variable, so their text must be read from the views
   * directly.
   */
  @NonNull
  public final EditText etDes;

  @NonNull
  public final EditText etTitle;

  @NonNull
  public final FrameLayout flHappyexploreLookVideo;

  @NonNull
  public final FrameLayout flHappyexploreSuggest;

  /**
   * The layout's root: the subclass fills it from slot 0, the slot that holds the root of the
   * mapped tree.
   */
  @NonNull
  public final RelativeLayout groupRoot;

  @NonNull
  public final ImageView ivMedia;

  @NonNull
  public final ImageView ivMonkey;

  @NonNull
  public final ImageView ivOccupy;

  @NonNull
  public final LinearLayout llAgreement;

  /**
   * Typed as a TextView despite the ll prefix, so it cannot be used as a LinearLayout.
   */
  @NonNull
  public final TextView llExtraGoldNum;

  @NonNull
  public final LinearLayout llMedia;

  @NonNull
  public final LinearLayout llPag;

  @NonNull
  public final LinearLayout llTips;

  @NonNull
  public final XesPAGView pagColliedView;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlTop;

  /**
   * The binding sets no adapter; the owning screen must attach one before any items show.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A plain View, not an image; bgStatusBar is the separate ImageView.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvDesCount;

  /**
   * A plain View despite the tv prefix, so no text methods are available on it.
   */
  @NonNull
  public final View tvDivider;

  @NonNull
  public final TextView tvImageLimit;

  @NonNull
  public final TextView tvLookVideo;

  @NonNull
  public final TextView tvLookVideoRightText;

  @NonNull
  public final TextView tvMedia;

  @NonNull
  public final TextView tvSubmitAnswer;

  @NonNull
  public final TextView tvSuggTipIn;

  @NonNull
  public final TextView tvSuggest;

  @NonNull
  public final TextView tvSuggestRightText;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleCount;

  /**
   * Typed as the module's own DotLineView, so its extra methods can be called without a cast.
   */
  @NonNull
  public final DotLineView vSuggestVideoLine;

  @NonNull
  public final View viewBlank;

  @NonNull
  public final View viewLine;

  /**
   * Every parameter is stored as given, without null checks. The order here must match the casts
   * in the subclass constructor, which does not follow slot order.
   */
  protected ActivityStudyCenterHappyExploreBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView bgStatusBar, CheckBox checkboxAgreement,
      ConstraintLayout clInput, EditText etDes, EditText etTitle, FrameLayout flHappyexploreLookVideo,
      FrameLayout flHappyexploreSuggest, RelativeLayout groupRoot, ImageView ivMedia,
      ImageView ivMonkey, ImageView ivOccupy, LinearLayout llAgreement, TextView llExtraGoldNum,
      LinearLayout llMedia, LinearLayout llPag, LinearLayout llTips, XesPAGView pagColliedView,
      RelativeLayout rlBack, RelativeLayout rlContent, RelativeLayout rlTop, RecyclerView rvImages,
      NestedScrollView scrollView, View statusBar, TextView tvAgreement, TextView tvDesCount,
      View tvDivider, TextView tvImageLimit, TextView tvLookVideo, TextView tvLookVideoRightText,
      TextView tvMedia, TextView tvSubmitAnswer, TextView tvSuggTipIn, TextView tvSuggest,
      TextView tvSuggestRightText, TextView tvTip, TextView tvTitle, TextView tvTitleCount,
      DotLineView vSuggestVideoLine, View viewBlank, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgStatusBar = bgStatusBar;
    this.checkboxAgreement = checkboxAgreement;
    this.clInput = clInput;
    this.etDes = etDes;
    this.etTitle = etTitle;
    this.flHappyexploreLookVideo = flHappyexploreLookVideo;
    this.flHappyexploreSuggest = flHappyexploreSuggest;
    this.groupRoot = groupRoot;
    this.ivMedia = ivMedia;
    this.ivMonkey = ivMonkey;
    this.ivOccupy = ivOccupy;
    this.llAgreement = llAgreement;
    this.llExtraGoldNum = llExtraGoldNum;
    this.llMedia = llMedia;
    this.llPag = llPag;
    this.llTips = llTips;
    this.pagColliedView = pagColliedView;
    this.rlBack = rlBack;
    this.rlContent = rlContent;
    this.rlTop = rlTop;
    this.rvImages = rvImages;
    this.scrollView = scrollView;
    this.statusBar = statusBar;
    this.tvAgreement = tvAgreement;
    this.tvDesCount = tvDesCount;
    this.tvDivider = tvDivider;
    this.tvImageLimit = tvImageLimit;
    this.tvLookVideo = tvLookVideo;
    this.tvLookVideoRightText = tvLookVideoRightText;
    this.tvMedia = tvMedia;
    this.tvSubmitAnswer = tvSubmitAnswer;
    this.tvSuggTipIn = tvSuggTipIn;
    this.tvSuggest = tvSuggest;
    this.tvSuggestRightText = tvSuggestRightText;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvTitleCount = tvTitleCount;
    this.vSuggestVideoLine = vSuggestVideoLine;
    this.viewBlank = viewBlank;
    this.viewLine = viewLine;
  }

  @NonNull
  public static ActivityStudyCenterHappyExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot true, the inflated views are added to
    // root immediately.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStudyCenterHappyExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id and returns the concrete subclass, typed as this class.
    return ViewDataBinding.<ActivityStudyCenterHappyExploreBinding>inflateInternal(inflater, R.layout.activity_study_center_happy_explore, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityStudyCenterHappyExploreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not resolved against a
    // container, and the caller must attach getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityStudyCenterHappyExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStudyCenterHappyExploreBinding>inflateInternal(inflater, R.layout.activity_study_center_happy_explore, null, false, component);
  }

  public static ActivityStudyCenterHappyExploreBinding bind(@NonNull View view) {
    // Binds to a view already inflated from this layout rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityStudyCenterHappyExploreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id matching this binding, so view must be the root of this
    // layout.
    return (ActivityStudyCenterHappyExploreBinding)bind(component, view, R.layout.activity_study_center_happy_explore);
  }
}
