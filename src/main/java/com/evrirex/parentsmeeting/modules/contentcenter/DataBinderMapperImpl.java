/*
 * Data binding mapper for this module. It turns a layout id plus an inflated root view into the
 * matching generated binding, turns a root tag back into a layout id, names binding variable ids,
 * and lists the mappers of the libraries it depends on. getDataBinder first translates the
 * R.layout id to a local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag
 * before building the binding. Layouts it does not know yield null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.contentcenter.databinding.ActivityMomentsDetailBindingImpl;
import com.evrirex.parentsmeeting.modules.contentcenter.databinding.ContentMomentsDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's two binding layouts to their generated binding classes, and hands the rest
 * to dependency mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because 0 is what the lookup returns for unknown ids.
   */
  private static final int LAYOUT_ACTIVITYMOMENTSDETAIL = 1;

  private static final int LAYOUT_CONTENTMOMENTSDETAIL = 2;

  /**
   * Maps R.layout ids to the local codes 1 and 2. SparseIntArray.get returns 0 for a missing key,
   * so 0 means "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_moments_detail, LAYOUT_ACTIVITYMOMENTSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_moments_detail, LAYOUT_CONTENTMOMENTSDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the id of activity_moments_detail maps to 1, passes the > 0 test and reaches
    // the first case. Any other id maps to 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout variant; only the "_0" tags are accepted.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be checked, so this throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMOMENTSDETAIL: {
          if ("layout/activity_moments_detail_0".equals(tag)) {
            return new ActivityMomentsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_moments_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTMOMENTSDETAIL: {
          if ("layout/content_moments_detail_0".equals(tag)) {
            return new ContentMomentsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_moments_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout is bound from a view array.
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
    // Reverse of the tag check in getDataBinder: the tag layout/content_moments_detail_0 gives
    // R.layout.content_moments_detail, and an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so every other id gives null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Both layouts include the comment title of the content-common module.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evrirex.contentcommon.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_moments_detail_0", R.layout.activity_moments_detail);
      sKeys.put("layout/content_moments_detail_0", R.layout.content_moments_detail);
    }
  }
}
