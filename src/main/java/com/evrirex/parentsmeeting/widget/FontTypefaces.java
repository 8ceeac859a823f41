/*
 * Caches one Typeface per asset path in a static map, with the synchronized get guarding it, so
 * each font file is read at most once per process.
 */
package com.evrirex.parentsmeeting.widget;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * 从 assets 读取的字体，读一次后缓存；字体文件不存在时用系统粗体。
 */
final class FontTypefaces {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    private FontTypefaces() {
    }

    static synchronized Typeface get(Context context, String assetPath) {
        Typeface typeface = sCache.get(assetPath);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
            } catch (RuntimeException e) {
                // A failed load is cached too, so the missing font is not retried on every view.
                typeface = Typeface.DEFAULT_BOLD;
            }
            sCache.put(assetPath, typeface);
        }
        return typeface;
    }
}
