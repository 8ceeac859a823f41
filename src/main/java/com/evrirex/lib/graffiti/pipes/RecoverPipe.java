/*
 * Redoes one action on both history stacks of a board. The graffiti stack is tried first: its
 * recover result re-renders a graphics record, clears the canvas, or rebuilds graffiti for delete
 * and lasso kinds. The shape stack is then checked for the same action even if graffiti already
 * matched. For shapes, move and scaling refresh lasso data, delete and copy call recover and
 * replay the entry's records, and style changes go through the stack's style method. needCallback
 * is passed to every execute helper and gates the direct callbacks.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.process.HistoryStackManager;
import com.evrirex.lib.graffiti.utils.ListUtil;

import java.util.List;

public class RecoverPipe extends ActionCommonPipe {

    /**
     * Builds a new RecoverPipe on each create call and reports message type 0.
     */
    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new RecoverPipe();
        }

        @Override
        public int messageType() {
            return 0;
        }
    };

    @Override
    void signalAction(ActionEvent event, WXWBAction action, boolean needCallback) {

        // 涂鸦操作与图形操作分开判断
        HistoryStackManager.Entry graffitirecover = dataServer.getGraffitiHistoryStack().recover(action);
        if (graffitirecover != null) {

            if (graffitirecover.isGraphics()) {
                // The recovered record is stored in the inherited lineIndexRecord field whether or
                // not a callback follows.
                lineIndexRecord = graffitirecover.actionRecord;
                if (needCallback && lineIndexRecord != null) {
                    onGraffitiUpdate(lineIndexRecord.toDrawEntity());
                }
            } else if (graffitirecover.isClear()) {
                if (needCallback) {
                    onCanvasClear();
                }
            } else if (graffitirecover.isDelete()) {
                // Delete and every lasso kind take the same path: a full graffiti reset through
                // executeGraffitiReset, not an incremental update.
                executeGraffitiReset(action, needCallback);
            } else if (graffitirecover.isLassoMove()) {
                // 涂鸦套索移动
                executeGraffitiReset(action, needCallback);
            } else if (graffitirecover.isLassoDelete()) {
                // 涂鸦套索删除
                executeGraffitiReset(action, needCallback);
            } else if (graffitirecover.isLassoCopy()) {
                // 涂鸦套索复制
                executeGraffitiReset(action, needCallback);
            } else if (graffitirecover.isLassoScaling()) {
                // 涂鸦套索缩放
                executeGraffitiReset(action, needCallback);
            } else if (graffitirecover.isLassoUpdateStyle()) {
                // 涂鸦套索修改样式
                executeGraffitiReset(action, needCallback);
            }
        }

        // 接收的为形状操作
        HistoryStackManager.Entry shaperetract = dataServer.getShapeHistoryStack().getRecord(action);
        // The shape stack is only queried with getRecord, not recovered. In this branch, only the
        // delete and copy cases call recover explicitly.
        if (shaperetract != null) {
            if (shaperetract.isLassoMove()) {
                // 形状套索移动
                List<HistoryStackManager.LineIndexRecord> updateList = dataServer.getShapeHistoryStack().updateLassoDataWhenRecoverOrCancel(shaperetract, false);
                if (!ListUtil.isEmpty(updateList)) {
                    executeShapeUpdate(updateList, needCallback);
                }

            } else if (shaperetract.isLassoDelete()) {
                // 形状套索删除
                dataServer.getShapeHistoryStack().recover(action);
                // recover has already run on the shape stack at this point, and its return value
                // is ignored. The delete list is read from the entry fetched earlier.
                List<HistoryStackManager.LineIndexRecord> deleteList = getDeleteLineIndexRecordFromEntry(shaperetract);
                if (!ListUtil.isEmpty(deleteList)) {
                    executeShapeDelete(deleteList, needCallback);
                }
            } else if (shaperetract.isLassoCopy()) {
                // As with delete, recover runs first; the copied records are then replayed as
                // updates, not deletes.
                dataServer.getShapeHistoryStack().recover(action);

                List<HistoryStackManager.LineIndexRecord> copyList = getCopyLineIndexRecordFromEntry(shaperetract);
                if (!ListUtil.isEmpty(copyList)) {
                    executeShapeUpdate(copyList, needCallback);
                }
            } else if (shaperetract.isLassoScaling()) {
                // 形状套索缩放
                List<HistoryStackManager.LineIndexRecord> updateList = dataServer.getShapeHistoryStack().updateLassoDataWhenRecoverOrCancel(shaperetract, false);
                if (ListUtil.isNotEmpty(updateList)) {
                    executeShapeUpdate(updateList, needCallback);
                }
            } else if (shaperetract.isLassoUpdateStyle()) {
                // Unlike move and scaling, this call also receives the action, together with the
                // entry and false.
                List<HistoryStackManager.LineIndexRecord> updateList = dataServer.getShapeHistoryStack().cancelOrRecoverLassoUpdateStyle(action, shaperetract, false);
                if (ListUtil.isNotEmpty(updateList)) {
                    executeShapeUpdate(updateList, needCallback);
                }
            }
        }
    }

}
