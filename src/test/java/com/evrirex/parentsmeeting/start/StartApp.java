package com.evrirex.parentsmeeting.start;

import static com.evrirex.parentsmeeting.modules.ScreenWaits.runPosted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appserver.AppServer;

import com.evrirex.common.download.DownloadService;
import com.evrirex.parentsmeeting.modules.ScreenWaits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import chatserver.ChatServer;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start command (./start): launches the app as a phone does, the manifest's Application and then the
 * launcher activity (or -Dstart.activity with -Dstart.extras "k=v;k2=v2"), clicks the views named in
 * -Dstart.clicks in order (an id name, else the text a view shows; "text>id" the view of that id in the list row
 * showing the text; "id=text" types into a field), starts each activity that a screen starts, and for each screen prints its view
 * tree and saves a picture under target/start/. With -Dstart.server=<data folder> the app talks to the
 * stand-in server (stubs/appserver) answering from that folder. With -Dstart.chat=<file> the stand-in chat
 * server (stubs/chatserver) runs, and once the opened room has joined, each line of the file goes into the room
 * as the teacher would send it ("room ircType json"; "room topic:key json" sets a room data key), then
 * the screen is shown again. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp") // a common phone's screen, upright; turn() turns it
public class StartApp {

    /** The screen under the top one, shown again (--back). */
    private static final Intent BACK = new Intent("start.back");

    private final File out = new File("target/start");
    private int shot;
    private ChatServer chat;
    private List<String> chatLines;

