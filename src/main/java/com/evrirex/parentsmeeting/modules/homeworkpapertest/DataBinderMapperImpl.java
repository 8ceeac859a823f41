package com.evrirex.parentsmeeting.modules.homeworkpapertest;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding.ActivityClockStudyLayoutBindingImpl;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding.StudyNoteShareViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's two binding layouts to their generated binding classes, and hands the rest
 * to dependency mappers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCLOCKSTUDYLAYOUT = 1;

  private static final int LAYOUT_STUDYNOTESHAREVIEW = 2;

  /**
   * Maps R.layout ids to the local codes 1 to 2. SparseIntArray.get returns 0 for a missing key,
   * so 0 means "not one of these layouts".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clock_study_layout, LAYOUT_ACTIVITYCLOCKSTUDYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.study_note_share_view, LAYOUT_STUDYNOTESHAREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module yields 0, which skips the switch and returns null so another
    // mapper can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout variant; only the "_0" tags are accepted below. Any
      // other tag on a known layout throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCLOCKSTUDYLAYOUT: {
          if ("layout/activity_clock_study_layout_0".equals(tag)) {
            return new ActivityClockStudyLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clock_study_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDYNOTESHAREVIEW: {
          if ("layout/study_note_share_view_0".equals(tag)) {
            return new StudyNoteShareViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for study_note_share_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Neither layout is bound from a view array, so this path returns null once a tag
      // is found.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0, the same "not found" value as the layout lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") has a name here; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Mappers for the libraries whose layouts this module also inflates with binding.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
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
      sKeys.put("layout/activity_clock_study_layout_0", R.layout.activity_clock_study_layout);
      sKeys.put("layout/study_note_share_view_0", R.layout.study_note_share_view);
    }
  }
}
