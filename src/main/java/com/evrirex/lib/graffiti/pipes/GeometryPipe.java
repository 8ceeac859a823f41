/*
 * Records a shape action on the shape history stack, renders the shape when sync is true, and
 * marks the event as not accepted when no record comes back. When the record was just created and
 * holds an ImageShape, the shape gets an image fetcher for this action from the engine's image
 * manager.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.shape.basic.ImageShape;
import com.evrirex.lib.graffiti.entity.DrawActionParams;

public class GeometryPipe extends ActionCommonPipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new GeometryPipe();
        }

        @Override
        public int messageType() {
            return 7;
        }
    };

    @Override
    void signalAction(ActionEvent event, WXWBAction action, boolean sync) {
        lineIndexRecord = dataServer.getShapeHistoryStack().record(action, tempIsNew, localCanvasSize, engine.getDrawableOBJFactory());
        if (lineIndexRecord != null && sync) {
            DrawActionParams params = new DrawActionParams(lineIndexRecord.getDrawableObject(), action);
            onShapeUpdate(params);
        } else if (lineIndexRecord == null) {
            event.getResult().setAccepted(false);
        }

        // tempIsNew[0] was set by the record call above, so later actions on an existing record
        // skip this step. It runs even when sync is false.
        if (tempIsNew[0] && lineIndexRecord != null && lineIndexRecord.getDrawableObject() != null) {
            if (lineIndexRecord.getDrawableObject() instanceof ImageShape) {
                ((ImageShape) lineIndexRecord.getDrawableObject()).setImageFetcher(engine.getLoadImageManager().getFetcherByAction(action));
            }
        }
    }



}
