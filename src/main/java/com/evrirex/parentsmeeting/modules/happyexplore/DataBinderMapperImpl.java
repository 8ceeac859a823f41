/*
 * Maps this module's three data-binding layouts to their generated binding classes. A layout
 * resource id is first turned into a local id from 1 to 3, and then the root view's tag is checked
 * before the matching binding is built. getLayoutId goes the other way, from tag to resource id.
 * Layouts this mapper does not know are left to the mappers returned by collectDependencies.
 */
package com.evrirex.parentsmeeting.modules.happyexplore;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.happyexplore.databinding.ActivityEditCoverHappyBindingImpl;
import com.evrirex.parentsmeeting.modules.happyexplore.databinding.ActivityStudyCenterHappyExploreBindingImpl;
import com.evrirex.parentsmeeting.modules.happyexplore.databinding.HappyItemEditCoverBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYEDITCOVERHAPPY = 1;

  private static final int LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORE = 2;

  private static final int LAYOUT_HAPPYITEMEDITCOVER = 3;

  /**
   * Turns R.layout ids into the local ids 1 to 3. SparseIntArray.get returns 0 for an absent key,
   * so 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_cover_happy, LAYOUT_ACTIVITYEDITCOVERHAPPY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_study_center_happy_explore, LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.happy_item_edit_cover, LAYOUT_HAPPYITEMEDITCOVER);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout from another module gives 0, skips the tag check and falls through to return null.
    if(localizedLayoutId > 0) {
      // The tag must match the layout exactly, for example "layout/activity_edit_cover_happy_0"; a
      // known layout with any other tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITCOVERHAPPY: {
          if ("layout/activity_edit_cover_happy_0".equals(tag)) {
            return new ActivityEditCoverHappyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_cover_happy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDYCENTERHAPPYEXPLORE: {
          if ("layout/activity_study_center_happy_explore_0".equals(tag)) {
            return new ActivityStudyCenterHappyExploreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_study_center_happy_explore is invalid. Received: " + tag);
        }
        case  LAYOUT_HAPPYITEMEDITCOVER: {
          if ("layout/happy_item_edit_cover_0".equals(tag)) {
            return new HappyItemEditCoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for happy_item_edit_cover is invalid. Received: " + tag);
        }
      }
    }
    // Returning null lets the data-binding framework try the dependency mappers for this layout.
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
      switch(localizedLayoutId) {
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
    // Only ids 0 ("_all") and 1 ("data") have names here; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper and the browser module's mapper are consulted for layouts and ids
    // that this mapper does not cover.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.module.browser.DataBinderMapperImpl());
    return result;
  }

  /**
   * This nested holder's static table is built the first time convertBrIdToString reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  /**
   * Holds the tag-to-resource table that getLayoutId reads; it is built on first use, like
   * InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_edit_cover_happy_0", R.layout.activity_edit_cover_happy);
      sKeys.put("layout/activity_study_center_happy_explore_0", R.layout.activity_study_center_happy_explore);
      sKeys.put("layout/happy_item_edit_cover_0", R.layout.happy_item_edit_cover);
    }
  }
}
