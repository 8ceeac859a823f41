/*
 * Resolves this module's data-binding layouts to their generated binding classes. A static table
 * turns each R.layout id into a local constant from 1 to 6. getDataBinder switches on that
 * constant and checks the root view's tag before it builds the binding. getLayoutId does the
 * reverse lookup from a tag string to an R.layout id, and convertBrIdToString maps binding
 * variable ids to their names. collectDependencies adds the base-adapters mapper, which covers
 * layouts that are not listed here.
 */
package com.evrirex.contentcommon;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.contentcommon.databinding.ActivityCourseMessageBindingImpl;
import com.evrirex.contentcommon.databinding.ActivityImageTextBindingImpl;
import com.evrirex.contentcommon.databinding.CtBrowserVideoCommentHeadTitleBindingImpl;
import com.evrirex.contentcommon.databinding.FragmentSelectMessageBindingImpl;
import com.evrirex.contentcommon.databinding.FragmentWriteCommentBindingImpl;
import com.evrirex.contentcommon.databinding.ItemCourseCommentListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's binding layouts to their generated binding classes. Layouts from other
 * modules are resolved by the mappers returned from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYCOURSEMESSAGE = 1;

  private static final int LAYOUT_ACTIVITYIMAGETEXT = 2;

  private static final int LAYOUT_CTBROWSERVIDEOCOMMENTHEADTITLE = 3;

  private static final int LAYOUT_FRAGMENTSELECTMESSAGE = 4;

  private static final int LAYOUT_FRAGMENTWRITECOMMENT = 5;

  private static final int LAYOUT_ITEMCOURSECOMMENTLIST = 6;

  /**
   * Maps an R.layout id to one of the six local constants, and its capacity matches the six
   * entries added below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.activity_course_message, LAYOUT_ACTIVITYCOURSEMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.activity_image_text, LAYOUT_ACTIVITYIMAGETEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.ct_browser_video_comment_head_title, LAYOUT_CTBROWSERVIDEOCOMMENTHEADTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.fragment_select_message, LAYOUT_FRAGMENTSELECTMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.fragment_write_comment, LAYOUT_FRAGMENTWRITECOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.contentcommon.R.layout.item_course_comment_list, LAYOUT_ITEMCOURSECOMMENTLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, so the method skips straight to returning null and callers can
    // fall back to the dependency mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Binding layouts tag their root view "layout/<name>_0", and the tag must match exactly. A
      // null tag throws RuntimeException, and any other value throws IllegalArgumentException
      // naming the layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOURSEMESSAGE: {
          if ("layout/activity_course_message_0".equals(tag)) {
            return new ActivityCourseMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIMAGETEXT: {
          if ("layout/activity_image_text_0".equals(tag)) {
            return new ActivityImageTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_text is invalid. Received: " + tag);
        }
        case  LAYOUT_CTBROWSERVIDEOCOMMENTHEADTITLE: {
          if ("layout/ct_browser_video_comment_head_title_0".equals(tag)) {
            return new CtBrowserVideoCommentHeadTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ct_browser_video_comment_head_title is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTMESSAGE: {
          if ("layout/fragment_select_message_0".equals(tag)) {
            return new FragmentSelectMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWRITECOMMENT: {
          if ("layout/fragment_write_comment_0".equals(tag)) {
            return new FragmentWriteCommentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_write_comment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSECOMMENTLIST: {
          if ("layout/item_course_comment_list_0".equals(tag)) {
            return new ItemCourseCommentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_comment_list is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In the multi-root variant, a null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout whose first view has a tag falls through
      // to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, and an unknown tag also returns 0 because the map lookup gives null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Only the base-adapters mapper is listed as a dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Java initialises a nested holder class on first access, so this table is built only the first
   * time convertBrIdToString is called.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the inverse of the lookup above, from each root-view tag string to its R.layout id, and
   * is also built only on first use.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_course_message_0", com.evrirex.contentcommon.R.layout.activity_course_message);
      sKeys.put("layout/activity_image_text_0", com.evrirex.contentcommon.R.layout.activity_image_text);
      sKeys.put("layout/ct_browser_video_comment_head_title_0", com.evrirex.contentcommon.R.layout.ct_browser_video_comment_head_title);
      sKeys.put("layout/fragment_select_message_0", com.evrirex.contentcommon.R.layout.fragment_select_message);
      sKeys.put("layout/fragment_write_comment_0", com.evrirex.contentcommon.R.layout.fragment_write_comment);
      sKeys.put("layout/item_course_comment_list_0", com.evrirex.contentcommon.R.layout.item_course_comment_list);
    }
  }
}
