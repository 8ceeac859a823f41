package com.evrirex.parentsmeeting.start;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * ARouter's route classes, as a phone's start finds them: ARouter scans the APK's dex files for the classes of
 * com.alibaba.android.arouter.routes, which the host JVM doesn't have, so the app's init finds none. Here the
 * roots among the built classes (target/classes) hand ARouter their groups through its addRouteGroup, once the
 * app has initialised it; then ARouter's own after-init step runs again, which looks up its interceptor service
 * among those routes (at the app's init there was none, and a navigation needs it).
 */
public final class RouteClasses {

    private static final String ROUTES = "com.alibaba.android.arouter.routes";

    private RouteClasses() {
    }

    public static void handToARouter() throws Exception {
        File[] roots = new File("target/classes/" + ROUTES.replace('.', '/'))
                .listFiles((dir, name) -> name.startsWith("ARouter$$Root$$") && name.endsWith(".class"));
        for (File file : roots == null ? new File[0] : roots) {
            IRouteRoot root = (IRouteRoot) Class.forName(ROUTES + "." + file.getName().replace(".class", "")).newInstance();
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            root.loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
        }
        // ARouter keeps the app it was first initialised with; a later test's app is another one
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    /** Forgets the routes again: ARouter keeps them in static maps, which outlive a test and its app. */
    public static void forget() throws Exception {
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }
}
