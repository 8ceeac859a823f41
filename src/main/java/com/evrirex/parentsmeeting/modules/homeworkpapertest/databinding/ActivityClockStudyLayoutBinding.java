/*
 * Declares the typed view holder for the clock-in study layout. The inflate overloads load
 * R.layout.activity_clock_study_layout through ViewDataBinding.inflateInternal, and the bind
 * overloads wrap a view that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated overloads, which do the
 * actual work. The concrete subclass finds the views and hands them to the protected constructor.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.StudyNoteShareView;

/**
 * Binding for the activity_clock_study_layout layout. Each final field is the view with the
 * matching id in that layout, fixed at construction.
 */
public abstract class ActivityClockStudyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final Guideline guileLine;

  @NonNull
  public final ImageView ivStudyNoteBack;

  @NonNull
  public final RelativeLayout rlLoadingRoot;

  @NonNull
  public final RecyclerView rvStudyNotePhotos;

  @NonNull
  public final StudyNoteShareView shareView;

  @NonNull
  public final TextView tvNoteCourseName;

  @NonNull
  public final TextView tvNoteCourseTitle;

  @NonNull
  public final TextView tvNoteMaxPhoto;

  @NonNull
  public final TextView tvSubmitNote;

  /**
   * The subclass passes the views in exactly this parameter order, so adding, removing or
   * reordering a field means changing the subclass call to match.
   */
  protected ActivityClockStudyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guileLine, ImageView ivStudyNoteBack, RelativeLayout rlLoadingRoot,
      RecyclerView rvStudyNotePhotos, StudyNoteShareView shareView, TextView tvNoteCourseName,
      TextView tvNoteCourseTitle, TextView tvNoteMaxPhoto, TextView tvSubmitNote) {
    // _localFieldCount is the number of observable fields this binding watches; the subclass
    // passes 0 because the layout declares no variables.
    super(_bindingComponent, _root, _localFieldCount);
    this.guileLine = guileLine;
    this.ivStudyNoteBack = ivStudyNoteBack;
    this.rlLoadingRoot = rlLoadingRoot;
    this.rvStudyNotePhotos = rvStudyNotePhotos;
    this.shareView = shareView;
    this.tvNoteCourseName = tvNoteCourseName;
    this.tvNoteCourseTitle = tvNoteCourseTitle;
    this.tvNoteMaxPhoto = tvNoteMaxPhoto;
    this.tvSubmitNote = tvSubmitNote;
  }

  /**
   * root may be null; attachToRoot is passed through unchanged, so with a non-null root and true
   * the layout is added to root as well as returned.
   */
  @NonNull
  public static ActivityClockStudyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClockStudyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its root view.
    return ViewDataBinding.<ActivityClockStudyLayoutBinding>inflateInternal(inflater, R.layout.activity_clock_study_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityClockStudyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null root and attachToRoot false, so the layout is only inflated and is not added
    // to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityClockStudyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityClockStudyLayoutBinding>inflateInternal(inflater, R.layout.activity_clock_study_layout, null, false, component);
  }

  /**
   * The view is expected to be the root of activity_clock_study_layout; the default component is
   * used.
   */
  public static ActivityClockStudyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityClockStudyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on the given view and casts it to this type.
    return (ActivityClockStudyLayoutBinding)bind(component, view, R.layout.activity_clock_study_layout);
  }
}
