/*
 * Static loaders for libpag files. The path and byte overloads forward to PAGFile.Load. The asset
 * overload first checks that the asset exists and, if it does not, loads from a path that
 * PagAssertUtil.findFilePath returns.
 */
package com.evrirex.parentsmeeting.libpag;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.libpag.utils.PagAssertUtil;

import org.libpag.PAGFile;

public class XesPAGFile {

    public static PAGFile Load(String filePath) {
        return PAGFile.Load(filePath);
    }

    public static PAGFile Load(byte[] bytes) {
        return PAGFile.Load(bytes);
    }

    public static PAGFile Load(AssetManager assetManager, String assetPath) {
        if (!PagAssertUtil.isAssertFileExists(assetManager, assetPath)) {
            String filePath = PagAssertUtil.findFilePath(assetPath);
            if (!TextUtils.isEmpty(filePath)) {
                return PAGFile.Load(filePath);
            } else {
                // A null or empty path leaves only the asset load.
                return PAGFile.Load(assetManager, assetPath);
            }
        }
        return PAGFile.Load(assetManager, assetPath);
    }
}
