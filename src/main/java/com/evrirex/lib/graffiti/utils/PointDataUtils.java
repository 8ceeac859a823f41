package com.evrirex.lib.graffiti.utils;

import com.evrirex.lib.graffiti.WXWBAction;

import java.util.List;

/**
 * Checks on the points of a message.
 */
public final class PointDataUtils {

    /** Point action 2 ends a stroke or a drag. */
    public static final int POINT_ACTION_UP = 2;

    /** Whether the message holds the point that ends its drag. */
    public static boolean existActionEndPoint(WXWBAction action) {
        if (action == null) {
            return false;
        }
        if (action.getSelectAreaConfig() != null && action.getSelectAreaConfig().getPointAction() == POINT_ACTION_UP) {
            return true;
        }
        List<WXWBAction.PointData> points = action.getPointList();
        if (points != null) {
            for (WXWBAction.PointData p : points) {
                if (p.getPointAction() == POINT_ACTION_UP) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a scaling drag has ended. */
    public static boolean existScaleActionEndPoint(int pointAction) {
        return pointAction == POINT_ACTION_UP;
    }

    private PointDataUtils() {
    }
}
