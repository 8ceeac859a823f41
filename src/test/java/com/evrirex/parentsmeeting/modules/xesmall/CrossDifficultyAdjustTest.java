/*
 * Covers the cross-difficulty course change: a title-bar check on CrossDifficultyTitleView alone,
 * and the full flow opened through the entry the order's course choice uses. The flow reads served
 * target courses, picks the only target, has the server check it, waits for the address step, and
 * confirms. Setup writes the target-list and check answers into the rule server's folder, and the
 * test checks the form bodies of the check and save requests against the values in TARGETS,
 * CHECKED and the open call.
 */
package com.evrirex.parentsmeeting.modules.xesmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.ScreenWaits;
import com.evrirex.parentsmeeting.modules.studycenter.widget.CrossDifficultyTitleView;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.CrossDifficultyAdjustCourseActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import appserver.AppServer;

/** A course's cross-difficulty change, opened as the order's course choice opens it, lists the server's target courses and checks the one picked. */
@RunWith(RobolectricTestRunner.class)
public class CrossDifficultyAdjustTest {

    /**
     * stuCouInfo gives the current course name and difficulty, which the page is expected to show
     * joined by a space; courseList holds a single target whose courseId 8811 must reach the check
     * request.
     */
    private static final String TARGETS = "{\"stuCouInfo\":{\"courseName\":\"四年级数学\",\"difficultyName\":\"提高\"},"
            + "\"courseList\":[{\"courseId\":\"8811\",\"classId\":\"611\",\"courseName\":\"四年级数学 尖端\",\"status\":1}]}";

    /**
     * The check answer supplies the new class id 611 and one default address with id 9; both are
     * expected back in the save request's body.
     */
    private static final String CHECKED = "{\"newClassId\":\"611\",\"courseInfo\":{\"courseName\":\"四年级数学 尖端\"},"
            + "\"stuAddInfo\":[{\"id\":\"9\",\"isDefault\":\"1\",\"name\":\"张三\",\"phone\":\"13800001234\",\"detail\":\"幸福路1号\"}]}";

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server();

    @Before
    public void setUp() throws Exception {
        // The two answers are written in different ways: this one through server.write, the next
        // one straight into server.folder().
        server.write("App/V2/StuCrossOutlineCourse/getTargetCourseList.json", TARGETS);
        // Files.write does not create missing parent folders, so this line relies on
        // App/V2/StuCrossOutlineCourse already existing in the server folder, which the write on
        // the line above is expected to have made.
        File checked = new File(server.folder(), "App/V2/StuCrossOutlineCourse/checkTargetCourse.json");
        Files.write(checked.toPath(), CHECKED.getBytes(StandardCharsets.UTF_8));
    }

    /** The cross-difficulty title bar's title colour is the colour its title text shows in. */
    @Test
    public void titleBarColoursItsTitleText() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The title view is built straight on a plain activity, with no layout pass; the colour is
        // read back from the inner title TextView by id.
        CrossDifficultyTitleView title = new CrossDifficultyTitleView(page);
        title.setTitle("跨难度调课");
        title.setTitleColor(Color.RED);
        TextView name = title.findViewById(R.id.tvTitleName_crossdifficulty);
        assertEquals(Color.RED, name.getCurrentTextColor());
    }

    @Test
    public void crossDifficultyListsTheServedTargets() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, "3001", is the student course id; the check request below must carry
        // it as stuCouId=3001.
        CrossDifficultyAdjustCourseActivity.openDifficultyCrossableCourseListFromXesmall(from, false, "71", "3001");
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(CrossDifficultyAdjustCourseActivity.class.getName(), opened.getComponent().getClassName());

        CrossDifficultyAdjustCourseActivity adjust = Robolectric.buildActivity(CrossDifficultyAdjustCourseActivity.class, opened).setup().get();
        ViewGroup targets = null;
        // Polls up to 200 passes of 50 ms until the target container exists and has at least one
        // row.
        for (int i = 0; i < 200 && (targets == null || targets.getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            targets = adjust.findViewById(R.id.ll_cross_difficulty_targets);
        }
        assertNotNull(targets);
        assertEquals(1, targets.getChildCount());
        // Only the start is checked, so a row may add more text after the course name.
        assertTrue(((TextView) targets.getChildAt(0)).getText().toString().startsWith("四年级数学 尖端"));
        assertEquals("四年级数学 提高", ((TextView) adjust.findViewById(R.id.tv_cross_difficulty_current)).getText().toString());

        // picking the target and going on asks the server to check it for this student course
        targets.getChildAt(0).performClick();
        adjust.findViewById(R.id.tv_cross_difficulty_next).performClick();
        // waitFor gives up after 200 tries and returns null, so the assert message then lists all
        // requests made.
        AppServer.Request check = server.waitFor("/App/V2/StuCrossOutlineCourse/checkTargetCourse", 200);
        assertNotNull(server.getRequests().toString(), check);
        assertTrue(check.body, check.body.contains("courseId=8811") && check.body.contains("stuCouId=3001"));

        // the address step shows the student's address; confirming sends the change to the new class
        TextView address = null;
        // The address view belongs to the step after the check, so it is looked up again each pass
        // until it shows the served address, for at most 100 passes.
        for (int i = 0; i < 100 && (address == null || !address.getText().toString().contains("幸福路1号")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            address = adjust.findViewById(R.id.tv_cross_difficulty_shipping_address);
        }
        assertNotNull(address);
        assertTrue(address.getText().toString(), address.getText().toString().contains("幸福路1号"));
        adjust.findViewById(R.id.tv_cross_difficulty_shipping_confirm).performClick();
        AppServer.Request save = server.waitFor("/App/V2/StuCrossOutlineCourse/saveChangeAcrossStuCourse", 200);
        assertNotNull(server.getRequests().toString(), save);
        // newClassId comes from the check answer and addressId from the served address's id, so
        // this proves both answers were used.
        assertTrue(save.body, save.body.contains("newClassId=611") && save.body.contains("addressId=9"));
    }
}
