/*
 * Follows a messageNewCenter push link through the transfer page to the single-conversation page,
 * using the personal stub data. The conversation helper opens the link and creates
 * TransferMsgActivity only up to onCreate. It then runs the posted work so the transfer page
 * forwards, and builds the conversation from the intent it opened. Each test signs in first.
 */
package com.evrirex.parentsmeeting.modules.personals.msg;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.contentcenter.gallery.ImageGalleryActivity;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.center.TransferMsgActivity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.MsgSingleMessageActivity;
import com.evrirex.parentsmeeting.start.RouteClasses;
import com.garrora.user.fusion.manager.TalAccApiFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A message push's link (module messageNewCenter, styleType 1) passes through TransferMsgActivity to the
 * conversation page, which shows the served messages (stubs/appserver/data/personal, /msg/getMsgListV4); a tap
 * on the teacher's picture opens the gallery through ARouter's /contentcenter/pre_image.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/personal");

    @Before
    public void setUp() throws Exception {
        // Each test signs in before opening a link, because the message pages load with a
        // signed-in session.
        TalAccApiFactory.getTalAccSession().onLogin("tal-1");
    }

    @Test
    public void messageLinkOpensTheConversationWithItsMessages() throws Exception {
        // The served conversation for sid s101 holds four messages; the first row shows its text
        // in the left-side bubble.
        RecyclerView list = conversation("s101").findViewById(R.id.rcy_msg_stack_list);
        ScreenWaits.laidOut(list);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("明天上课记得带尺子", ((TextView) list.getChildAt(0)
                .findViewById(R.id.inner_left_view).findViewById(R.id.tv_im_text_content)).getText().toString());
    }

    @Test
    public void aTapOnTheMessagePictureOpensTheGallery() throws Exception {
        // Routing goes through ARouter for this test only, so the gallery opens at
        // /contentcenter/pre_image; the finally block undoes this even when an assertion fails.
        RouteClasses.handToARouter();
        try {
            RecyclerView list = conversation("s102").findViewById(R.id.rcy_msg_stack_list);
            ScreenWaits.laidOut(list);
            // The fourth row, at index 3, is the message that carries the teacher's picture.
            list.getChildAt(3).findViewById(R.id.iv_msg_pic).performClick();

            ImageGalleryActivity gallery = Robolectric.buildActivity(ImageGalleryActivity.class,
                    ScreenWaits.opened(ImageGalleryActivity.class)).setup().get();
            assertEquals("[https://img.school-a.example/msg/m4.png]", gallery.entity.getOriginalImgUrls().toString());
            // The page counter reads 1/1 because the entity holds a single image URL.
            ScreenWaits.wait(gallery, "1/1");
        } finally {
            RouteClasses.forget();
        }
    }

    /** Each test's link is another one: JumpBll (one for the JVM) drops the same link again within a second. */
    private MsgSingleMessageActivity conversation(String sid) throws Exception {
        XesGradeUtils.saveTouristGradeId("3");
        ScreenWaits.openLink("xeswangxiao://xrsApp?m=messageNewCenter&d="
                + Uri.encode("{\"p\":{\"styleType\":1,\"sid\":\"" + sid + "\",\"title\":\"王老师\"}}"));
        // Only create() is run, and runPosted then lets the transfer page's posted forward take
        // place.
        Robolectric.buildActivity(TransferMsgActivity.class, ScreenWaits.opened(TransferMsgActivity.class)).create();
        runPosted();
        return Robolectric.buildActivity(MsgSingleMessageActivity.class,
                ScreenWaits.opened(MsgSingleMessageActivity.class)).setup().get();
    }
}
