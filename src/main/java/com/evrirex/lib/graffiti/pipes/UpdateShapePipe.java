/*
 * Applies one incoming shape action. The action is recorded into the shape history stack, the
 * stack is told about the update, listeners get a DrawActionParams, and a new image shape gets its
 * image fetcher. The inherited tempIsNew array carries the record call's "new shape" flag to the
 * final step.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.draw.shape.basic.ImageShape;
import com.evrirex.lib.graffiti.entity.DrawActionParams;

public class UpdateShapePipe extends ActionCommonPipe {

    /**
     * Builds a new UpdateShapePipe on each create call and reports message type 2.
     */
    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new UpdateShapePipe();
        }

        @Override
        public int messageType() {
            return 2;
        }
    };

    @Override
    void signalAction(ActionEvent event, WXWBAction action, boolean needCallback) {

        // 保存形状数据
        // 当前点是否是一个新的图形
        lineIndexRecord = dataServer.getShapeHistoryStack().record(action, tempIsNew, localCanvasSize,
                engine.getDrawableOBJFactory());

        // shapeUpdate is called even if record returned null; only the later steps check for null.
        dataServer.getShapeHistoryStack().shapeUpdate(lineIndexRecord);

        if (lineIndexRecord != null && needCallback) {
            DrawableObject t = lineIndexRecord.getDrawableObject();
            if (t != null) {
                DrawActionParams ep = new DrawActionParams(t, action);
                onShapeUpdate(ep);
            }
        }

        // record fills the first slot of tempIsNew, which is read here. The fetcher is attached
        // only for a newly created shape whose drawable is an ImageShape.
        if (tempIsNew[0] && lineIndexRecord != null && lineIndexRecord.getDrawableObject() != null) {
            DrawableObject drawableObject = lineIndexRecord.getDrawableObject();
            if (drawableObject instanceof ImageShape) {
                ((ImageShape) drawableObject).setImageFetcher(engine.getLoadImageManager().getFetcherByAction(action));
            }
        }
    }


}
