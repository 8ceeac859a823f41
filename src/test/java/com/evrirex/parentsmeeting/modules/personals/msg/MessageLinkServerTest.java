package com.evrirex.parentsmeeting.modules.personals.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.center.TransferMsgActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgSingleMessageActivity;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message push's link (module messageNewCenter, styleType 1) passes through TransferMsgActivity to the
 * conversation page, which shows the served messages (stubs/appserver/data/personal, /msg/getMsgListV4).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Before
    public void setUp() throws Exception {
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void messageLinkOpensTheConversationWithItsMessages() throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=messageNewCenter&d="
                + Uri.encode("{\"p\":{\"styleType\":1,\"sid\":\"s101\",\"title\":\"王老师\"}}"));
        Robolectric.buildActivity(TransferMsgActivity.class, ScreenWaits.opened(TransferMsgActivity.class)).create();
        idle();

        MsgSingleMessageActivity page = Robolectric.buildActivity(MsgSingleMessageActivity.class,
                ScreenWaits.opened(MsgSingleMessageActivity.class)).setup().get();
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
