/*
 * Stand-in for FlutterBoost (com.idlefish.flutterboost), which no registry here serves. The Flutter
 * engine host is not rebuilt: setup starts no engine (the callback is not called) and keeps no
 * delegate, since no Flutter side asks for routes; no events come from or reach a Flutter side, and
 * listeners are not kept. What stays is the tracking of the current activity.
 */
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

public class FlutterBoost {

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Activity topActivity;

    private FlutterBoost() {
    }

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    /**
     * The activity created or resumed last, or null once it is destroyed.
     */
    public Activity currentActivity() {
        return topActivity;
    }

    /**
     * No Flutter side runs here, so no event ever reaches the listener.
     */
    public ListenerRemover addEventListener(String key, EventListener listener) {
        return new ListenerRemover() {
            @Override
            public void remove() {
            }
        };
    }

    /**
     * No Flutter side runs here, so the event goes nowhere.
     */
    public void sendEventToFlutter(String key, Map<Object, Object> args) {
    }

    public interface Callback {

        void onStart(FlutterEngine engine);
    }
}
