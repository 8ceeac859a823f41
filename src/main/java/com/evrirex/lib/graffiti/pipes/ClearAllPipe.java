/*
 * Handles a clear-all action. Both history stacks record the clear through clearAndSave, the
 * canvas is wiped when sync is true, and the images held by the engine's image manager are then
 * released.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.process.HistoryStackManager;

public class ClearAllPipe extends CommonPipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new ClearAllPipe();
        }

        @Override
        public int messageType() {
            return 5;
        }
    };

    @Override
    protected void onSignalAction(ActionEvent event, WXWBAction action, boolean sync) {
        // The flag is true only for a positive line index. The same test below picks recycleAll
        // instead of clearAll, so the two checks describe the same case.
        dataServer.getGraffitiHistoryStack().clearAndSave(action, action.getLineIndex() > 0);
        dataServer.getShapeHistoryStack().clearAndSave(action, action.getLineIndex() > 0);
        if (sync) {
            // onCanvasClear also pushes the new undo/redo state to the engine listener.
            onCanvasClear();
        }
        // lineIndex > 0 时只回收图片，否则全部清除
        if (action.getLineIndex() > 0) {
            if (engine.getLoadImageManager() != null) {
                engine.getLoadImageManager().recycleAll();
            }
        } else {
            if (engine.getLoadImageManager() != null) {
                engine.getLoadImageManager().clearAll();
            }
        }
    }

}
