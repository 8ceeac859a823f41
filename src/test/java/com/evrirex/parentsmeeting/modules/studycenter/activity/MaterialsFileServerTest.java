package com.evrirex.parentsmeeting.modules.studycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import appserver.AppServer;

/** A lesson's materials, opened with the module parameters a task gives: the list from the server, a video not yet saved opens its download page. */
@RunWith(RobolectricTestRunner.class)
public class MaterialsFileServerTest {

    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppServer(new File("stubs/appserver/data/centers").getAbsoluteFile());
        System.setProperty("xes.server.port", String.valueOf(server.getPort()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        System.clearProperty("xes.server.port");
        server.stop();
    }

    @Test
    public void materialsListOpensAVideosDownload() throws Exception {
        Intent open = new Intent().putExtra("extrakey_jsonparam", "{\"courseType\":\"1\",\"stuCouId\":\"3001\",\"planId\":\"2001\"}");
        MaterialsFileActivity page = Robolectric.buildActivity(MaterialsFileActivity.class, open).setup().get();
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (AppServer.Request request : server.getRequests()) {
                asked |= request.path.equals("/icenter/App/StudyCenter/MyPlans/newStudyMaterials") && request.body.contains("planId=2001");
            }
        }
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.getRequests().toString(), asked);
        View video = withText(page.getWindow().getDecorView(), "第1讲视频");
        assertNotNull("the video row", video);
        while (!video.isClickable()) {
            video = (View) video.getParent();
        }
        video.performClick();
        Intent download = shadowOf(page).getNextStartedActivity();
        assertEquals(MaterialsDownloadActivity.class.getName(), download.getComponent().getClassName());
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
