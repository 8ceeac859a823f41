package com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog;

import android.content.Context;

/**
 * The gesture engine's licence check. No licence for the engine comes with this build, so the
 * check always refuses.
 */
public class STLicenseUtils {

    /** Always false: there is no licence to check. */
    public static boolean checkLicense(Context context) {
        return false;
    }
}
