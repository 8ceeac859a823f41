package com.evrirex.parentsmeeting.modules.homeworkpapertest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The homework result screens that are open, by screen (simple class name), with the plan they
 * show. A screen adds itself when it reads its extras and removes itself when destroyed; the
 * dispatcher clears it before launching another module. A plan may be null.
 */
public class HomeworkInterceptor {
    private static final Map<String, String> RUNNING_MAP = Collections.synchronizedMap(new HashMap<String, String>());

    public static Map<String, String> getRunningMap() {
        return RUNNING_MAP;
    }
}
