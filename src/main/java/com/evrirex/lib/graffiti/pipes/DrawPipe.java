/*
 * Records a drawing action on the graffiti history stack and renders the updated line when sync is
 * true. When the stack returns no record, the event is marked as not accepted. For point type 0
 * with sync, it also draws a temporary pen-tip marker from a new drawable built for message type
 * 10.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.entity.DrawActionParams;

public class DrawPipe extends ActionCommonPipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new DrawPipe();
        }

        @Override
        public int messageType() {
            return 3;
        }
    };

    @Override
    void signalAction(ActionEvent event, WXWBAction action, boolean sync) {
        // tempIsNew is passed so that record(...) can report a new line. The result is kept in the
        // inherited lineIndexRecord field.
        lineIndexRecord = dataServer.getGraffitiHistoryStack().record(action, tempIsNew, localCanvasSize, engine.getDrawableOBJFactory());

        if (lineIndexRecord != null && sync) {
            DrawActionParams params = new DrawActionParams(lineIndexRecord.getDrawableObject(), action);
            onGraffitiUpdate(params);
        } else if (lineIndexRecord == null) {
            event.getResult().setAccepted(false);
        }

        if (action.getPointType() == 0 && sync) {
            // 笔尖临时绘制
            DrawableObject drawableObject = engine.getDrawableOBJFactory().onFactoryByMessageType(10);
            drawableObject.setLocalCanvasSize(localCanvasSize);
            drawableObject.setActionData(action);
            DrawActionParams params = new DrawActionParams(drawableObject, action);
            onTempDraw(params);
        }
    }

}
