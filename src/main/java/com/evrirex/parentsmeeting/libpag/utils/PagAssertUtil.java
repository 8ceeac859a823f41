package com.evrirex.parentsmeeting.libpag.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finds a PAG animation by its asset path: in the APK's assets, or as a file unpacked under the
 * app's "assets" folder (internal files first, then external files) with the same path.
 */
public class PagAssertUtil {

    private static final String UNPACKED_DIR = "assets";

    public static boolean isAssertFileExists(AssetManager assetManager, String assetPath) {
        if (assetManager == null || TextUtils.isEmpty(assetPath)) {
            return false;
        }
        try (InputStream ignored = assetManager.open(assetPath)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The unpacked file of the asset path; null when there is none.
     */
    public static String findFilePath(String assetPath) {
        if (TextUtils.isEmpty(assetPath)) {
            return null;
        }
        Context context = ContextManager.getContext();
        if (context == null) {
            return null;
        }
        File[] roots = {context.getFilesDir(), context.getExternalFilesDir(null)};
        for (File root : roots) {
            if (root == null) {
                continue;
            }
            File file = new File(new File(root, UNPACKED_DIR), assetPath);
            if (file.isFile() && file.length() > 0) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }
}
