package com.garrora.speech.client;

import android.text.TextUtils;
import android.util.Log;

import com.garrora.ai.auth.TalEvalLicense;

import java.io.File;

/**
 * The on-device assessment client. It may be used only with a valid licence file, which the
 * licence library verifies; the on-device engine itself is not part of this build, so even a
 * verified client cannot assess and {@link #isReady} stays false. Callers then assess online.
 * A missing licence library counts as a refused licence.
 */
public class TalAssessClient {

    private static final String TAG = "TalAssessClient";

    /**
     * Verifies the licence file.
     *
     * @return whether the client can assess
     */
    public synchronized boolean init(String licensePath) {
        if (verifyLicense(licensePath)) {
            Log.w(TAG, "licence verified, but this build has no on-device assessment engine");
        }
        return isReady();
    }

    /** False: the on-device engine is not part of this build. */
    public boolean isReady() {
        return false;
    }

    private static boolean verifyLicense(String licensePath) {
        if (TextUtils.isEmpty(licensePath) || !new File(licensePath).isFile()) {
            return false;
        }
        try {
            TalEvalLicense license = new TalEvalLicense();
            return license.verify(license, licensePath);
        } catch (LinkageError | RuntimeException e) {
            Log.w(TAG, "licence could not be verified", e);
            return false;
        }
    }
}
