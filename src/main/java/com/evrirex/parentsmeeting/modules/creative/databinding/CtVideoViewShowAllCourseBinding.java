/*
 * Gives typed access to the views of the ct_video_view_show_all_course layout, including two
 * RecyclerViews. The static inflate and bind methods pass that layout id to ViewDataBinding, which
 * builds a concrete subclass and supplies the views through the protected constructor. The
 * overloads without a component forward to the component-taking ones with DataBindingUtil's
 * default component. The fields are final and assigned once.
 */
package com.evrirex.parentsmeeting.modules.creative.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;

public abstract class CtVideoViewShowAllCourseBinding extends ViewDataBinding {
  public final ImageView allCourseClose;

  public final TextView allCoursePoint;

  public final RelativeLayout allCourseRl;

  /**
   * One of the two RecyclerViews here; rvAlbumPage is the other, so set an adapter on each one
   * separately.
   */
  public final RecyclerView allCourseRv;

  public final TextView allCourseTip;

  public final TextView allCourseTipNum;

  /**
   * A plain View with no widget type beyond View.
   */
  public final View creativeVVideoExerBlack;

  public final LinearLayout llCourseRl;

  public final RecyclerView rvAlbumPage;

  /**
   * Views arrive by position, so a subclass must keep this parameter order or fields receive the
   * wrong views.
   */
  protected CtVideoViewShowAllCourseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView allCourseClose, TextView allCoursePoint,
      RelativeLayout allCourseRl, RecyclerView allCourseRv, TextView allCourseTip,
      TextView allCourseTipNum, View creativeVVideoExerBlack, LinearLayout llCourseRl,
      RecyclerView rvAlbumPage) {
    super( _bindingComponent, _root, _localFieldCount);
    this.allCourseClose = allCourseClose;
    this.allCoursePoint = allCoursePoint;
    this.allCourseRl = allCourseRl;
    this.allCourseRv = allCourseRv;
    this.allCourseTip = allCourseTip;
    this.allCourseTipNum = allCourseTipNum;
    this.creativeVVideoExerBlack = creativeVVideoExerBlack;
    this.llCourseRl = llCourseRl;
    this.rvAlbumPage = rvAlbumPage;
  }

  /**
   * Inflates with an optional parent that provides layout params. The view is added to root only
   * when attachToRoot is true.
   */
  public static CtVideoViewShowAllCourseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoViewShowAllCourseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast relies on inflateInternal receiving this class's own layout id.
    return (CtVideoViewShowAllCourseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_view_show_all_course, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view has no container layout params.
   */
  public static CtVideoViewShowAllCourseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoViewShowAllCourseBinding inflate(LayoutInflater inflater, Object component) {
    return (CtVideoViewShowAllCourseBinding)ViewDataBinding.inflateInternal(inflater, R.layout.ct_video_view_show_all_course, null, false, component);
  }

  /**
   * Binds a view already inflated from ct_video_view_show_all_course.
   */
  public static CtVideoViewShowAllCourseBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CtVideoViewShowAllCourseBinding bind(View view, Object component) {
    // ViewDataBinding uses the layout id to decide which binding to create for the given view.
    return (CtVideoViewShowAllCourseBinding)bind(component, view, R.layout.ct_video_view_show_all_course);
  }
}
