/*
 * Keeps a static map of named rectangles and answers whether a point lies in any of them. Callers
 * add or remove areas by key, and existIgnoreTouchArea scans every entry.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.debug;

import android.graphics.RectF;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DebugIgnoreTouchAreaData {

    public static HashMap<String, RectF> mIgnoreAreaMap = new HashMap<>();

    public static void addIgnoreTouchArea(String key, RectF ignoreTapArea) {
        // A repeated key replaces the earlier rectangle.
        mIgnoreAreaMap.put(key, ignoreTapArea);
    }

    public static void removeIgnoreTouchArea(String key) {
        mIgnoreAreaMap.remove(key);
    }

    public static boolean existIgnoreTouchArea(float xPos, float yPos) {
        if (mIgnoreAreaMap == null || mIgnoreAreaMap.size() == 0) {
            return false;
        }
        Set<Map.Entry<String, RectF>> entry = mIgnoreAreaMap.entrySet();
        Iterator<Map.Entry<String, RectF>> it = entry.iterator();
        Map.Entry<String, RectF> ignoreMap;
        RectF ignoreRect;
        while (it.hasNext()) {
            ignoreMap = it.next();
            ignoreRect = ignoreMap.getValue();
            // Null values are skipped. RectF.contains counts the left and top edges but not the
            // right and bottom edges, and an empty rectangle matches nothing.
            if (ignoreRect != null && ignoreRect.contains(xPos, yPos)) {
                return true;
            }
        }
        return false;
    }
}
