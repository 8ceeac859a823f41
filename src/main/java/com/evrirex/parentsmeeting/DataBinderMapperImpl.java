/*
 * Maps layout ids and tag strings to data-binding classes for this package, and lists the mappers
 * of other modules that should also be asked. Its own layout and tag tables are empty. As a
 * result, both getDataBinder overloads return null and getLayoutId returns 0. Only the two
 * variable ids 0 and 1 resolve to names through convertBrIdToString. collectDependencies builds a
 * fresh list of ten mappers on each call.
 */
package com.evrirex.parentsmeeting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Empty, so get(layoutId) returns the default 0 for any id and the tag check is skipped.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which avoids an index error.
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
    // A null tag returns 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The boxed result is unboxed only when non-null, since unboxing a missing key would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 are not in the table, so a call such as convertBrIdToString(2)
    // returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 10 matches the ten mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.contentcommon.DataBinderMapperImpl());
    result.add(new com.evrirex.lib.contentbase.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.module.browser.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.contentcenter.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.creative.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.happyexplore.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.homeworkpapertest.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.studycenter.DataBinderMapperImpl());
    result.add(new com.evrirex.parentsmeeting.modules.xesmall.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // Entries match the constants in BR: id 0 is _all and id 1 is data.
      sKeys.put(0, "_all");
      sKeys.put(1, "data");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
