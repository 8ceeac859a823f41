package com.evrirex.parentsmeeting.modules.personals.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;

import appserver.AppServer;

/**
 * The mine card's profile link (module personals/editUserInfo) opens the profile page with the user's
 * nickname; its English-name row opens the name list, and a tapped name is saved through the account
 * service's /v1/user/edit (stubs/appserver/data/personal).
 */
@RunWith(RobolectricTestRunner.class)
public class MineInfoServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/personal").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent next(Application app, Class<?> target) {
        Intent found = null;
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null && target.getName().equals(started.getComponent().getClassName())) {
                found = started;
            }
        }
        assertNotNull("nothing opened " + target.getSimpleName(), found);
        return found;
    }

    @Test
    public void profileLinkShowsTheUserAndSavesAnEnglishName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XesGradeUtils.saveTouristGradeId("3");
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
        MyUserInfoEntity user = UserBll.getInstance().getMyUserInfoEntity();
        user.setNickName("小明");
        UserBll.getInstance().saveMyUserInfoEntity(user);
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=personals/editUserInfo&d="
                + Uri.encode("{\"p\":{\"from\":1}}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        MineInfoActivity info = Robolectric.buildActivity(MineInfoActivity.class, next(app, MineInfoActivity.class)).setup().get();
        idle();
        assertEquals("小明", ((TextView) info.findViewById(R.id.tv_mine_info_child_name_tip)).getText().toString());

        info.findViewById(R.id.rl_mine_info_child_english_name).performClick();
        SettingEnglishNameActivity names = Robolectric.buildActivity(SettingEnglishNameActivity.class,
                shadowOf(info).getNextStartedActivityForResult().intent).setup().get();
        View list = names.findViewById(R.id.rv_setting_english_name_list);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 50 && found.isEmpty(); i++) {
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
            list.findViewsWithText(found, "Aaron", View.FIND_VIEWS_WITH_TEXT);
        }
        assertFalse("the name list is empty", found.isEmpty());
        found.get(0).performClick();
        for (int i = 0; i < 100 && !names.isFinishing(); i++) {
            idle();
        }
        AppServer.Request edit = null;
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.equals("/v1/user/edit")) {
                edit = request;
            }
        }
        assertNotNull(server.getRequests().toString(), edit);
        assertTrue(edit.toString(), URLDecoder.decode(edit.query + "&" + edit.body, "UTF-8").contains("en_name=Aaron"));
        assertEquals("Aaron", shadowOf(names).getResultIntent().getStringExtra("englishName"));
    }
}
