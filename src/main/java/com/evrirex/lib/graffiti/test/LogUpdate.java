/*
 * Formats the first two points of an action as coordinates relative to a drawable object:
 * logAction passes that line to Logs.w, and log passes any string to Logs.d.
 */
package com.evrirex.lib.graffiti.test;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.utils.Logs;

import java.util.List;

public class LogUpdate {
    private static final String TAG = "LogUpdate";

    public static void logAction(WXWBAction action, DrawableObject object, String name) {
        String s = updateActionData(action, object, name);
        Logs.w(TAG, s);
    }

    public static void log(String s) {
        Logs.d(TAG, s);
    }

    /**
     * Returns null when the action has fewer than two points. The int casts truncate the relative
     * coordinates; e.g. name "line" with relative points (10.7, 20) and (30, 40) gives "line =
     * 10,20,30,40".
     */
    protected static String updateActionData(WXWBAction action, DrawableObject object, String name) {
        List<WXWBAction.PointData> pointList = action.getPointList();
        if (pointList == null || pointList.size() < 2) {
            return null;
        }
        WXWBAction.PointData startPoint = pointList.get(0);
        int startX = (int) object.relativeX(startPoint.getX());
        int startY = (int) object.relativeY(startPoint.getY());
        WXWBAction.PointData endPoint = pointList.get(1);
        int endX = (int) object.relativeX(endPoint.getX());
        int endY = (int) object.relativeY(endPoint.getY());
        return name + " = " + startX + "," + startY + "," + endX + "," + endY;
    }
}
