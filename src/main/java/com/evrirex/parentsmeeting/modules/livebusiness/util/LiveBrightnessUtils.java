/*
 * Shares one content observer on the system screen_brightness setting among any number of
 * listeners. The observer is created and registered on the first registerBrightnessChange call. It
 * is unregistered and dropped once unregisterBrightnessChange leaves its list empty. Each change
 * reads the current system brightness and passes it to every listener in the order they were
 * added.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.cyranor.uitls.utils.BrightnessUtils;
import com.evrirex.lib.framework.are.ContextManager;

import java.util.ArrayList;

public class LiveBrightnessUtils {
    static String TAG = "LiveBrightnessUtils";
    static LiveContentObserver instance;

    public static void registerBrightnessChange(Context context, OnBrightnessChange onBrightnessChange) {
        ContentResolver resolver = context.getContentResolver();
        if (instance == null) {
            Uri uri = Settings.System.getUriFor("screen_brightness");
            // A handler on the main looper makes onChange, and so every listener, run on the main
            // thread.
            instance = new LiveContentObserver(new Handler(Looper.getMainLooper()));
            // Passing true also delivers changes for URIs below this one.
            resolver.registerContentObserver(uri, true, instance);
            Log.d(TAG, "register:uri=" + uri);
        }
        // A listener added twice stays in the list twice and is called twice per change.
        instance.addOnBrightnessChange(onBrightnessChange);
    }

    public static void unregisterBrightnessChange(Context context, OnBrightnessChange onBrightnessChange) {
        if (instance != null) {
            // ArrayList.remove drops only the first matching entry, so a duplicated listener needs
            // one unregister per add.
            instance.removeOnBrightnessChange(onBrightnessChange);
            int size = instance.brightnessChangeSize();
            Log.d(TAG, "unregister:size=" + size);
            // The observer is detached only when the list is empty; a later register then builds a
            // fresh one.
            if (size == 0) {
                ContentResolver resolver = context.getContentResolver();
                resolver.unregisterContentObserver(instance);
                instance = null;
            }
        }

    }

    static class LiveContentObserver extends ContentObserver {
        ArrayList<OnBrightnessChange> onBrightnessChanges = new ArrayList<OnBrightnessChange>();

        public LiveContentObserver(Handler handler) {
            super(handler);
        }

        public void addOnBrightnessChange(OnBrightnessChange onBrightnessChange) {
            onBrightnessChanges.add(onBrightnessChange);
        }

        public void removeOnBrightnessChange(OnBrightnessChange onBrightnessChange) {
            onBrightnessChanges.remove(onBrightnessChange);
        }

        public int brightnessChangeSize() {
            return onBrightnessChanges.size();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Brightness is read through the application-wide context, not the context passed at
            // registration.
            int screenBrightness = BrightnessUtils.getSystemBrightness(ContextManager.getContext());
            Log.d(TAG, "onChange:screenBrightness=" + screenBrightness + ",cs=" + onBrightnessChanges.size());
            for (int i = 0; i < onBrightnessChanges.size(); i++) {
                onBrightnessChanges.get(i).onBrightnessChange(screenBrightness);
            }
        }
    }
}
