package com.evrirex.common.base;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * An ActivityEnvironment of the given page. The page can also leave objects here, by their class,
 * for the parts it hosts to look up; they are dropped when the page is destroyed.
 */
public class BaseActivityEnvironment implements ActivityEnvironment {

    private final Activity activity;

    private final Map<Class<?>, Object> objects = new HashMap<>();

    public BaseActivityEnvironment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    public <T> void put(Class<T> clazz, T object) {
        objects.put(clazz, object);
    }

    public <T> T get(Class<T> clazz) {
        return clazz.cast(objects.get(clazz));
    }

    /**
     * Called as the page is destroyed.
     */
    public void onDestory() {
        objects.clear();
    }
}
