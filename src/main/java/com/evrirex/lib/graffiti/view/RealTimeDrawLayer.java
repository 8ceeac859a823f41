/*
 * Draws all of the layer's objects each frame through drawAllObjects and, when XesLog is enabled,
 * logs that frame's uptime-millisecond cost and a running draw count.
 */
package com.evrirex.lib.graffiti.view;

import android.graphics.Canvas;
import android.os.SystemClock;

import com.evrirex.lib.graffiti.utils.XesLog;

public class RealTimeDrawLayer extends BaseDrawLayer {
    private int count;

    @Override
    public void onDraw(Canvas canvas) {
        long startTime = SystemClock.uptimeMillis();
        drawAllObjects(canvas);
        long endTime = SystemClock.uptimeMillis();
        count++;
        long lastTime = (endTime - startTime);
        if (XesLog.isEnabled()) {
            XesLog.d("RealTimeDrawLayer绘制一帧所需时间:" + lastTime);
            XesLog.d("RealTimeDrawLayer绘制次数" + count);
        }
    }
}
