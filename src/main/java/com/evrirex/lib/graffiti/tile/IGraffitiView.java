/*
 * Contract for the tiled drawing view: it takes the adapter that fills tiles, canvas and view
 * sizes, scroll position, recycling limits and a drawing executor. It also accepts drawing actions
 * to add, replace or clear, plus a destroy call.
 */
package com.evrirex.lib.graffiti.tile;

import android.view.View;

import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.thread.SerialExecutor;

import java.util.List;

/**
 * 涂鸦自定义视图
 */
public interface IGraffitiView {

    void setAdapter(BaseAdapter adapter);

    void setCanvasSize(int tileNum, int tileSize);

    void onSizeChanged(int w, int h);

    void setKeepFps(boolean keep);


    /**
     * 设置绘制线程池
     * @param serialExecutor
     */
    void setDrawingExecutor(SerialExecutor serialExecutor);

    View getDrawView();

    void recyclerChildren(int maxExpendedCount, int minCount);

    void scrollTo(float x, float y);

    int getScrollY();

    void addAction(DrawActionParams action);

    void resetActions(List<DrawActionParams> actionList);

    void destroy();

    void clear();

}
