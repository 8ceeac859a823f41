package com.evrirex.parentsmeeting.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.PermissionFragmentActivity;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.module.home.HomeV2Activity;
import com.evrirex.parentsmeeting.module.home.JumpActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import appserver.AppServer;

/**
 * What the module-page tests share: the stand-in app server, a link opened as a phone opens it, the
 * page the app opened next, waiting for a text to show, a page's texts.
 */
public final class ScreenWaits {

    private ScreenWaits() {
    }

    public static Intent next(Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(type.getSimpleName() + " was not opened", started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The last page of this kind among those the app started since the last look, or null. */
    public static Intent started(Class<?> page) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Answers the microphone request the page just asked for with a refusal, as the permission page reports it. */
    public static void refuseMicrophone(Activity page) {
        Intent ask = opened(PermissionFragmentActivity.class);
        page.sendBroadcast(new Intent(ask.getStringExtra("callaction")).putExtra("type", XesPermission.BROAD_TYPE_2)
                .putExtra("permission", Manifest.permission.RECORD_AUDIO));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As started, asserting that the page was opened. */
    public static Intent opened(Class<?> page) {
        Intent found = started(page);
        assertNotNull(page.getSimpleName() + " was not opened", found);
        return found;
    }

    /** Opens the link (a VIEW intent) once home is up, as a phone opens it. */
    public static void openLink(String uri) throws InterruptedException {
        Robolectric.buildActivity(HomeV2Activity.class).setup();
        idle();
        Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create();
        idle();
    }

    public static TextView wait(Activity activity, String text) throws InterruptedException {
        TextView found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(activity.getWindow().getDecorView(), text);
        }
        assertNotNull(text + " is not shown", found);
        return found;
    }

    public static TextView find(View view, String text) {
        return find(view, text, false);
    }

    /** The text view with this text that is shown. */
    public static TextView shown(View view, String text) {
        return find(view, text, true);
    }

    private static TextView find(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view showing this text (trimmed) among the visible views, or null. */
    public static View visible(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = visible(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The clickable view holding the visible text of the page. */
    public static View clickable(Activity page, String text) {
        View view = visible(page.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static void idle() throws InterruptedException {
        Thread.sleep(50);
        runPosted();
    }

    /** Runs what the main looper has posted, five rounds, without waiting. */
    public static void runPosted() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits 50 ms, then runs what the main looper has posted. */
    public static void step() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 5 s for the list's first row, then lays the list out on a 1080 px wide screen. */
    public static void laidOut(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getItemCount() < 1); i++) {
            idle();
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
    }

    /** Home, with the tab of its bottom bar at this index chosen. */
    public static HomeV2Activity homeTab(int index) {
        HomeV2Activity home = Robolectric.buildActivity(HomeV2Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup bar = home.findViewById(home.getResources().getIdentifier("ll_home_bottom", "id", "com.evrirex.parentsmeeting"));
        bar.getChildAt(index).performClick();
        return home;
    }

    /** Lets the app toast at once: it shows no toast within 2 s of its last one, and an earlier test's toast isn't on this test's clock. */
    public static void resetToastClock() throws ReflectiveOperationException {
        for (String name : new String[]{"lastShowToastTime", "lastToastDuration"}) {
            Field field = XesToastUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setLong(null, 0);
        }
    }

    /** Every text the view shows, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The stand-in app server for each test, set as the app's server: on the named data folder, or on a
     * temporary one that the test writes its answers into.
     */
    public static final class Server extends ExternalResource {
        private final TemporaryFolder temp = new TemporaryFolder();
        private File folder;
        private AppServer app;

        public Server() {
        }

        public Server(String folder) {
            this.folder = new File(folder).getAbsoluteFile();
        }

        @Override
        protected void before() throws IOException {
            if (folder == null) {
                temp.create();
                folder = temp.getRoot();
            }
            serve(folder);
        }

        @Override
        protected void after() {
            System.clearProperty("xes.server.port");
            app.stop();
            temp.delete();
        }

        /** Answers from this folder from now on. */
        public void serve(File from) throws IOException {
            if (app != null) {
                app.stop();
            }
            app = new AppServer(from);
            System.setProperty("xes.server.port", String.valueOf(app.getPort()));
        }

        public File folder() {
            return folder;
        }

        /** Writes a file of the data folder (path below it). */
        public void write(String path, String text) throws IOException {
            File file = new File(folder, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        }

        public List<AppServer.Request> getRequests() {
            return app.getRequests();
        }

        /** Waits up to 5 s for a request to this path whose body holds the text, then 0.5 s for its answer; whether it came. */
        public boolean awaited(String path, String body) throws InterruptedException {
            boolean asked = false;
            for (int i = 0; i < 100 && !asked; i++) {
                step();
                asked = getRequests().stream().anyMatch(r -> r.path.equals(path) && r.body.contains(body));
            }
            for (int i = 0; i < 10; i++) {
                step();
            }
            return asked;
        }

        /** Waits up to this many 50 ms steps for a request to this path; the last such request, or null. */
        public AppServer.Request waitFor(String path, int steps) throws InterruptedException {
            AppServer.Request found = null;
            for (int i = 0; i < steps && found == null; i++) {
                step();
                found = last(path);
            }
            return found;
        }

        /** The first request for this path, or null. */
        public AppServer.Request first(String path) {
            return getRequests().stream().filter(r -> r.path.equals(path)).findFirst().orElse(null);
        }

        /** The last request for this path, or null. */
        public AppServer.Request last(String path) {
            return getRequests().stream().filter(r -> r.path.equals(path)).reduce((a, b) -> b).orElse(null);
        }
    }
}
