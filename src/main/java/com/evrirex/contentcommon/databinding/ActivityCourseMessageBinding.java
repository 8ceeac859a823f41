/*
 * Binding for the course-message layout, exposing its tab strip, back and loading areas, title,
 * counter, comment input and view pager as public final view fields. Static inflate and bind
 * helpers produce it. The helpers without a component argument fetch DataBindingUtil's default
 * component and delegate to the overloads that take one, which inflate or bind
 * R.layout.activity_course_message.
 */
package com.evrirex.contentcommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evrirex.contentcommon.R;

/**
 * Abstract; a subclass such as ActivityCourseMessageBindingImpl hands the views in through the
 * protected constructor.
 */
public abstract class ActivityCourseMessageBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlLoading;

  @NonNull
  public final RelativeLayout rlWriteComment;

  @NonNull
  public final RelativeLayout rvTitle;

  @NonNull
  public final TabLayout tblTitle;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitleContent;

  /**
   * Although the name has a tv prefix, this field is an EditText, so text-entry calls work on it.
   */
  @NonNull
  public final EditText tvWriteComment;

  @NonNull
  public final ViewPager vpContainer;

  /**
   * The parameters follow the alphabetical order of the fields. Several share a type, such as the
   * four RelativeLayouts, so a subclass must pass them in exactly this order; a mix-up would still
   * compile. The observable-field count goes straight to ViewDataBinding.
   */
  protected ActivityCourseMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llTab, RelativeLayout rlBack, RelativeLayout rlLoading,
      RelativeLayout rlWriteComment, RelativeLayout rvTitle, TabLayout tblTitle, TextView tvCount,
      TextView tvTitleContent, EditText tvWriteComment, ViewPager vpContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llTab = llTab;
    this.rlBack = rlBack;
    this.rlLoading = rlLoading;
    this.rlWriteComment = rlWriteComment;
    this.rvTitle = rvTitle;
    this.tblTitle = tblTitle;
    this.tvCount = tvCount;
    this.tvTitleContent = tvTitleContent;
    this.tvWriteComment = tvWriteComment;
    this.vpContainer = vpContainer;
  }

  @NonNull
  public static ActivityCourseMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless one was set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_course_message, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCourseMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout with the given parent; with attachToRoot false, the parent only supplies
    // layout params.
    return ViewDataBinding.<ActivityCourseMessageBinding>inflateInternal(inflater, R.layout.activity_course_message, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_course_message, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityCourseMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // hierarchy.
    return ViewDataBinding.<ActivityCourseMessageBinding>inflateInternal(inflater, R.layout.activity_course_message, null, false, component);
  }

  public static ActivityCourseMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityCourseMessageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view hierarchy already inflated from this layout instead of inflating a new one, and
    // casts the result to this type.
    return (ActivityCourseMessageBinding)bind(component, view, R.layout.activity_course_message);
  }
}
