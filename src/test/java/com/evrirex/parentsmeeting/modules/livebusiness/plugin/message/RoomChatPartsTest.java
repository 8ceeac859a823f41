/*
 * Each test opens the room as the app does, drives it with chat-room messages on room1 sent as the
 * teacher or a classmate, and then polls the screen, the relayed chat frames or the app's requests
 * with waitFor. The @Before answers are shared by every test: the unchanged enter answer keeps
 * pattern 2, and the empty init-module list means each plugin checked here is brought by a
 * message. The emoji tests check the text in the input and in the list and also the image spans
 * that draw it. The late-emoji test needs no room message and binds two loads to one TextView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.contentcommon.view.AnimatedImageSpan;
import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.DanmuView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.driver.DanmakuDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiLoader;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.driver.PrivateChatDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.VerticalImageSpan;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat parts of a full-body live room (pattern 2) opened as the app opens it, in class: the room's
 * chat plugin shows the teacher's line and sends the student's typed line into the chat room; the
 * teacher's private-chat notice (211) for this student shows the private-chat hint; the teacher's voice
 * barrage (danmu) opens its input, whose line is uploaded to the barrage path; in a big-class room
 * (the default config) a classmate's barrage (10118) brings the barrage plugin and its view.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatPartsTest extends LiveRoomTestSupport {

    /**
     * Runs before each test, so a test that needs another pattern rewrites the enter answer before
     * it calls open.
     */
    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", IN_CLASS);
        write("v1/student/classroom/initModule.json", "{\"plugins\":[]}");
    }

    /**
     * The openchat message comes first, so the input and the send button are used with chat
     * already opened by the teacher.
     */
    @Test
    public void teachersLineShowsAndTheStudentsLineReachesTheChatRoom() throws Exception {
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"openchat\",\"openchat\":true}", 1);
        teacher.say("room1", "{\"type\":\"130\",\"name\":\"王老师\",\"msg\":\"同学们好\"}", 1);
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).toString().contains("同学们好")));
        // the message list lies in the room's video region, on the screen
        View list = decor.findViewById(R.id.rcl_live_business_halfbody_msg);
        assertTrue("message list off the screen", waitFor(() -> list.getGlobalVisibleRect(new Rect())));

        EditText input = decor.findViewById(R.id.et_live_business_message_content);
        input.setText("老师好");
        decor.findViewById(R.id.bt_live_business_message_send).performClick();
        // (?s) lets .* cross line breaks in the printed relay list, and [^}]* keeps the msg match
        // inside the first JSON object after "room s_1001 -> room1 {".
        assertTrue(chat.getRelayed().toString(), waitFor(() -> chat.getRelayed().toString()
                .matches("(?s).*room s_1001 -> room1 \\{[^}]*\"msg\":\"老师好\".*")));
    }

    @Test
    public void enterKeySendsTheLineOnceWithNoInvalidInputNotice() throws Exception {
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();
        teacher.say("room1", "{\"type\":\"openchat\",\"openchat\":true}", 1);
        // waitForValue polls until the lookup gives a non-null view and returns that view.
        EditText input = waitForValue(() -> (EditText) decor.findViewById(R.id.et_live_business_message_content));

        input.setText("老师好");
        // a hardware Enter press: key down, then key up
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertTrue(chat.getRelayed().toString(), waitFor(() -> chat.getRelayed().toString()
                .matches("(?s).*room s_1001 -> room1 \\{[^}]*\"msg\":\"老师好\".*")));
        assertTrue(texts(decor).toString(), waitFor(() -> ScreenWaits.visible(decor, "s_1001: 老师好") != null));
        String relayed = chat.getRelayed().toString();
        // With limit -1, split keeps trailing empty pieces, so the piece count less one is the
        // number of occurrences. For example, "x\"msg\":\"老师好\"y" splits into 2 pieces, which
        // gives 1; a line relayed twice gives 2 and fails.
        assertEquals(relayed, 1, relayed.split("\"msg\":\"老师好\"", -1).length - 1);
        assertFalse(texts(decor).toString(), texts(decor).toString().contains("请输入有效信息"));
    }

    @Test
    public void tappedEmojiGoesIntoTheInputAndReachesTheChatRoomAsItsText() throws Exception {
        LiveActivity<?> room = open();
        View decor = room.getWindow().getDecorView();
        teacher.say("room1", "{\"type\":\"openchat\",\"openchat\":true}", 1);
        // The training-mode message comes before the msg-input lookup, and the wait below lets
        // that input appear before it is clicked.
        teacher.say("room1", "{\"type\":\"mode\",\"mode\":\"in-training\"}", 2);
        assertTrue(texts(decor).toString(), waitFor(() -> decor.findViewById(R.id.live_business_tv_msg_input) != null));
        decor.findViewById(R.id.live_business_tv_msg_input).performClick();
        decor.findViewById(R.id.bt_live_business_message_express).performClick();

        // the panel lists the map's emotions; the second one is [表情大笑]
        GridView emojis = waitForValue(() -> find(decor.findViewById(R.id.layout_live_business_chat_expression), GridView.class));
        // The panel must have laid out all three emotion cells before one can be picked by
        // position.
        assertTrue(waitFor(() -> emojis.getChildCount() == 3));
        // Position 1 and id 1 pick the second cell.
        emojis.performItemClick(emojis.getChildAt(1), 1, 1);
        EditText input = decor.findViewById(R.id.et_live_business_message_content);
        // The input's text stays the emoji's bracketed code, and exactly one VerticalImageSpan
        // draws it.
        assertTrue(input.getText().toString(), "[表情大笑]".equals(input.getText().toString())
                && input.getText().getSpans(0, input.length(), VerticalImageSpan.class).length == 1);

        decor.findViewById(R.id.bt_live_business_message_send).performClick();
        // The brackets are escaped because in a regex they would open a character class.
        assertTrue(chat.getRelayed().toString(), waitFor(() -> chat.getRelayed().toString()
                .matches("(?s).*room s_1001 -> room1 \\{[^}]*\"msg\":\"\\[表情大笑\\]\".*")));
        // the sent line shows the emoji's picture in the message list
        TextView line = waitForValue(() -> (TextView) ScreenWaits.visible(decor, "我: [表情大笑]"));
        // The null check comes first, so the cast and the span lookup run only on a line that was
        // found.
        assertTrue(texts(decor).toString(), line != null && waitFor(() -> ((Spanned) line.getText())
                .getSpans(0, line.length(), AnimatedImageSpan.class).length == 1));
    }

    @Test
    public void reusedMessageLineKeepsItsNewMessageWhenTheEarlierMessagesEmojiLoadsLate() throws Exception {
        LiveActivity<?> room = open();
        TextView line = new TextView(room);
        // the list binds a line to a message with an emoji, then reuses it for the next message before the emoji has loaded
        SpannableStringBuilder earlier = new SpannableStringBuilder("小红: [表情大笑]");
        // Each load gets its own UUID. The second load binds the same TextView to the next message
        // before the first emoji has finished loading.
        EmojiLoader.with(room).load(earlier).setUuid(UUID.randomUUID()).into(line);
        EmojiLoader.with(room).load(new SpannableStringBuilder("小明: 老师好")).setUuid(UUID.randomUUID()).into(line);

        // The wait ends when the earlier message's spannable holds its AnimatedImageSpan, so the
        // late load has run before the line's text is checked.
        assertTrue("the emoji never loaded", waitFor(() -> earlier.getSpans(0, earlier.length(), AnimatedImageSpan.class).length > 0));
        assertEquals("小明: 老师好", line.getText().toString());
    }

    @Test
    public void teachersPrivateChatNoticeShowsTheHint() throws Exception {
        LiveActivity<?> room = open();

        // linkingStuId 1001 is this student's id, the same one seen as s_1001 in the relays.
        teacher.say("room1", "{\"type\":\"211\",\"linkingStuId\":1001,\"pub\":true}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(PrivateChatDriver.class.getName()) instanceof PrivateChatDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no private-chat hint", waitFor(() -> decor.findViewById(R.id.tvAllHint) != null
                && decor.findViewById(R.id.tvAllHint).isShown()));
    }

    @Test
    public void voiceBarrageTakesTheStudentsLine() throws Exception {
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"danmu\",\"danmu\":{\"status\":\"1\",\"interactId\":\"vb1\"}}", 2);

        View decor = room.getWindow().getDecorView();
        assertTrue("no barrage input", waitFor(() -> decor.findViewById(R.id.et_voice_barrage_input) != null
                && decor.findViewById(R.id.et_voice_barrage_input).isShown()));
        ((EditText) decor.findViewById(R.id.et_voice_barrage_input)).setText("加油");
        decor.findViewById(R.id.btn_voice_barrage_send).performClick();
        // The space after the path in startsWith makes the match exact, so a longer path that
        // begins the same way would not count.
        assertTrue(app.getRequests().toString(), waitFor(() -> app.getRequests().stream().anyMatch(request -> request.toString()
                .startsWith("POST /v1/student/barrage/upload ") && request.toString().contains("\"message\":\"加油\""))));
    }

    @Test
    public void classmatesBarrageBringsTheBarrageView() throws Exception {
        // Pattern 1 replaces pattern 2 here, before open, to give the big-class room.
        write("v1/student/classroom/plan/enter.json", IN_CLASS.replace("\"pattern\":2", "\"pattern\":1"));
        LiveActivity<?> room = open();

        teacher.say("room1", "{\"type\":\"10118\",\"stuId\":1002,\"stuName\":\"小红\",\"message\":\"好难呀\"}", 1);

        LiveController controller = controllerOf(room);
        assertTrue(controller.getActivePluginMap().keySet().toString(), waitFor(() -> controller.getActivePluginMap()
                .get(DanmakuDriver.class.getName()) instanceof DanmakuDriver));
        View decor = room.getWindow().getDecorView();
        assertTrue("no barrage view", waitFor(() -> find(decor, DanmuView.class) != null && find(decor, DanmuView.class).isShown()));
    }
}
