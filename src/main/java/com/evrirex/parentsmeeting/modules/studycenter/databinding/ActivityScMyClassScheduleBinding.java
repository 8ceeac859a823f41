/*
 * Gives typed, non-null access to the fourteen views of activity_sc_my_class_schedule, plus
 * factories that inflate the layout or bind an existing root. The views include a title bar, a
 * calendar header with left and right arrows, a MonthPager, and a NestedScrollView holding the
 * course RecyclerView, along with a no-course tip and a loading container. Each factory forwards
 * to ViewDataBinding.inflateInternal or bind with this layout id. A concrete subclass supplies the
 * views through the protected constructor.
 */
package com.evrirex.parentsmeeting.modules.studycenter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ldf.calendar.view.MonthPager;
import com.evrirex.parentsmeeting.modules.studycenter.R;

/**
 * Abstract; callers only see the public view fields, and the object at runtime is a subclass.
 */
public abstract class ActivityScMyClassScheduleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flNoCourseTip;

  /**
   * Typed as a RelativeLayout despite the fl prefix, so cast or call it as a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout flScheduleRootLoadingMain;

  @NonNull
  public final ImageButton ibTitleBarBack;

  /**
   * The left and right arrow images share the ImageView type.
   */
  @NonNull
  public final ImageView ivScheduleCalendarLeft;

  @NonNull
  public final ImageView ivScheduleCalendarRight;

  /**
   * The scroll container for this screen's content; rcyCourseList is the list view inside the
   * layout.
   */
  @NonNull
  public final NestedScrollView nsvScheduleSv;

  @NonNull
  public final RecyclerView rcyCourseList;

  @NonNull
  public final RelativeLayout rlAppTitleMain;

  @NonNull
  public final RelativeLayout rlCourseContainer;

  /**
   * Four TextViews follow: date, month, today and title bar text. They are only told apart by
   * field name, not type.
   */
  @NonNull
  public final TextView tvScheduleDate;

  @NonNull
  public final TextView tvScheduleMonth;

  @NonNull
  public final TextView tvScheduleToday;

  @NonNull
  public final TextView tvTitleBarContent;

  /**
   * Calendar pager from the com.ldf.calendar library, not a platform ViewPager.
   */
  @NonNull
  public final MonthPager vpMonthPager;

  /**
   * Arguments follow the field order above, and the subclass must pass views in exactly this
   * order. There are four TextViews, three RelativeLayouts and two ImageViews, so a swap within a
   * type would not fail any cast and would silently bind the wrong view.
   */
  protected ActivityScMyClassScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flNoCourseTip, RelativeLayout flScheduleRootLoadingMain,
      ImageButton ibTitleBarBack, ImageView ivScheduleCalendarLeft,
      ImageView ivScheduleCalendarRight, NestedScrollView nsvScheduleSv,
      RecyclerView rcyCourseList, RelativeLayout rlAppTitleMain, RelativeLayout rlCourseContainer,
      TextView tvScheduleDate, TextView tvScheduleMonth, TextView tvScheduleToday,
      TextView tvTitleBarContent, MonthPager vpMonthPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flNoCourseTip = flNoCourseTip;
    this.flScheduleRootLoadingMain = flScheduleRootLoadingMain;
    this.ibTitleBarBack = ibTitleBarBack;
    this.ivScheduleCalendarLeft = ivScheduleCalendarLeft;
    this.ivScheduleCalendarRight = ivScheduleCalendarRight;
    this.nsvScheduleSv = nsvScheduleSv;
    this.rcyCourseList = rcyCourseList;
    this.rlAppTitleMain = rlAppTitleMain;
    this.rlCourseContainer = rlCourseContainer;
    this.tvScheduleDate = tvScheduleDate;
    this.tvScheduleMonth = tvScheduleMonth;
    this.tvScheduleToday = tvScheduleToday;
    this.tvTitleBarContent = tvTitleBarContent;
    this.vpMonthPager = vpMonthPager;
  }

  /**
   * Default-component path; attachToRoot true adds the result to root.
   */
  @NonNull
  public static ActivityScMyClassScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScMyClassScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityScMyClassScheduleBinding>inflateInternal(inflater, R.layout.activity_sc_my_class_schedule, root, attachToRoot, component);
  }

  /**
   * No parent and no attachment, so the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityScMyClassScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityScMyClassScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityScMyClassScheduleBinding>inflateInternal(inflater, R.layout.activity_sc_my_class_schedule, null, false, component);
  }

  /**
   * Expects the root inflated from activity_sc_my_class_schedule; the library result is cast to
   * this type.
   */
  public static ActivityScMyClassScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityScMyClassScheduleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ActivityScMyClassScheduleBinding)bind(component, view, R.layout.activity_sc_my_class_schedule);
  }
}
