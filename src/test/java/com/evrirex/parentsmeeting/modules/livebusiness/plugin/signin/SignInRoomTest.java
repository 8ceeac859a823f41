package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.live.LiveRoomTestSupport;
import com.evrirex.base.liveframework.R;
import com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Ten minutes before class in a full-body live room opened as the app does: the sign-in module (its
 * URLs from the room's module data) finds the student not signed in, opens the selfie sign-in page
 * and the entity class with the students signed so far; a student who signs in meanwhile ("10119"
 * from the teacher's side) takes a seat. In a quality room the same message brings up the class PK
 * panel with both classes (their list from the class-PK module 119).
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRoomTest extends LiveRoomTestSupport {

    /** Ten minutes before class. */
    private static final String BEFORE_CLASS = ENTER.replace("\"liveTypeId\":\"2\"",
            "\"liveTypeId\":\"2\",\"stime\":1700000600,\"etime\":1700004200");
    private static final String QUALITY_ENTER = BEFORE_CLASS.replace("\"pattern\":2", "\"pattern\":38");
    private static final String MODULES = "{\"plugins\":[{\"moduleId\":1,\"properties\":{"
            + "\"getSignStatusURL\":\"https://api.school-a.example/v1/sign/status\","
            + "\"signedStudentsGetList\":\"https://api.school-a.example/v1/sign/students\"}},"
            + "{\"moduleId\":119,\"properties\":{\"pkType\":\"1\",\"pkGetGroup\":\"https://api.school-a.example/v1/classpk/group\",\"classpkGetList\":\"https://api.school-a.example/v1/classpk/list\"}}]}";

    @Before
    public void serveTheRoom() throws Exception {
        write("v1/student/classroom/plan/enter.json", BEFORE_CLASS);
        write("v1/student/classroom/initModule.json", MODULES);
        write("v1/sign/status.json", "{\"status\":1,\"interactionId\":\"sign1\"}");
        write("v1/classpk/group.json", "{}");
        write("v1/classpk/list.json", "{\"ourClass\":{\"groupId\":1,\"className\":\"春风班\",\"stuList\":[{\"stuId\":1002,\"stuName\":\"小红\"}]},"
                + "\"rivalClass\":{\"groupId\":2,\"className\":\"秋月班\",\"stuList\":[{\"stuId\":2001,\"stuName\":\"小李\"}]}}");
        write("v1/sign/students.json", "{\"blackboardContent\":\"今天学古诗\",\"myInfo\":{\"name\":\"小明\",\"id\":1001},"
                + "\"stuList\":[{\"stuName\":\"小红\",\"stuId\":1002}],\"teacherInfos\":[{\"teacherName\":\"王老师\",\"roleDesc\":\"主讲\"}]}");
    }

    @Test
    public void beforeClassTheSignInAndTheClassShow() throws Exception {
        View decor = open(LiveActivity.class, LIVE_PARAMS).getWindow().getDecorView();

        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("今天学古诗")
                && texts(decor).contains("小红") && texts(decor).contains("我的专座")));
        View signPage = decor.findViewById(com.evrirex.parentsmeeting.modules.livebasics.R.id.tv_start);
        assertTrue("no sign-in page", signPage != null && signPage.isShown());

        teacher.say("room1", "{\"type\":\"10119\",\"stuName\":\"小刚\",\"stuId\":1003}", 1);
        assertTrue(texts(decor).toString(), waitFor(() -> texts(decor).contains("小刚")));
    }

    @Test
    public void inAQualityRoomTheClassPkShowsBothClasses() throws Exception {
        write("v1/student/classroom/plan/enter.json", QUALITY_ENTER);
        View decor = open(QualityLiveActivity.class, LIVE_PARAMS).getWindow().getDecorView();

        teacher.say("room1", "{\"type\":\"10119\",\"stuName\":\"小刚\",\"stuId\":1003}", 1);
        assertTrue(app.getRequests() + " " + texts(decor), waitFor(() -> texts(decor).contains("春风班") && texts(decor).contains("秋月班")));
    }
}
