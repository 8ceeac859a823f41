package com.evrirex.common.business;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;

import com.evrirex.common.pad.WindowAdaptionUtil;

import java.util.ArrayList;

/**
 * Takes the place of the process's list of window root views (see EyeProtect), so every window
 * added later gets the eye-protect filter and the pad layout when they are on.
 */
public class WindowMangerViewWrapper extends ArrayList<Object> {

    /** A warm, half-transparent amber laid over the windows in eye-protect mode. */
    private static final int EYE_PROTECT_COLOR = Color.argb(0x33, 0xFF, 0xA0, 0x00);

    private static final WindowMangerViewWrapper INSTANCE = new WindowMangerViewWrapper();

    private boolean eyeProtectEnable;

    private boolean padAdapteEnable;

    private WindowMangerViewWrapper() {
    }

    public static WindowMangerViewWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean add(Object window) {
        boolean added = super.add(window);
        if (window instanceof View) {
            final View view = (View) window;
            applyEyeProtect(view);
            if (padAdapteEnable) {
                WindowAdaptionUtil.adaptivePadWithRule(view);
            }
        }
        return added;
    }

    public void notifyEyeProtectSetChanged(boolean enable) {
        eyeProtectEnable = enable;
        for (int i = 0; i < size(); i++) {
            Object window = get(i);
            if (window instanceof View) {
                applyEyeProtect((View) window);
            }
        }
    }

    public void notifyPadAdapteSetChanged(boolean enable) {
        padAdapteEnable = enable;
    }

    private void applyEyeProtect(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        view.setForeground(eyeProtectEnable ? new ColorDrawable(EYE_PROTECT_COLOR) : null);
    }
}
