/*
 * Robolectric tests of the grade page. One fills the page from a sift answer written to the
 * server, and the other round-trips the grade list bean through a Parcel. The list test builds
 * GradeProvinceActivity and waits until its adapter holds five rows. It then checks the page title
 * and tip, lays out the list to check row texts, and checks that the sift request was a POST
 * carrying a provinceId field.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.GradeListBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;

/** The grade page as the start chain opens it, filled from the stand-in server's data folder. */
@RunWith(RobolectricTestRunner.class)
public class GradeProvinceActivityServerTest {

    /**
     * Two stages, with two grades and one grade, make five rows in this order: title, grade,
     * grade, title, grade.
     */
    private static final String GRADES = "{\"gradeTitle\":\"选择年级\",\"gradeTip\":\"按年级推荐课程\",\"grades\":["
            + "{\"name\":\"小学\",\"children\":[{\"id\":1,\"name\":\"一年级\"},{\"id\":2,\"name\":\"二年级\"}]},"
            + "{\"name\":\"初中\",\"children\":[{\"id\":7,\"name\":\"初一\"}]}]}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        server.write("app/home/sift.json", GRADES);
    }

    @Test
    public void gradeListShowsTheServedGrades() throws Exception {
        GradeProvinceActivity activity = Robolectric.buildActivity(GradeProvinceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_grade);
        // two stages, each a title row followed by its grades
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Asserted again after the wait, so a timeout fails with the actual count.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("选择年级", pageText(list, R.id.tv_title));
        assertEquals("按年级推荐课程", pageText(list, R.id.tv_desc));
        // Laid out so rows exist as children. Positions 0, 1 and 4 are the first stage title, that
        // stage's first grade, and the second stage's only grade.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals("小学", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("一年级", ((TextView) list.getChildAt(1).findViewById(R.id.tv_grade)).getText().toString());
        assertEquals("初一", ((TextView) list.getChildAt(4).findViewById(R.id.tv_grade)).getText().toString());
        // The sift request is looked up by path; if it is missing, the failure message is the
        // whole request log.
        AppServer.Request sift = server.last("/app/home/sift");
        assertNotNull(server.getRequests().toString(), sift);
        assertEquals("POST", sift.method);
        // Only the field name is checked, so any province value passes.
        assertTrue(sift.body, sift.body.contains("provinceId="));
    }

    @Test
    public void gradeListSentThroughAParcelKeepsItsTitleAndDefaultGrade() {
        // The bean is built from JSON holding only a title and a default grade, which are the two
        // values checked after the round trip.
        GradeListBean sent = JsonUtil.jsonToObject("{\"gradeTitle\":\"选择年级\",\"defaultGrade\":{\"id\":2,\"name\":\"二年级\"}}",
                GradeListBean.class);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // The read position is reset to 0 so createFromParcel reads from the start; the parcel is
        // recycled once read.
        parcel.setDataPosition(0);
        GradeListBean got = GradeListBean.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("选择年级", got.getGradeTitle());
        assertNotNull("the default grade was lost", got.getDefaultGrade());
        assertEquals("二年级", got.getDefaultGrade().getName());
    }

    /** A text of the page itself; the list's title rows share the id tv_title. */
    private static String pageText(RecyclerView list, int id) {
        // Only the direct children of the list's parent are checked, not views inside the list, so
        // list rows with the same id are never matched. Returns null when no child has the id.
        ViewGroup page = (ViewGroup) list.getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == id) {
                return ((TextView) page.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }
}
