package com.cyranor.uitls.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Screen brightness.
 */
public class BrightnessUtils {

    /** The system brightness, 0 to 255; 255 when it cannot be read. */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }
}
