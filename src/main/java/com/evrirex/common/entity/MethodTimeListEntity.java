package com.evrirex.common.entity;

import android.app.Activity;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.utils.ThreadMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The steps of the app start, from the application's attach to the first page that gets the
 * window focus; then the time of each reported step is logged once and collecting stops. The
 * application keeps the list in ThreadMap under "methodTimeListEntity".
 */
public class MethodTimeListEntity {

    private static final String KEY = "methodTimeListEntity";

    private static final String EVENT_ID = "app_launch_method_time";

    private final List<MethodTimeEntity> methods = new ArrayList<>();

    private boolean launchActivityCreated;

    private boolean finished;

    public synchronized void add(MethodTimeEntity entity) {
        if (!finished) {
            methods.add(entity);
        }
    }

    /** The launcher page was created: the start reached its first page. */
    public synchronized void launchOnCreate() {
        launchActivityCreated = true;
    }

    /**
     * A page got the window focus: when the start has reached its first page, the steps are logged
     * and collecting ends.
     */
    public void onWindowFocus(Activity activity) {
        Map<String, String> params;
        synchronized (this) {
            if (finished || !launchActivityCreated || methods.isEmpty()) {
                return;
            }
            finished = true;
            long start = methods.get(0).getTime();
            params = new HashMap<>();
            for (MethodTimeEntity entity : methods) {
                if (entity.isReport()) {
                    params.put(entity.getMethod(), String.valueOf(entity.getTime() - start));
                }
            }
            params.put("page", activity.getClass().getSimpleName());
        }
        UmsAgentManager.systemLog(activity, EVENT_ID, params);
    }

    private static MethodTimeListEntity current() {
        Object entity = ThreadMap.getInstance().getKey(KEY);
        return entity instanceof MethodTimeListEntity ? (MethodTimeListEntity) entity : null;
    }

    /** Adds a step to the start's list, if there is one on this thread. */
    public static void addMethod(String method, boolean report) {
        MethodTimeListEntity entity = current();
        if (entity != null) {
            entity.add(new MethodTimeEntity(method, report));
        }
    }

    /** Adds a step of a page to the start's list, if there is one on this thread. */
    public static void addActivityMethod(Activity activity, String method, boolean report) {
        addMethod(method, report);
    }
}
