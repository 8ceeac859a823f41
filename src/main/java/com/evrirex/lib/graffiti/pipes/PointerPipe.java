/*
 * Draws temporary pointer markers; nothing is written to a history stack. Point type 21 reuses one
 * cached LaserPointerDrawableObj and refreshes it on each signal. Other point types build a new
 * drawable from the action's message type. Both paths stop when sync is false and pass the object
 * to onTempDraw, which decides whether anything is actually drawn.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.draw.smooth.LaserPointerDrawableObj;
import com.evrirex.lib.graffiti.entity.DrawActionParams;

public class PointerPipe extends CommonPipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new PointerPipe();
        }

        @Override
        public int messageType() {
            return 10;
        }
    };

    /**
     * 激光笔图形缓存，避免在动作移动过程中重复创建
     */
    private LaserPointerDrawableObj laserPointerDrawableObject;

    @Override
    protected void onSignalAction(ActionEvent event, WXWBAction action, boolean sync) {
        if (action.getPointType() == 21) {
            if (!sync) {
                return;
            }
            if (engine.getDrawableOBJFactory() == null
                    || engine == null
                    || engine.getCustomUI() == null) {
                return;
            }

            if (laserPointerDrawableObject == null) {
                // Created lazily by point type and cast, so the factory has to return a
                // LaserPointerDrawableObj for point type 21.
                laserPointerDrawableObject = (LaserPointerDrawableObj) engine.getDrawableOBJFactory().onFactory(action.getPointType());
            }

            if (laserPointerDrawableObject != null) {
                // Because the same object is reused for every signal, the factory config, canvas
                // size and new action data are applied again each time before drawing.
                engine.getDrawableOBJFactory().setTileNeedConfig(laserPointerDrawableObject);
                laserPointerDrawableObject.setLocalCanvasSize(localCanvasSize);
                laserPointerDrawableObject.setActionData(action);
                onTempDraw(new DrawActionParams(laserPointerDrawableObject, action));
            }
        } else {
            if (!sync) {
                return;
            }

            if (engine.getDrawableOBJFactory() == null) {
                return;
            }

            // A new object is built on each signal, and a null result skips drawing. For message
            // type 10, onTempDraw draws it only if it is a LaserPointerDrawableObj, or a
            // PointDrawableObj with a usable custom point drawable.
            DrawableObject drawableObject = engine.getDrawableOBJFactory().onFactoryByMessageType(action.getMessageType());
            if (drawableObject != null) {
                drawableObject.setLocalCanvasSize(localCanvasSize);
                drawableObject.setActionData(action);
                onTempDraw(new DrawActionParams(drawableObject, action));
            }
        }
    }

}
