package com.evrirex.parentsmeeting.modules.personals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "my likes" link (module personals/mylike) opens the likes page, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyLikeActivityServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        server.write("Like/Like/lists.json", "{\"total\":1,\"list\":[{\"itemId\":\"11\",\"onlyId\":\"a11\",\"type\":\"2\","
                + "\"title\":\"春天的诗\",\"status\":1}]}");
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void likesLinkShowsTheServedLikes() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=personals/mylike");
        Intent likes = ScreenWaits.started(MyLikeActivity.class);
        assertNotNull("the link did not open my likes", likes);

        MyLikeActivity page = Robolectric.buildActivity(MyLikeActivity.class, likes).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_course_cart_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals("春天的诗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mine2_mylike_item_name)).getText().toString());
    }
}
