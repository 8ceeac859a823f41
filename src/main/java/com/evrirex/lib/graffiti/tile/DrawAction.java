/*
 * Carries one drawn line: the draw object that renders it, the line index CachedDataManager uses
 * as its key, its ordered points, and its width and colors. Point is an immutable sample with its
 * own width and an action code that the pens read as 0 down, 1 move, 2 up.
 */
package com.evrirex.lib.graffiti.tile;

import java.util.List;

/**
 * 绘制指令
 */
public class DrawAction {
    private TileDrawObject drawObject;
    private long lineIndex;//线条索引
    /**
     * Returned by reference; CachedDataManager appends later points of the same line into this
     * list.
     */
    private List<Point> pointList;
    private float lineWidth;
    private int fillColor;
    private int strokeColor;

    public void setDrawObject(TileDrawObject drawObject) {
        this.drawObject = drawObject;
    }
    public TileDrawObject getDrawObject(){
        return drawObject;
    }

    public long getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(long lineIndex) {
        this.lineIndex = lineIndex;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public void setPointList(List<Point> pointList) {
        this.pointList = pointList;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * 点
     */
    public static class Point{
        private final float x;
        private final float y;
        /**
         * BezierDrawObject uses the line's width instead when this per-point width is zero or
         * negative.
         */
        private final float lineWidth;
        private final int pointAction;

        public float getLineWidth() {
            return lineWidth;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public int getPointAction() {
            return pointAction;
        }

        public Point(float x, float y, float lineWidth,int pointAction) {
            this.x = x;
            this.y = y;
            this.lineWidth = lineWidth;
            this.pointAction = pointAction;
        }
    }
}
