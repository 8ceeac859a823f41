/*
 * Resolves this module's three layouts to their generated binding classes for Android data
 * binding. A layout resource id is first mapped to a small local constant. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching binding is built.
 * getLayoutId goes the other way, from tag to resource id. collectDependencies hands the framework
 * the mappers of the modules this one relies on.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.xesmall.databinding.ActivityCartClassscheduleBindingImpl;
import com.evrirex.parentsmeeting.modules.xesmall.databinding.ActivityScanCodeVideoBindingImpl;
import com.evrirex.parentsmeeting.modules.xesmall.databinding.ViewFilterCourseMallBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 marks
   * a layout this module does not list.
   */
  private static final int LAYOUT_ACTIVITYCARTCLASSSCHEDULE = 1;

  private static final int LAYOUT_ACTIVITYSCANCODEVIDEO = 2;

  private static final int LAYOUT_VIEWFILTERCOURSEMALL = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.parentsmeeting.modules.xesmall.R.layout.activity_cart_classschedule, LAYOUT_ACTIVITYCARTCLASSSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.parentsmeeting.modules.xesmall.R.layout.activity_scan_code_video, LAYOUT_ACTIVITYSCANCODEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.evrirex.parentsmeeting.modules.xesmall.R.layout.view_filter_course_mall, LAYOUT_VIEWFILTERCOURSEMALL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_scan_code_video maps to 2, and the tag must then equal
    // "layout/activity_scan_code_video_0" or an IllegalArgumentException is thrown. Unknown ids
    // give 0 and fall through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the layout id has matched this module, a null tag is an error rather than a miss.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCARTCLASSSCHEDULE: {
          if ("layout/activity_cart_classschedule_0".equals(tag)) {
            return new ActivityCartClassscheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cart_classschedule is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANCODEVIDEO: {
          if ("layout/activity_scan_code_video_0".equals(tag)) {
            return new ActivityScanCodeVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_code_video is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERCOURSEMALL: {
          if ("layout/view_filter_course_mall_0".equals(tag)) {
            return new ViewFilterCourseMallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_course_mall is invalid. Received: " + tag);
        }
      }
    }
    // Returning null lets the framework try the dependency mappers for layouts not listed here.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so this method returns null for every input unless it throws on a
      // null tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that getDataBinder relies on.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 ("_all") and 1 ("data") have names here; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // These four mappers cover layouts and BR ids that this module does not list, and the capacity
    // matches the four adds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.contentcommon.DataBinderMapperImpl());
    result.add(new com.evrirex.lib.contentbase.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.module.browser.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_cart_classschedule_0", com.evrirex.parentsmeeting.modules.xesmall.R.layout.activity_cart_classschedule);
      sKeys.put("layout/activity_scan_code_video_0", com.evrirex.parentsmeeting.modules.xesmall.R.layout.activity_scan_code_video);
      sKeys.put("layout/view_filter_course_mall_0", com.evrirex.parentsmeeting.modules.xesmall.R.layout.view_filter_course_mall);
    }
  }
}
