/*
 * Deletes a shape. The shape history stack removes the entry for the action, and the canvas
 * deletes the shape only when that entry is graphics and sync is true. If the removed record held
 * an ImageShape, its loaded image is released through the engine's image manager, whether or not
 * anything was redrawn.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.shape.basic.ImageShape;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.process.HistoryStackManager;

public class DeleteShapePipe extends CommonPipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new DeleteShapePipe();
        }

        @Override
        public int messageType() {
            return 4;
        }
    };

    @Override
    protected void onSignalAction(ActionEvent event, WXWBAction action, boolean sync) {
        HistoryStackManager.Entry record = dataServer.getShapeHistoryStack().remove(action);
        // Entries that are not graphics are still removed from the stack, but no canvas call is
        // made for them.
        if (record != null && record.isGraphics() && sync) {
            DrawActionParams params = new DrawActionParams(record.actionRecord.getDrawableObject(), action);
            onShapeDelete(params);
        }

        if (record != null) {
            if (record.actionRecord != null) {
                // The image is released by the record's last action, not by the delete action that
                // triggered this.
                if (record.actionRecord.getDrawableObject() instanceof ImageShape) {
                    if (engine.getLoadImageManager() != null) {
                        engine.getLoadImageManager().clear(record.actionRecord.getLastAction());
                    }
                }
            }
        }
    }

}
