/*
 * Reverts (cancels) an action on both history stacks. First it cancels the matching entry on the
 * graffiti stack and redraws that layer. Then it looks up the action on the shape stack and
 * reverts the entry according to the lasso or clear operation it holds. Each branch gets the
 * affected LineIndexRecords from HistoryStackManager and passes them to the CommonPipe render
 * helpers. Those helpers return early when sync is false, so the stacks still change even when
 * nothing is repainted.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.process.HistoryStackManager;
import com.evrirex.lib.graffiti.utils.ListUtil;

import java.util.List;

public class CancelPipe extends CommonPipe {

    /**
     * Builds this pipe for the register; messageType() pairs it with message type 1.
     */
    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new CancelPipe();
        }

        @Override
        public int messageType() {
            return 1;
        }
    };

    @Override
    protected void onSignalAction(ActionEvent event, WXWBAction action, boolean sync) {
        // A non-null entry means something on the graffiti stack was cancelled, so the whole
        // graffiti layer is rebuilt from the stack's remaining painter list rather than patched.
        HistoryStackManager.Entry entry = dataServer.getGraffitiHistoryStack().cancel(action);
        if (entry != null) {
            executeGraffitiReset(action, sync);
        }

        // The shape stack is only read here. Each branch decides whether to call cancel(action),
        // because move, scaling and style entries are reverted through dedicated stack calls
        // instead.
        entry = dataServer.getShapeHistoryStack().getRecord(action);
        if (entry != null) {
            if (entry.isLassoMove()) {
                List<HistoryStackManager.LineIndexRecord> list = dataServer.getShapeHistoryStack().updateLassoDataWhenRecoverOrCancel(entry, true);
                if (!ListUtil.isEmpty(list)) {
                    executeShapeUpdate(list, sync);
                }
            } else if (entry.isLassoDelete()) {
                // Reverting a lasso delete: the records saved in the entry are sent back to the
                // canvas as shape updates, so the deleted shapes are drawn again.
                dataServer.getShapeHistoryStack().cancel(action);
                List<HistoryStackManager.LineIndexRecord> deleteRecordList = getDeleteLineIndexRecordFromEntry(entry);
                if (!ListUtil.isEmpty(deleteRecordList)) {
                    executeShapeUpdate(deleteRecordList, sync);
                }
            } else if (entry.isClear()) {
                // Reverting a clear: after cancel, every painter record still on the shape stack
                // is replayed with one updateShape call per stored action. Unlike the other
                // branches, the sync check is made here, not inside a helper.
                dataServer.getShapeHistoryStack().cancel(action);
                List<HistoryStackManager.LineIndexRecord> drawList = dataServer.getShapeHistoryStack().getGraphicsPainterList();
                if (sync && ListUtil.isNotEmpty(drawList)) {
                    for (HistoryStackManager.LineIndexRecord entry2 : drawList) {
                        List<WXWBAction> actionList = entry2.getActionList();
                        if (ListUtil.isNotEmpty(actionList)) {
                            for (WXWBAction act : actionList) {
                                onShapeUpdate(new DrawActionParams(entry2.getDrawableObject(), act));
                            }
                        }
                    }
                }
            } else if (entry.isLassoCopy()) {
                // Reverting a lasso copy removes the copies, which are the records in the second
                // element of lassoCopyData.
                dataServer.getShapeHistoryStack().cancel(action);
                List<HistoryStackManager.LineIndexRecord> recordList = getCopyLineIndexRecordFromEntry(entry);
                if (!ListUtil.isEmpty(recordList)) {
                    executeShapeDelete(recordList, sync);
                }
            } else if (entry.isLassoScaling()) {
                // Scaling is reverted through the same stack call as a move, with true passed.
                List<HistoryStackManager.LineIndexRecord> list1 = dataServer.getShapeHistoryStack().updateLassoDataWhenRecoverOrCancel(entry, true);
                if (ListUtil.isNotEmpty(list1)) {
                    executeShapeUpdate(list1, sync);
                }
            } else if (entry.isLassoUpdateStyle()) {
                // Unlike the move and scaling calls, this one also takes the action, together with
                // the entry and true.
                List<HistoryStackManager.LineIndexRecord> list1 = dataServer.getShapeHistoryStack().cancelOrRecoverLassoUpdateStyle(action, entry, true);
                if (ListUtil.isNotEmpty(list1)) {
                    executeShapeUpdate(list1, sync);
                }
            }
        }
    }

}
