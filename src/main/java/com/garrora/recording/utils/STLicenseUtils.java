package com.garrora.recording.utils;

import android.content.Context;

/**
 * The face effects engine's licence check. No licence for the engine comes with this build, so
 * the check always refuses.
 */
public class STLicenseUtils {

    /** Always false: there is no licence to check. */
    public static boolean checkLicense(Context context) {
        return false;
    }
}
