package com.evrirex.parentsmeeting.modules.personals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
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

    @Test
    public void likesLinkShowsTheServedLikes() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=personals/mylike");
        Intent likes = ScreenWaits.started(MyLikeActivity.class);
        assertNotNull("the link did not open my likes", likes);

        MyLikeActivity page = Robolectric.buildActivity(MyLikeActivity.class, likes).setup().get();
        RecyclerView list = page.findViewById(R.id.rv_course_cart_list);
        ScreenWaits.laidOut(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("春天的诗", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mine2_mylike_item_name)).getText().toString());
    }
}
