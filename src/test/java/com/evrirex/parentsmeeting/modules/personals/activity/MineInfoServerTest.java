/*
 * Drives the profile screens of the personals module under Robolectric, against a stub server that
 * serves the personal data folder. Each test builds the next activity from the intent the previous
 * screen started, and calls step() between actions so that queued main-thread work and server
 * replies are handled. The first test goes from the link to the profile page, then to the
 * English-name list, and ends with the edit request and the result intent. The second cuts the
 * recommendation row down to one name. The third hands the grade adapter a new list after it is
 * attached.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.GradeEntity;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.TitleRecyclerViewAdapter;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appserver.AppServer;

/**
 * The mine card's profile link (module personals/editUserInfo) opens the profile page with the user's
 * nickname; its English-name row opens the name list, and a tapped name is saved through the account
 * service's /v1/user/edit (stubs/appserver/data/personal).
 */
@RunWith(RobolectricTestRunner.class)
public class MineInfoServerTest {

    /**
     * Serves the personal stub data for each test and records the requests that server.last and
     * getRequests read afterwards.
     */
    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Test
    public void profileLinkShowsTheUserAndSavesAnEnglishName() throws Exception {
        // The grade id, the sign-in and the saved nickname are all set before the link opens, so
        // the profile page has this user to show.
        XesGradeUtils.saveTouristGradeId("3");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setNickName("小明");
        UserBll.getInstance().saveMyUserInfoEntity(user);
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=personals/editUserInfo&d="
                + Uri.encode("{\"p\":{\"from\":1}}"));
        // opened(...) gives the intent that the link started for MineInfoActivity, so the page is
        // built as if the route had launched it.
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, ScreenWaits.opened(MineInfoActivity.class)).setup().get();
        step();
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_mine_info_child_name_tip)).getText().toString());

        info.findViewById(R.id.rl_mine_info_child_english_name).performClick();
        // The name page is started for a result, so its intent comes from
        // getNextStartedActivityForResult and not from the plain started list.
        SettingEnglishNameActivity names = Robolectric.buildActivity(SettingEnglishNameActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        View list = names.findViewById(R.id.rv_setting_english_name_list);
        ArrayList<View> found = new ArrayList<>();
        // On each of up to 50 rounds the list is measured by hand at 1080 px wide and at most 5000
        // px high, then laid out, so that rows exist to search once the names have arrived.
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            step();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            list.findViewsWithText(found, "Aaron", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse("the name list is empty", found.isEmpty());
        found.get(0).performClick();
        // Tapping a name should save it and finish the page, so the loop steps up to 100 times
        // until the page is finishing.
        for (int i = 0; i < 100 && !names.isFinishing(); i++) {
            step();
        }
        AppServer.Request edit = server.last("/v1/user/edit");
        assertNotNull(server.getRequests().toString(), edit);
        // The field may come in the query or in the form body, so both are joined and URL-decoded
        // before the search for en_name=Aaron.
        assertTrue(edit.toString(), URLDecoder.decode(edit.query + "&" + edit.body, "UTF-8").contains("en_name=Aaron"));
        assertEquals("Aaron", shadowOf(names).getResultIntent().getStringExtra("englishName"));
    }

    @Test
    public void oneRecommendedNameLeavesTheSecondSlotEmptyAndItsTapSavesNothing() throws Exception {
        // Built with no intent and no sign-in; only the recommendation row is exercised here.
        SettingEnglishNameActivity names = Robolectric.buildActivity(SettingEnglishNameActivity.class).setup().get();
        RecyclerView list = names.findViewById(R.id.rv_setting_english_name_list);
        ScreenWaits.laidOut(list);
        // The recommendation row (row 0) is left with a single name and shown again.
        List<EngLishNameEntity> recommended = ((RCommonAdapter<EngLishNameEntity>) list.getAdapter()).getDatas().get(0).getListRecommendName();
        // Clearing subList(1, size) keeps only the first name; if just one name was served, this
        // does nothing.
        recommended.subList(1, recommended.size()).clear();
        list.getAdapter().notifyDataSetChanged();
        ScreenWaits.laidOut(list);
        TextView second = list.findViewById(R.id.tv_setting_english_name_2);
        second.performClick();
        step();
        // An empty second slot shows no text, and tapping it must neither finish the page nor send
        // an edit.
        assertEquals("", second.getText().toString());
        assertFalse(names.isFinishing());
        assertNull(server.last("/v1/user/edit"));
    }

    /** A grade list handed to the grade picker's adapter later is the one it shows. */
    @Test
    public void theGradeAdapterShowsTheGradeListItIsGivenLater() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GradeEntity.Grade first = new GradeEntity.Grade();
        first.setId("1");
        first.setName("一年级");
        GradeEntity.Grade second = new GradeEntity.Grade();
        second.setId("2");
        second.setName("二年级");
        // The adapter starts from a mutable list that holds one grade; the two-grade list arrives
        // only through setDate.
        TitleRecyclerViewAdapter adapter = new TitleRecyclerViewAdapter(page, new ArrayList<>(Arrays.asList(first)));
        RecyclerView grades = new RecyclerView(page);
        grades.setLayoutManager(new GridLayoutManager(page, 3));
        grades.setAdapter(adapter);
        page.setContentView(grades);

        adapter.setDate(Arrays.asList(first, second));
        ScreenWaits.laidOut(grades);

        ArrayList<View> found = new ArrayList<>();
        grades.findViewsWithText(found, "二年级", View.FIND_VIEWS_WITH_TEXT);
        assertFalse("the new grade is not shown", found.isEmpty());
    }
}
