/*
 * Opens the teacher notes page with its parameters as a JSON string in the extrakey_jsonparam
 * extra, and checks the request and the resulting list. The first test polls the server's request
 * log itself for a getTeacherNotes request naming planId=2001, then idles ten more rounds so the
 * served notes bind. The second test only creates the activity and waits for the request with the
 * main looper left still. It destroys the page before idling, then checks that no data-error toast
 * was shown.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


import appserver.AppServer;

/** The teacher notes of a lesson, opened with the module parameters a task gives, ask the lesson's notes and list their pictures. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNoteServerTest {

    @Rule
    public final ScreenWaits.Server server = new ScreenWaits.Server("stubs/appserver/data/centers");

    @Test
    public void teacherNotesAskTheLessonsNotes() throws Exception {
        TeacherNoteActivity page = Robolectric.buildActivity(TeacherNoteActivity.class, new Intent().putExtra("extrakey_jsonparam", "{\"planId\":\"2001\",\"stuCouId\":\"3001\"}")).setup().get();
        boolean asked = false;
        // The |= keeps asked true once any logged request matches, and the loop condition stops
        // polling then. The wait is at most 100 rounds of 50 ms, about 5 s.
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppServer.Request request : server.getRequests()) {
                asked |= request.path.equals("/icenter/App/StudyCenter/MyPlans/getTeacherNotes") && request.body.contains("planId=2001");
            }
        }
        // These extra rounds let the answer be parsed and the list filled before the count of two
        // served notes is read.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), asked);
        // a note's picture opens the picture page
        androidx.recyclerview.widget.RecyclerView notes = page.findViewById(
                page.getResources().getIdentifier("activity_layout_teacher_note_rv", "id", "com.evrirex.parentsmeeting"));
        assertEquals(2, notes.getAdapter().getItemCount());
        // Clicking the first laid-out child must start TNImageDetailActivity, read from the shadow
        // on the next line.
        notes.getChildAt(0).performClick();
        Intent picture = shadowOf(page).getNextStartedActivity();
        assertEquals(TNImageDetailActivity.class.getName(), picture.getComponent().getClassName());
    }

    @Test
    public void notesClosedBeforeTheirAnswerShowNoDataError() throws Exception {
        // Only create() runs, so the page is never started or resumed, yet its notes request is
        // still expected.
        ActivityController<TeacherNoteActivity> page = Robolectric.buildActivity(TeacherNoteActivity.class,
                new Intent().putExtra("extrakey_jsonparam", "{\"planId\":\"2002\",\"stuCouId\":\"3002\"}")).create();
        // the answer comes, but the page is closed before the app handles it
        for (int i = 0; i < 100 && server.last("/icenter/App/StudyCenter/MyPlans/getTeacherNotes") == null; i++) {
            Thread.sleep(50);
        }
        // The extra second lets the answer arrive while the looper is still not run, so its
        // handling can only happen after destroy.
        Thread.sleep(1000);
        page.destroy();
        ScreenWaits.resetToastClock();
        for (int i = 0; i < 10; i++) {
            // Idling after destroy runs whatever was queued against the closed page, which is
            // where a toast would appear.
            ScreenWaits.idle();
        }
        // Confirming that the planId=2002 request was made keeps the missing toast from passing
        // only because nothing was asked.
        assertTrue(server.getRequests().toString(), server.getRequests().toString().contains("planId=2002"));
        assertFalse("a data-error toast showed after the notes closed", shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(toast -> ScreenWaits.find(toast.getView(), "数据异常，请稍后再试") != null));
    }
}
