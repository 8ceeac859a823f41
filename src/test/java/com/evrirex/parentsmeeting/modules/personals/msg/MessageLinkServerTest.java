package com.evrirex.parentsmeeting.modules.personals.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.center.TransferMsgActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgSingleMessageActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/**
 * A message push's link (module messageNewCenter, styleType 1) passes through TransferMsgActivity to the
 * conversation page, which shows the served messages (stubs/appserver/data/personal, /msg/getMsgListV4).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/personal").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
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
    public void messageLinkOpensTheConversationWithItsMessages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        XesGradeUtils.saveTouristGradeId("3");
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xeswangxiao://xrsApp?m=messageNewCenter&d="
                + Uri.encode("{\"p\":{\"styleType\":1,\"sid\":\"s101\",\"title\":\"王老师\"}}")));
        Robolectric.buildActivity(JumpActivity.class, link).create();
        idle();
        Robolectric.buildActivity(TransferMsgActivity.class, next(app, TransferMsgActivity.class)).create();
        idle();

        MsgSingleMessageActivity page = Robolectric.buildActivity(MsgSingleMessageActivity.class,
                next(app, MsgSingleMessageActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.rcy_msg_stack_list);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        assertEquals("明天上课记得带尺子", ((TextView) list.getChildAt(0)
                .findViewById(R.id.inner_left_view).findViewById(R.id.tv_im_text_content)).getText().toString());
    }
}