    @Test
    public void start() throws Exception {
        out.mkdirs();
        String data = System.getProperty("start.server", "");
        if (!data.isEmpty()) {
            AppServer server = new AppServer(new File(data).getAbsoluteFile());
            System.setProperty("xes.server.port", String.valueOf(server.getPort()));
            System.out.println("== app server on port " + server.getPort() + " answering from " + data);
        }
        startChat();
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("== application " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        // the phone's part of ARouter's init: its route classes, which it finds by scanning the APK's dex
        RouteClasses.handToARouter();
        // the download service the app binds (courseware, live rooms) is not run here: its resource lists
        // come from hosts that can't be had, and its retry sleeps pass no time under Robolectric. A bind
        // gets a messenger that takes the app's messages and answers none.
        shadowOf((Application) app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        LiveResources.layOut();
        if (Boolean.getBoolean("start.grant")) {
            // --grant: the app's permission requests are answered "allow", as by a user who allows them
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf((Application) app).grantPermissions(asked);
            System.out.println("== granted " + Arrays.toString(asked));
        }
        // the phone's storage: the app's storage checks (StatFs of the data dir, external storage) see this machine's free/total space
        File disk = new File(".").getAbsoluteFile();
        for (File dir : new File[]{Environment.getDataDirectory(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                    (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        }
        // the phone's frames come as its time passes (pass, --wait): an animation (a result panel's) runs in
        // them, and doesn't run to its end, with the clock, while the app's posted work runs
        ShadowChoreographer.setPaused(true);
        // the phone's media player: a sound file on the phone's storage (a book's voice the app unpacked, a sound it packs) plays for
        // a second and ends, as no decoder reads it here; other sources stay unknown to the player, which reports an error
        ShadowMediaPlayer.setMediaInfoProvider(source -> storedFile(source) ? new ShadowMediaPlayer.MediaInfo(1000, 0) : null);
        Intent intent = firstIntent(app);
        String broadcast = System.getProperty("start.broadcast", "");
        String link = System.getProperty("start.activity", "").isEmpty() ? "" : System.getProperty("start.link", "");
        Deque<String> clicks = new ArrayDeque<>();
        String clickList = System.getProperty("start.clicks", "");
        if (!clickList.isEmpty()) {
            clicks.addAll(Arrays.asList(clickList.split(",")));
        }
        // follows screens as long as each opens one not shown before, or clicks are left to try
        Set<String> shown = new HashSet<>();
        Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        while (intent != null && (intent == BACK || shown.add(intent.toUri(0)) || !clicks.isEmpty())) {
            Activity activity;
            if (intent == BACK) {
                if (turn(screens.peek().get().getComponentName(), screens.peek().get())) {
                    screens.peek().configurationChange();
                }
                activity = screens.peek().get();
            } else {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                turn(intent.getComponent(), null);
                screens.push(launch(cls, intent));
                if (!screens.peek().get().isFinishing() && turn(intent.getComponent(), screens.peek().get())) {
                    // it asked the other way as it started: the phone starts it again, turned
                    screens.pop().pause().stop().destroy();
                    screens.push(launch(cls, intent));
                }
                activity = screens.peek().get();
            }
            runPosted();
            pass(600);
            show(activity);
            if (!broadcast.isEmpty()) {
                // --broadcast: after the first screen, the broadcast as the push service sends it
                Intent push = new Intent(broadcast).setPackage(app.getPackageName());
                for (String pair : System.getProperty("start.broadcast.extras", "").split(";")) {
                    if (pair.indexOf('=') > 0) {
                        push.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                    }
                }
                System.out.println("-- broadcast " + push + " " + push.getExtras());
                app.sendBroadcast(push);
                broadcast = "";
                runPosted();
            }
            sendChat(activity);
            Intent next = top(activity);
            if (!link.isEmpty()) {
                // an activity and --link: the link opens once that screen shows (the app running), and its screen is followed
                System.out.println("-- link " + link);
                next = linkIntent(app, link);
                link = "";
            }
            // a screen that opens the next one from a server answer gets up to 5 s for it (clicks left
            // wait for it too when the next click's view isn't on this screen)
            boolean waited = false;
            for (int i = 0; i < 50 && next == null && !data.isEmpty() && !clickHere(activity, clicks); i++) {
                Thread.sleep(100);
                runPosted();
                pass(20);
                next = top(activity);
                waited = true;
            }
            if (next != null || waited) {
                pass(600);
                show(activity);
            }
            while (next == null && !clicks.isEmpty()) {
                String name = clicks.poll();
                if (name.startsWith("--wait:")) {
                    // --wait <s> between clicks: that much of the app's time passes, then the screen shows again
                    waitFor(Integer.parseInt(name.substring("--wait:".length())));
                    next = top(activity);
                    show(activity);
                    continue;
                }
                if (name.equals("--again")) {
                    // --again: the first screen starts a second time, as at the phone's next start
                    System.out.println("-- again");
                    shown.clear();
                    next = firstIntent(app);
                    continue;
                }
                if (name.equals("--back")) {
                    // --back: the screen on top finishes; the one under it shows again, resumed
                    System.out.println("-- back");
                    ActivityController<? extends Activity> top = screens.pop();
                    activity.finish();
                    top.pause();
                    while (!screens.isEmpty() && screens.peek().get().isFinishing()) {
                        screens.pop(); // a screen that only handed on (a route's trampoline)
                    }
                    if (!screens.isEmpty()) {
                        screens.peek().pause().stop().restart().start().resume();
                    }
                    top.stop().destroy();
                    next = screens.isEmpty() ? null : BACK;
                    continue;
                }
                String text = name.contains("=") ? name.substring(name.indexOf('=') + 1) : null;
                name = text == null ? name : name.substring(0, name.indexOf('='));
                View view = find(activity, name);
                if (view == null) {
                    System.out.println("!! no view with id '" + name + "' on this screen");
                    continue;
                }
                if (text != null) {
                    // --type id=text: the view's text field (the view itself or the first one inside it)
                    System.out.println("-- type " + name + " '" + text + "'");
                    editText(view).setText(text);
                    runPosted();
                    pass(600);
                    continue;
                }
                System.out.println("-- click " + name);
                // the tap reaches the nearest clickable view holding it, or the list row it lies in
                while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
                    view = (View) view.getParent();
                }
                if (view.getParent() instanceof android.widget.AdapterView && !view.isClickable()) {
                    // a row of a list: the tap goes through the list's item click
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                runPosted();
                pass(600);
                next = top(activity);
                // a click that asks the server gets up to 5 s for the answer that opens the next screen
                for (int i = 0; i < 50 && next == null && !data.isEmpty(); i++) {
                    Thread.sleep(100);
                    runPosted();
                    next = top(activity);
                }
                show(activity);
                if (next == null && activity.isFinishing() && screens.size() > 1) {
                    // a click that finishes the screen (a picker): the one under it gets its result and shows again, resumed
                    ActivityController<? extends Activity> top = screens.pop();
                    top.pause();
                    screens.peek().pause().stop().restart().start();
                    shadowOf(screens.peek().get()).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    screens.peek().resume();
                    top.stop().destroy();
                    next = BACK;
                }
            }
            if (next == null) {
                next = top(activity);
            }
            intent = next;
            if (intent != null && intent != BACK && intent.getComponent() == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                intent = found.isEmpty() ? null : intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
            }
        }
    }

    /**
     * --wait <seconds>: the main looper's time stands still under Robolectric unless let pass; what the
     * app delays on it (the log uploads start their thread 5 s after they are asked) runs in this time.
     */
    private static void waitFor(int seconds) throws InterruptedException {
        if (seconds > 0) {
            System.out.println("== " + seconds + " s pass");
        }
        for (int i = 0; i < seconds * 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /**
     * The phone turns its screen to what a screen asks: its setRequestedOrientation, else its manifest entry
     * (landscape: 780x360 dp; else upright). Tells whether it turned, for a screen already created (a screen
     * not created yet, null, is then created turned).
     */
    private static boolean turn(ComponentName name, Activity screen) {
        int asked = screen == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : screen.getRequestedOrientation();
        try {
            asked = asked != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ? asked
                    : RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).screenOrientation;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // a screen the manifest doesn't name asks nothing of it
        }
        boolean land = asked == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || asked == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || asked == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
        if (land == (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            return false;
        }
        System.out.println("== screen turned " + (land ? "landscape" : "portrait"));
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        return screen != null;
    }

    /** Lets that much of the app's time pass in 20 ms frames, as on a phone: the main looper lays out and runs what it delayed. */
    private static void pass(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /**
     * A screen started as a phone starts it: one that finishes in its onCreate (a link's trampoline that
     * keeps the link and hands on) is destroyed there, never started nor resumed.
     */
    private static ActivityController<? extends Activity> launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).create();
        return screen.get().isFinishing() ? screen.destroy() : screen.start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** The screen the app opened last, which the phone shows on top (a cold link's target over the launch screen), or null. */
    private static Intent top(Activity activity) {
        Intent last = null;
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null
                || (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private void startChat() throws Exception {
        String file = System.getProperty("start.chat", "");
        if (file.isEmpty()) {
            return;
        }
        chatLines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                chatLines.add(line.trim());
            }
        }
        chat = new ChatServer();
        // the other senders are in their rooms before the student joins, so the room knows them (a tutor)
        for (String line : chatLines) {
            String head = line.split("\\s+", 2)[0];
            if (head.contains("@")) {
                chat.member(head.substring(0, head.indexOf('@'))).join(head.substring(head.indexOf('@') + 1));
            }
        }
        System.setProperty("xes.chat.port", String.valueOf(chat.getPort()));
        System.out.println("== chat server on port " + chat.getPort() + ", " + chatLines.size() + " messages from " + file);
    }

    /** On a live room, once the room of the file's first line has joined, the teacher sends the lines into the rooms. */
    private void sendChat(Activity activity) throws Exception {
        if (chat == null || chatLines == null || chatLines.isEmpty() || !(activity instanceof ILiveActivityProvider)) {
            return;
        }
        String room = chatLines.stream().filter(l -> !l.startsWith("wait ")).findFirst().orElse("").split("\\s+", 3)[0].replaceFirst("^[^@]*@", "");
        boolean joined = false;
        for (int i = 0; i < 150 && !joined; i++) {
            runPosted();
            joined = chat.awaitJoined(room, 100);
        }
        if (!joined) {
            System.out.println("!! the chat room " + room + " was not joined on this screen");
            return;
        }
        ChatServer.Member teacher = chat.member("t_teacher");
        for (String line : chatLines) {
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("wait")) {
                // "wait <seconds>": that much of the app's time passes before the next line
                waitFor(Integer.parseInt(parts[1]));
                continue;
            }
            if (parts.length < 3) {
                System.out.println("!! chat line needs room, type and JSON: " + line);
                continue;
            }
            // "f_tutor@room1": another sender than the teacher
            ChatServer.Member from = parts[0].contains("@") ? chat.member(parts[0].substring(0, parts[0].indexOf('@'))) : teacher;
            parts[0] = parts[0].replaceFirst("^[^@]*@", "");
            if (!chat.members(parts[0]).contains(from.nickname)) {
                from.join(parts[0]);
            }
            if (parts[1].startsWith("topic:")) {
                from.topic(parts[0], parts[1].substring("topic:".length()), parts[2], true);
            } else if (parts[1].startsWith("binary:")) {
                from.binary(parts[0], parts[1].substring("binary:".length()), java.util.Base64.getDecoder().decode(parts[2].trim()));
            } else {
                JSONObject body = new JSONObject(parts[2]);
                body.put("type", parts[1].matches("\\d+") ? (Object) Integer.valueOf(parts[1]) : parts[1]);
                from.say(parts[0], body.toString(), 2);
            }
        }
        chatLines = null;
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            runPosted();
        }
        show(activity);
    }

    private Intent firstIntent(Context app) {
        String name = System.getProperty("start.activity", "");
        String link = System.getProperty("start.link", "");
        Intent intent;
        if (!link.isEmpty() && name.isEmpty()) {
            intent = linkIntent(app, link);
        } else if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
        } else {
            intent = new Intent().setComponent(new ComponentName(app, name));
        }
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return intent;
    }

    /** Whether the player's source is a file on the phone's storage: a path, or a descriptor the app opened (its packaged sounds). */
    private static boolean storedFile(DataSource source) {
        try {
            java.lang.reflect.Field path = DataSource.class.getDeclaredField("dataSource");
            path.setAccessible(true);
            String name = String.valueOf(path.get(source));
            return name.startsWith(java.io.FileDescriptor.class.getName() + "@") || new File(name).isFile();
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    /** A link as a phone hands it over (browser, another app): the activity that takes its VIEW intent. */
    private static Intent linkIntent(Context app, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        return intent.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    private View find(Activity activity, String name) throws java.io.IOException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View[] roots = {popup != null && popup.isShowing() ? popup.getContentView() : null,
                dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null,
                activity.getWindow().getDecorView()};
        if (name.contains(">")) {
            // "text>id": the view of that id inside the list row (the list's child) that shows the text
            View row = null;
            for (int i = 0; i < roots.length && row == null; i++) {
                row = roots[i] == null ? null : ScreenWaits.visible(roots[i], name.substring(0, name.indexOf('>')));
            }
            while (row != null && !(row.getParent() instanceof android.widget.AdapterView || row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            roots = new View[]{row};
            name = name.substring(name.indexOf('>') + 1);
        }
        for (String pkg : rPackages(activity)) {
            int id;
            try {
                id = Class.forName(pkg + ".R$id").getField(name).getInt(null);
            } catch (ReflectiveOperationException e) {
                continue;
            }
            for (View root : roots) {
                if (id != 0 && root != null && root.findViewById(id) != null) {
                    // the shown view of that id (a page's earlier steps stay in it, hidden)
                    View shown = shownWithId(root, id);
                    return shown != null ? shown : root.findViewById(id);
                }
            }
        }
        // no such id: the shown view with that text (a tab, a list item's title), or the clickable view holding it
        for (View root : roots) {
            View view = root == null ? null : ScreenWaits.visible(root, name);
            view = view != null || root == null ? view : hinted(root, name);
            while (view != null && !view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof android.widget.AdapterView)) {
                view = (View) view.getParent();
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private boolean clickHere(Activity activity, Deque<String> clicks) throws java.io.IOException {
        return !clicks.isEmpty() && !clicks.peek().startsWith("--") && find(activity, clicks.peek().split("=")[0]) != null;
    }

    /** The app's own R and every R package its views use (tools/r-packages.txt). */
    private static List<String> rPackages(Activity activity) throws java.io.IOException {
        List<String> packages = new ArrayList<>(Arrays.asList("com.evrirex.parentsmeeting", activity.getPackageName()));
        packages.addAll(Files.readAllLines(new File("tools/r-packages.txt").toPath(), StandardCharsets.UTF_8));
        return packages;
    }

    private static View shownWithId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown field with this hint (a field built in code, with no id). */
    private static View hinted(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof android.widget.EditText && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = hinted(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView editText(View view) {
        if (view instanceof android.widget.EditText || !(view instanceof ViewGroup)) {
            return view instanceof TextView ? (TextView) view : null;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = editText(((ViewGroup) view).getChildAt(i));
            if (found instanceof android.widget.EditText) {
                return found;
            }
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen " + activity.getClass().getName() + (activity.isFinishing() ? " [finishing]" : ""));
        dump(activity.getWindow().getDecorView(), "  ");
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog " + dialog.getClass().getName());
            dump(dialog.getWindow().getDecorView(), "  ");
            save(dialog.getWindow().getDecorView(), dialog.getClass().getSimpleName());
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            System.out.println("== popup " + popup.getClass().getName());
            dump(popup.getContentView(), "  ");
        }
    }

    private static void dump(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
                line.append(" #").append(view.getId());
            }
        }
        line.append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " [gone]" : " [invisible]");
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private void save(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // a view with a layer (Lottie's software layer, a TextureView's) is drawn through a drawing cache, which
        // erases the picture here: such views are drawn directly, and a TextureView (which draws nothing off a GPU) not at all
        List<View> layered = new ArrayList<>();
        layered(root, layered);
        int[] types = new int[layered.size()];
        for (int i = 0; i < types.length; i++) {
            View view = layered.get(i);
            types[i] = view.getLayerType();
            if (view instanceof TextureView) view.setVisibility(View.INVISIBLE);
            else view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        root.draw(canvas);
        for (int i = 0; i < types.length; i++) {
            View view = layered.get(i);
            if (view instanceof TextureView) view.setVisibility(View.VISIBLE);
            else view.setLayerType(types[i], null);
        }
        File file = new File(out, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void layered(View view, List<View> layered) {
        if (view.getVisibility() == View.VISIBLE && view.getLayerType() != View.LAYER_TYPE_NONE) layered.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) layered(((ViewGroup) view).getChildAt(i), layered);
        }
    }
}
