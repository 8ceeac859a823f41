package com.evrirex.parentsmeeting.modules.personals.mine;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.SettingActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A signed-in user's mine tab: choosing the last tab of the home bar shows the user's name on the
 * user card and the page's entries (the tab's data is the manager's own, parsed with Gson).
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabServerTest {

    private HomeV2Activity home;

    /** Signs in, opens home and chooses the mine tab; returns the tab's view once its entries are in. */
    private View openMineTab() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        // the token the account SDK keeps and the user the login saves
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setNickName("小明");
        UserBll.getInstance().saveMyUserInfoEntity(user);

        home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = home.findViewById(home.getResources().getIdentifier("ll_home_bottom", "id", "com.evrirex.parentsmeeting"));
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        View mine = home.getSupportFragmentManager().getFragments().get(2).getView();
        RecyclerView list = mine.findViewById(R.id.rv_minev2_list);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 1; i++) {
            step();
        }
        return mine;
    }

    @Test
    public void mineTabShowsTheUserAndItsEntries() throws Exception {
        View mine = openMineTab();
        RecyclerView list = mine.findViewById(R.id.rv_minev2_list);
        assertEquals("小明", ((TextView) mine.findViewById(R.id.tv_mine2_user_name)).getText().toString());
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void settingsIconOpensTheSettingsList() throws Exception {
        View mine = openMineTab();
        mine.findViewById(R.id.iv_mine2_setting).performClick();
        step();
        Intent started;
        Intent settings = ScreenWaits.started(SettingActivity.class);
        assertNotNull("the settings icon did not open settings", settings);
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        step();
        RecyclerView list = page.findViewById(R.id.rv_settings_list);
        assertTrue(list.getAdapter().getItemCount() >= 1);
    }
}
