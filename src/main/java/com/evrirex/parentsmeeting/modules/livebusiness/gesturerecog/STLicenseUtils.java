package com.evrirex.parentsmeeting.modules.livebusiness.gesturerecog;

import android.content.Context;

import com.sensetime.stmobile.STMobileAuthentificationNative;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The gesture engine's licence check: the licence file from the assets is activated and checked by
 * the engine. Only a code the engine accepts passes.
 */
public class STLicenseUtils {

    /** the engine's licence file in the assets (the app ships none) */
    private static final String LICENSE_ASSET = "license/SenseME.lic";

    public static boolean checkLicense(Context context) {
        String license = readLicense(context);
        String activeCode = STMobileAuthentificationNative.generateActiveCodeFromBuffer(context, license, license.length());
        return activeCode != null && STMobileAuthentificationNative.checkActiveCodeFromBuffer(context, license,
                license.length(), activeCode, activeCode.length()) == 0;
    }

    /** @return the licence text, empty when the assets hold none */
    private static String readLicense(Context context) {
        try (InputStream in = context.getAssets().open(LICENSE_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
