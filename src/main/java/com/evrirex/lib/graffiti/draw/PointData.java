/*
 * Holds one drawn stroke: its stroke and fill colours, rotation, line width, line type and an
 * ordered list of points. It is built either by copying a WXWBAction or directly from the given
 * values. Once built, it is only read back through getters.
 */
package com.evrirex.lib.graffiti.draw;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 单条数据
 */
public class PointData {
    private int strokeColor;
    private int fillColor;
    private float rotation;
    private float lineWidth;
    private int lineType;
    /**
     * point data
     */
    private List<Point> pointList;

    /**
     * Copies the style values from the action and turns each action point into a Point with its
     * action code, x and y. The per-point line width is set to 0. A null point list on the action
     * gives an empty list, never null.
     */
    public PointData(WXWBAction wxwbAction){
        strokeColor = wxwbAction.getStrokeColor();
        fillColor = wxwbAction.getFillColor();

        rotation = wxwbAction.getRotation();
        lineWidth = wxwbAction.getLineWidth();
        lineType = wxwbAction.getLineType();
        List<WXWBAction.PointData> actionList = wxwbAction.getPointList();
        pointList = new ArrayList<>();
        if (actionList != null){
            for (WXWBAction.PointData pointData : actionList){
                pointList.add(new PointData.Point(pointData.getPointAction(),pointData.getX(),pointData.getY(),0));
            }

        }
    }

    /**
     * The list reference is kept as given, so later changes the caller makes to it show through
     * getPointList, and a null list stays null.
     */
    public PointData(int strokeColor, int fillColor, float rotation, float lineWidth, int lineType, List<Point> pointList){
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;

        this.rotation = rotation;
        this.lineWidth = lineWidth;
        this.lineType = lineType;
        this.pointList = pointList;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }


    public float getRotation() {
        return rotation;
    }

    public int getLineType() {
        return lineType;
    }


    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 点数据
     */
    public static class Point {
        // 动作事件
        int action;
        //移动点
        float x;
        //移动点
        float y;
        /**
         * Per-point width, separate from the stroke's lineWidth; points copied from a WXWBAction
         * always carry 0 here.
         */
        float lineWidth;


        public Point(int action, float x, float y,float lineWidth) {
            this.action = action;
            this.x = x;
            this.y = y;
            this.lineWidth = lineWidth;
        }

        public int getAction() {
            return action;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getLineWidth() {
            return lineWidth;
        }
    }
}
