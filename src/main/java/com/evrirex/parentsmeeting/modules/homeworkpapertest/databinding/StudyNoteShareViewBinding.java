/*
 * Abstract data-binding holder for the study_note_share_view layout, exposing typed final
 * references to its ten views: a guideline, a circular avatar, four images, a flow layout and
 * three text views. A subclass passes the views into the protected constructor. Every static
 * factory ends in one of two ViewDataBinding calls, always with R.layout.study_note_share_view:
 * inflateInternal for the inflate overloads, or bind for the bind overloads. The overloads without
 * a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.ui.widget.CircleImageView;
import com.evrirex.ui.widget.tagview.FlowLayout;

public abstract class StudyNoteShareViewBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guileLine;

  @NonNull
  public final CircleImageView ivNoteShareAvatar;

  @NonNull
  public final ImageView ivStudyNoteBg;

  @NonNull
  public final ImageView ivStudyNoteLogo;

  @NonNull
  public final ImageView ivStudyNoteOneImage;

  @NonNull
  public final ImageView ivStudyNotePageFooter;

  @NonNull
  public final FlowLayout rvShareImages;

  @NonNull
  public final TextView tvShareNoteCourseName;

  @NonNull
  public final TextView tvShareNoteDesc;

  @NonNull
  public final TextView tvShareNoteName;

  /**
   * Passes the root and the local field count to ViewDataBinding, then keeps each view reference
   * exactly as supplied, so the subclass decides which found view fills which field.
   */
  protected StudyNoteShareViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guileLine, CircleImageView ivNoteShareAvatar, ImageView ivStudyNoteBg,
      ImageView ivStudyNoteLogo, ImageView ivStudyNoteOneImage, ImageView ivStudyNotePageFooter,
      FlowLayout rvShareImages, TextView tvShareNoteCourseName, TextView tvShareNoteDesc,
      TextView tvShareNoteName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guileLine = guileLine;
    this.ivNoteShareAvatar = ivNoteShareAvatar;
    this.ivStudyNoteBg = ivStudyNoteBg;
    this.ivStudyNoteLogo = ivStudyNoteLogo;
    this.ivStudyNoteOneImage = ivStudyNoteOneImage;
    this.ivStudyNotePageFooter = ivStudyNotePageFooter;
    this.rvShareImages = rvShareImages;
    this.tvShareNoteCourseName = tvShareNoteCourseName;
    this.tvShareNoteDesc = tvShareNoteDesc;
    this.tvShareNoteName = tvShareNoteName;
  }

  @NonNull
  public static StudyNoteShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form, using the default binding component; root and attachToRoot
    // keep their usual LayoutInflater meaning.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyNoteShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the fixed layout and returns the binding the data-binding mapper
    // creates for it, cast to this type.
    return ViewDataBinding.<StudyNoteShareViewBinding>inflateInternal(inflater, R.layout.study_note_share_view, root, attachToRoot, component);
  }

  @NonNull
  public static StudyNoteShareViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the form that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StudyNoteShareViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false attachToRoot leave the new view detached; the caller must add
    // binding.getRoot() to a hierarchy itself.
    return ViewDataBinding.<StudyNoteShareViewBinding>inflateInternal(inflater, R.layout.study_note_share_view, null, false, component);
  }

  public static StudyNoteShareViewBinding bind(@NonNull View view) {
    // Binds to a view already inflated from study_note_share_view, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StudyNoteShareViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view really came from this layout, so the mapper returns this
    // binding type for that layout id.
    return (StudyNoteShareViewBinding)bind(component, view, R.layout.study_note_share_view);
  }
}
