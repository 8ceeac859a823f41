/*
 * Turns the numeric type carried by a whiteboard message into a new drawable for it. onFactory
 * covers the stroke, shape, picture and laser types, and onFactoryByMessageType covers the
 * temporary point. setTileNeedConfig points a reused object back at the SDK's canvas size.
 */
package com.evrirex.lib.graffiti.draw;

import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.draw.point.PointDrawableObj;
import com.evrirex.lib.graffiti.draw.shape.basic.GeometryShape;
import com.evrirex.lib.graffiti.draw.shape.basic.ImageShape;
import com.evrirex.lib.graffiti.draw.smooth.LaserPointerDrawableObj;
import com.evrirex.lib.graffiti.draw.smooth.SmoothPenDrawableObj;

/**
 * Makes the drawable for a message's point type: 0 pen, 1 highlighter, 2 eraser, 11 line,
 * 12 rectangle, 13 ellipse, 20 picture, 21 laser pointer; message type 10 is a temporary point.
 */
public class DrawableOBJFactory {

    public DrawableObject onFactory(int pointType) {
        // The pen, highlighter and eraser share one class and differ only in the kind passed in.
        switch (pointType) {
            case 0:
                return new SmoothPenDrawableObj(SmoothPenDrawableObj.KIND_PEN);
            case 1:
                return new SmoothPenDrawableObj(SmoothPenDrawableObj.KIND_HIGHLIGHTER);
            case 2:
                return new SmoothPenDrawableObj(SmoothPenDrawableObj.KIND_ERASER);
            // Types 11 to 13 share one class, which keeps the type as its kind.
            case GeometryShape.LINE:
            case GeometryShape.RECTANGLE:
            case GeometryShape.ELLIPSE:
                return new GeometryShape(pointType);
            case 20:
                return new ImageShape();
            case 21:
                return new LaserPointerDrawableObj();
            // Any other type gives null, so HistoryStackManager.record starts no record for it.
            default:
                return null;
        }
    }

    public DrawableObject onFactoryByMessageType(int messageType) {
        // Only message type 10 has a drawable here; every other message type gives null.
        if (messageType == 10) {
            return new PointDrawableObj();
        }
        return null;
    }

    /** Gives a reused object the canvas it draws on. */
    public void setTileNeedConfig(DrawableObject object) {
        // A null object is ignored.
        if (object != null) {
            object.setLocalCanvasSize(LocalCanvasSize.sdkInner());
        }
    }
}
