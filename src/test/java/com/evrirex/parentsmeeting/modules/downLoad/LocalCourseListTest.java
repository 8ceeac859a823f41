package com.evrirex.parentsmeeting.modules.downLoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity.LocalCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The study center's offline page (opened by "查看本地课程" on its network error page) shows the download
 * module's list of downloaded courses.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalCourseListTest {

    @Test
    public void offlinePageShowsTheDownloadedCoursesOrSaysThereAreNone() {
        LocalCourseActivity page = Robolectric.buildActivity(LocalCourseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = page.findViewById(R.id.lv_download_course_list);
        assertNotNull("the download module's course list is not on the page", list);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_download_course_empty).getVisibility());
    }
}
