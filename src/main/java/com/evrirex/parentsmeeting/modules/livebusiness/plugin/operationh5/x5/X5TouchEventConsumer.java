/*
 * Keeps the touchable regions the page reports and says whether a touch lands in one. updateRect
 * rebuilds the list from JSON, scaling page units into pixels by screen density, and consumeEvent
 * tests event coordinates against each region.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * X5 特有的接管点击事件
 */

public class X5TouchEventConsumer implements TouchEventConsumeListener {

    /**
     * Copy-on-write, so consumeEvent can iterate while updateRect clears and refills the list.
     */
    private final List<Rect> mRect = new CopyOnWriteArrayList<>();

    /**
     * 判断点击是否落在由JS返回来的区域内
     */
    @Override
    public boolean consumeEvent(MotionEvent me) {
        float x = me.getX();
        float y = me.getY();
        for (Rect rect : mRect) {
            // Edges count as inside. An empty list means no touch is consumed.
            if (x >= rect.left && x <= rect.right) {
                if (y >= rect.top && y <= rect.bottom) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新 JS返回的可点击区域
     */
    public void updateRect(JSONObject jsonObject) {
        float density = XesScreenUtils.getScreenDensity();
        // Cleared before parsing, so a missing or empty array leaves no regions. A parse error
        // partway through keeps the regions already added.
        mRect.clear();
        try {
            JSONArray rect = jsonObject.optJSONArray("rect");
            if (rect == null || rect.length() <= 0) {
                return;
            }
            for (int i = 0; i < rect.length(); i++) {
                JSONObject jsonObject1 = rect.getJSONObject(i);
                double x = jsonObject1.getDouble("x");
                double y = jsonObject1.getDouble("y");
                double width = jsonObject1.getDouble("width");
                double height = jsonObject1.getDouble("height");
                Rect rect1 = new Rect();
                // With density 3 and x 10, y 20, width 100, height 50, the region is left 30,
                // right 330, top 60, bottom 210. The casts drop any fraction.
                rect1.left = (int) (x * density);
                rect1.right = (int) ((x + width) * density);
                rect1.top = (int) (y * density);
                rect1.bottom = (int) ((y + height) * density);
                this.mRect.add(rect1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
