/*
 * Resolves this module's 19 data-binding layouts to their binding classes, and maps tag strings
 * and binding-variable ids back to layout ids and names. A request arrives with an Android layout
 * resource id, which INTERNAL_LAYOUT_ID_LOOKUP turns into a local code from 1 to 19. The switch in
 * getDataBinder then checks the root view's tag against the expected "layout/<name>_0" string and
 * builds the matching binding. getLayoutId goes the other way, from tag string to resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup, whose entries mirror
 * BR. The lookup tables and the switch must list the same layouts with the same tag strings.
 */
package com.evrirex.parentsmeeting.modules.studycenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityAQiuHomeLayoutBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityExcellentListBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityLiveBackPointBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityScMyClassScheduleBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterHappyExploringBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterMetadataDetailBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanDetailBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanDetailV2BindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyCenterPlanListV2BindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyRoomList2BindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyRoomListBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityUnfinishedTaskLayoutBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.FragmentStudyCenterGuideBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ItemLiveBackPointBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ItemPlanListLiveVideoBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ItemStudyCenterTaskLiveVideoBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ItemTextContentBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ViewFilterCourseBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ViewStudyCenterTaskItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as "not one of this module's layouts". A new layout needs a new unused
   * positive code, an entry in the lookup below, and a case in the switch.
   */
  private static final int LAYOUT_ACTIVITYAQIUHOMELAYOUT = 1;

  private static final int LAYOUT_ACTIVITYEXCELLENTLIST = 2;

  private static final int LAYOUT_ACTIVITYLIVEBACKPOINT = 3;

  private static final int LAYOUT_ACTIVITYSCMYCLASSSCHEDULE = 4;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORING = 5;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERMETADATADETAIL = 6;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERPLANDETAIL = 7;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERPLANDETAILV2 = 8;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERPLANLISTV2 = 9;

  private static final int LAYOUT_ACTIVITYSTUDYROOMLIST = 10;

  private static final int LAYOUT_ACTIVITYSTUDYROOMLIST2 = 11;

  private static final int LAYOUT_ACTIVITYUNFINISHEDTASKLAYOUT = 12;

  private static final int LAYOUT_FRAGMENTSTUDYCENTERGUIDE = 13;

  private static final int LAYOUT_ITEMLIVEBACKPOINT = 14;

  private static final int LAYOUT_ITEMPLANLISTLIVEVIDEO = 15;

  private static final int LAYOUT_ITEMSTUDYCENTERTASKLIVEVIDEO = 16;

  private static final int LAYOUT_ITEMTEXTCONTENT = 17;

  private static final int LAYOUT_VIEWFILTERCOURSE = 18;

  private static final int LAYOUT_VIEWSTUDYCENTERTASKITEM = 19;

  /**
   * Keys are R.layout resource ids and values are the local codes above. The initial capacity of
   * 19 equals the number of entries the static block adds.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs a resource id with its local code. A layout left out here can never reach its
    // switch case, even if the case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_a_qiu_home_layout, LAYOUT_ACTIVITYAQIUHOMELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_excellent_list, LAYOUT_ACTIVITYEXCELLENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_live_back_point, LAYOUT_ACTIVITYLIVEBACKPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sc_my_class_schedule, LAYOUT_ACTIVITYSCMYCLASSSCHEDULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_happy_exploring, LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_metadata_detail, LAYOUT_ACTIVITYSTUDYCENTERMETADATADETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_plan_detail, LAYOUT_ACTIVITYSTUDYCENTERPLANDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_plan_detail_v2, LAYOUT_ACTIVITYSTUDYCENTERPLANDETAILV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_plan_list_v2, LAYOUT_ACTIVITYSTUDYCENTERPLANLISTV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_room_list, LAYOUT_ACTIVITYSTUDYROOMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_room_list2, LAYOUT_ACTIVITYSTUDYROOMLIST2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unfinished_task_layout, LAYOUT_ACTIVITYUNFINISHEDTASKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_study_center_guide, LAYOUT_FRAGMENTSTUDYCENTERGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_live_back_point, LAYOUT_ITEMLIVEBACKPOINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan_list_live_video, LAYOUT_ITEMPLANLISTLIVEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_study_center_task_live_video, LAYOUT_ITEMSTUDYCENTERTASKLIVEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_content, LAYOUT_ITEMTEXTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_filter_course, LAYOUT_VIEWFILTERCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_study_center_task_item, LAYOUT_VIEWSTUDYCENTERTASKITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id from another module, get returns 0, so the method skips the tag check and
    // falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag holds the "layout/<name>_0" string that identifies which layout the view was
      // inflated from. It is read only after the id is known to belong to this module, so foreign
      // views are never required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string. A known layout whose tag differs throws
      // IllegalArgumentException with the received tag instead of building the wrong binding
      // class.
      switch(localizedLayoutId) {
        // For example, resource id R.layout.activity_a_qiu_home_layout looks up code 1, lands
        // here, and with tag "layout/activity_a_qiu_home_layout_0" returns a new
        // ActivityAQiuHomeLayoutBindingImpl.
        case  LAYOUT_ACTIVITYAQIUHOMELAYOUT: {
          if ("layout/activity_a_qiu_home_layout_0".equals(tag)) {
            return new ActivityAQiuHomeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_a_qiu_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXCELLENTLIST: {
          if ("layout/activity_excellent_list_0".equals(tag)) {
            return new ActivityExcellentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_excellent_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLIVEBACKPOINT: {
          if ("layout/activity_live_back_point_0".equals(tag)) {
            return new ActivityLiveBackPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_live_back_point is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCMYCLASSSCHEDULE: {
          if ("layout/activity_sc_my_class_schedule_0".equals(tag)) {
            return new ActivityScMyClassScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sc_my_class_schedule is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORING: {
          if ("layout/activity_study_center_happy_exploring_0".equals(tag)) {
            return new ActivityStudyCenterHappyExploringBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_happy_exploring is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYCENTERMETADATADETAIL: {
          if ("layout/activity_study_center_metadata_detail_0".equals(tag)) {
            return new ActivityStudyCenterMetadataDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_metadata_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYCENTERPLANDETAIL: {
          if ("layout/activity_study_center_plan_detail_0".equals(tag)) {
            return new ActivityStudyCenterPlanDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_plan_detail is invalid. Received: " + tag);
        }
        // The v2 layout has its own code (8) and its own tag string, separate from the plain
        // plan-detail layout (code 7). A tag from one layout therefore never satisfies the other's
        // case.
        case  LAYOUT_ACTIVITYSTUDYCENTERPLANDETAILV2: {
          if ("layout/activity_study_center_plan_detail_v2_0".equals(tag)) {
            return new ActivityStudyCenterPlanDetailV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_plan_detail_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYCENTERPLANLISTV2: {
          if ("layout/activity_study_center_plan_list_v2_0".equals(tag)) {
            return new ActivityStudyCenterPlanListV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_plan_list_v2 is invalid. Received: " + tag);
        }
        // Codes 10 and 11 belong to two distinct layouts, activity_study_room_list and
        // activity_study_room_list2. Each needs its own "_0" tag to match.
        case  LAYOUT_ACTIVITYSTUDYROOMLIST: {
          if ("layout/activity_study_room_list_0".equals(tag)) {
            return new ActivityStudyRoomListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_room_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYROOMLIST2: {
          if ("layout/activity_study_room_list2_0".equals(tag)) {
            return new ActivityStudyRoomList2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_room_list2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUNFINISHEDTASKLAYOUT: {
          if ("layout/activity_unfinished_task_layout_0".equals(tag)) {
            return new ActivityUnfinishedTaskLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unfinished_task_layout is invalid. Received: " + tag);
        }
        // The only fragment layout in the table. It goes through the same single-tag check as the
        // activity layouts.
        case  LAYOUT_FRAGMENTSTUDYCENTERGUIDE: {
          if ("layout/fragment_study_center_guide_0".equals(tag)) {
            return new FragmentStudyCenterGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_study_center_guide is invalid. Received: " + tag);
        }
        // Item layouts are bound one view at a time through this same path. A missing tag here
        // fails the same way it does for an activity.
        case  LAYOUT_ITEMLIVEBACKPOINT: {
          if ("layout/item_live_back_point_0".equals(tag)) {
            return new ItemLiveBackPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_live_back_point is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLANLISTLIVEVIDEO: {
          if ("layout/item_plan_list_live_video_0".equals(tag)) {
            return new ItemPlanListLiveVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plan_list_live_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTUDYCENTERTASKLIVEVIDEO: {
          if ("layout/item_study_center_task_live_video_0".equals(tag)) {
            return new ItemStudyCenterTaskLiveVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_study_center_task_live_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTCONTENT: {
          if ("layout/item_text_content_0".equals(tag)) {
            return new ItemTextContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_content is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFILTERCOURSE: {
          if ("layout/view_filter_course_0".equals(tag)) {
            return new ViewFilterCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_filter_course is invalid. Received: " + tag);
        }
        // Code 19 is the highest, matching the last entry in INTERNAL_LAYOUT_ID_LOOKUP.
        case  LAYOUT_VIEWSTUDYCENTERTASKITEM: {
          if ("layout/view_study_center_task_item_0".equals(tag)) {
            return new ViewStudyCenterTaskItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_study_center_task_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is unknown (code 0). Every known code either returns a binding or
    // throws inside its case.
    return null;
  }

  /**
   * Multi-root overload. It returns null for a null or empty array. For a known layout it only
   * checks that views[0] has a tag, throwing if it does not. In every case that does not throw, it
   * returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the rest of the array is not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to its resource id. For example, "layout/item_text_content_0"
   * yields R.layout.item_text_content. A null tag or an unlisted tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // InnerLayoutIdLookup is a nested class, so its map is built on the first call to this method
    // rather than when DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check covers tags that are absent from the map. Unboxing a null Integer would throw
    // a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns "_all" for 0 and "data" for 1. SparseArray.get yields null for any other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list of the two mappers this module depends on, in the order added. The capacity
   * of 2 matches the two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.module.browser.DataBinderMapperImpl());
    return result;
  }

  /**
   * Mirrors BR: each key is a BR constant and each value is that constant's field name. Adding a
   * binding variable to BR without adding it here makes convertBrIdToString return null for its
   * id.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * Inverse of the tag checks in getDataBinder. Each key must equal the string its switch case
   * compares against, or getLayoutId and getDataBinder will disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      // For example, "layout/activity_a_qiu_home_layout_0" maps to the same resource id that
      // INTERNAL_LAYOUT_ID_LOOKUP maps to code 1.
      sKeys.put("layout/activity_a_qiu_home_layout_0", R.layout.activity_a_qiu_home_layout);
      sKeys.put("layout/activity_excellent_list_0", R.layout.activity_excellent_list);
      sKeys.put("layout/activity_live_back_point_0", R.layout.activity_live_back_point);
      sKeys.put("layout/activity_sc_my_class_schedule_0", R.layout.activity_sc_my_class_schedule);
      sKeys.put("layout/activity_study_center_happy_exploring_0", R.layout.activity_study_center_happy_exploring);
      sKeys.put("layout/activity_study_center_metadata_detail_0", R.layout.activity_study_center_metadata_detail);
      sKeys.put("layout/activity_study_center_plan_detail_0", R.layout.activity_study_center_plan_detail);
      sKeys.put("layout/activity_study_center_plan_detail_v2_0", R.layout.activity_study_center_plan_detail_v2);
      sKeys.put("layout/activity_study_center_plan_list_v2_0", R.layout.activity_study_center_plan_list_v2);
      sKeys.put("layout/activity_study_room_list_0", R.layout.activity_study_room_list);
      sKeys.put("layout/activity_study_room_list2_0", R.layout.activity_study_room_list2);
      sKeys.put("layout/activity_unfinished_task_layout_0", R.layout.activity_unfinished_task_layout);
      sKeys.put("layout/fragment_study_center_guide_0", R.layout.fragment_study_center_guide);
      sKeys.put("layout/item_live_back_point_0", R.layout.item_live_back_point);
      sKeys.put("layout/item_plan_list_live_video_0", R.layout.item_plan_list_live_video);
      sKeys.put("layout/item_study_center_task_live_video_0", R.layout.item_study_center_task_live_video);
      sKeys.put("layout/item_text_content_0", R.layout.item_text_content);
      sKeys.put("layout/view_filter_course_0", R.layout.view_filter_course);
      // Last of the 19 entries, matching the capacity given to the HashMap and the count in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/view_study_center_task_item_0", R.layout.view_study_center_task_item);
    }
  }
}
