/*
 * Maps this module's layout resources to their data-binding classes for the AndroidX data binding
 * runtime. getDataBinder turns a resource id into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the expected string, and builds
 * the matching binding. getLayoutId goes the other way, from tag to resource id, through
 * InnerLayoutIdLookup. convertBrIdToString names variable ids through InnerBrLookup, and
 * collectDependencies returns the mappers of three other libraries.
 */
package com.evrirex.parentsmeeting.modules.creative;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtDiscoverActivityAttainmentBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtDiscoverLayoutRootBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtFragmentGeneralPageBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyActivityDetailBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyItemCommentListBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyViewShowAllCourseBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoCommentHeadTitleBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoCourseDetailCommentBindingImpl;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoViewShowAllCourseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * can stand for a layout this module does not map.
   */
  private static final int LAYOUT_CTDISCOVERACTIVITYATTAINMENT = 1;

  private static final int LAYOUT_CTDISCOVERLAYOUTROOT = 2;

  private static final int LAYOUT_CTFRAGMENTGENERALPAGE = 3;

  private static final int LAYOUT_CTLITERACYACTIVITYDETAIL = 4;

  private static final int LAYOUT_CTLITERACYITEMCOMMENTLIST = 5;

  private static final int LAYOUT_CTLITERACYVIEWSHOWALLCOURSE = 6;

  private static final int LAYOUT_CTVIDEOACTIVITYDETAIL = 7;

  private static final int LAYOUT_CTVIDEOCOMMENTHEADTITLE = 8;

  private static final int LAYOUT_CTVIDEOCOURSEDETAILCOMMENT = 9;

  private static final int LAYOUT_CTVIDEOVIEWSHOWALLCOURSE = 10;

  /**
   * Sized for the ten layouts put in below; its keys are R.layout resource ids and its values are
   * the local constants.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    // Each put links a resource id to its local constant. Adding a layout needs a new constant, a
    // put here, a case in getDataBinder and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_discover_activity_attainment, LAYOUT_CTDISCOVERACTIVITYATTAINMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_discover_layout_root, LAYOUT_CTDISCOVERLAYOUTROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_fragment_general_page, LAYOUT_CTFRAGMENTGENERALPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_literacy_activity_detail, LAYOUT_CTLITERACYACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_literacy_item_comment_list, LAYOUT_CTLITERACYITEMCOMMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_literacy_view_show_all_course, LAYOUT_CTLITERACYVIEWSHOWALLCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_video_activity_detail, LAYOUT_CTVIDEOACTIVITYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_video_comment_head_title, LAYOUT_CTVIDEOCOMMENTHEADTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_video_course_detail_comment, LAYOUT_CTVIDEOCOURSEDETAILCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ct_video_view_show_all_course, LAYOUT_CTVIDEOVIEWSHOWALLCOURSE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, an id from another module is absent, so get returns 0, the check fails, and the
    // method returns null without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error rather than as a miss.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string for its layout. A view from some other layout
      // passed with this id raises IllegalArgumentException naming the expected layout and the tag
      // it received.
      switch(localizedLayoutId) {
        case  LAYOUT_CTDISCOVERACTIVITYATTAINMENT: {
          // The literal is on the left of equals, so a tag that is not a String just fails the
          // comparison instead of throwing.
          if ("layout/ct_discover_activity_attainment_0".equals(tag)) {
            return new CtDiscoverActivityAttainmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_discover_activity_attainment is invalid. Received: " + tag);
        }
        case  LAYOUT_CTDISCOVERLAYOUTROOT: {
          if ("layout/ct_discover_layout_root_0".equals(tag)) {
            return new CtDiscoverLayoutRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_discover_layout_root is invalid. Received: " + tag);
        }
        case  LAYOUT_CTFRAGMENTGENERALPAGE: {
          if ("layout/ct_fragment_general_page_0".equals(tag)) {
            return new CtFragmentGeneralPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_fragment_general_page is invalid. Received: " + tag);
        }
        case  LAYOUT_CTLITERACYACTIVITYDETAIL: {
          if ("layout/ct_literacy_activity_detail_0".equals(tag)) {
            return new CtLiteracyActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_literacy_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CTLITERACYITEMCOMMENTLIST: {
          if ("layout/ct_literacy_item_comment_list_0".equals(tag)) {
            return new CtLiteracyItemCommentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_literacy_item_comment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CTLITERACYVIEWSHOWALLCOURSE: {
          if ("layout/ct_literacy_view_show_all_course_0".equals(tag)) {
            return new CtLiteracyViewShowAllCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_literacy_view_show_all_course is invalid. Received: " + tag);
        }
        case  LAYOUT_CTVIDEOACTIVITYDETAIL: {
          if ("layout/ct_video_activity_detail_0".equals(tag)) {
            return new CtVideoActivityDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_video_activity_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CTVIDEOCOMMENTHEADTITLE: {
          if ("layout/ct_video_comment_head_title_0".equals(tag)) {
            return new CtVideoCommentHeadTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_video_comment_head_title is invalid. Received: " + tag);
        }
        case  LAYOUT_CTVIDEOCOURSEDETAILCOMMENT: {
          if ("layout/ct_video_course_detail_comment_0".equals(tag)) {
            return new CtVideoCourseDetailCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_video_course_detail_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_CTVIDEOVIEWSHOWALLCOURSE: {
          if ("layout/ct_video_view_show_all_course_0".equals(tag)) {
            return new CtVideoViewShowAllCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_video_view_show_all_course is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from INTERNAL_LAYOUT_ID_LOOKUP; every known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 ("_all") and BR.data are registered, so every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list and new mapper instances on each call: one for the AndroidX base adapters
    // and one for each of two other modules.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.contentcommon.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.module.browser.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the variable-name table in its own nested class, so the table is filled on the first use
   * of convertBrIdToString rather than when this mapper loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(BR.data, "data");
    }
  }

  /**
   * Uses the same holder pattern for the tag-to-id table used by getLayoutId. Its keys are the
   * same tag strings that the switch in getDataBinder checks, so a tag change must be made in both
   * places.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/ct_discover_activity_attainment_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_discover_activity_attainment);
      sKeys.put("layout/ct_discover_layout_root_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_discover_layout_root);
      sKeys.put("layout/ct_fragment_general_page_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_fragment_general_page);
      sKeys.put("layout/ct_literacy_activity_detail_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_literacy_activity_detail);
      sKeys.put("layout/ct_literacy_item_comment_list_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_literacy_item_comment_list);
      sKeys.put("layout/ct_literacy_view_show_all_course_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_literacy_view_show_all_course);
      sKeys.put("layout/ct_video_activity_detail_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_video_activity_detail);
      sKeys.put("layout/ct_video_comment_head_title_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_video_comment_head_title);
      sKeys.put("layout/ct_video_course_detail_comment_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_video_course_detail_comment);
      sKeys.put("layout/ct_video_view_show_all_course_0", com.evrirex.parentsmeeting.modules.creative.R.layout.ct_video_view_show_all_course);
    }
  }
}
