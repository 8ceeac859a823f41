/*
 * Pipe registered for message type 18 that applies lasso batch operations to the graffiti and
 * shape history stacks held by dataServer. It dispatches on the action's point type: 1002 deletes,
 * 1001 moves, 1003 copies, 1004 scales and 1005 updates style. Each branch first changes a stack,
 * then redraws. Graffiti is redrawn through executeGraffitiReset with the whole action, and shapes
 * through executeShapeUpdate or executeShapeDelete with the affected records. Moves and scales are
 * throttled to at most one run per 300 ms by two per-instance timestamps, unless the action
 * carries an end point.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.process.HistoryStackManager;
import com.evrirex.lib.graffiti.utils.ListUtil;
import com.evrirex.lib.graffiti.utils.PointDataUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BatchActionPipe extends CommonPipe {
    /**
     * Time of the last move that ran; -1 means none has run yet.
     */
    private long mLastExecuteTime = -1;
    /**
     * Time of the last scale redraw, kept apart from moves so the two throttles do not block each
     * other.
     */
    private long mLastScaleExecuteTime = -1;

    /**
     * Each create call returns a new pipe, so each instance starts with both timestamps at -1.
     */
    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public int messageType() {
            return 18;
        }

        @Override
        public Extension create() {
            return new BatchActionPipe();
        }
    };


    @Override
    protected void onSignalAction(ActionEvent actionEvent, WXWBAction action, boolean do_callback) {

        if (action.getPointType() == 1002) {
            if (action.getSelectAreaConfig() != null) {
                //删除批量图形的线
                if (action.getSelectAreaConfig().getLineIndexs() != null && action.getSelectAreaConfig().getLineIndexs().length > 0) {
                    dataServer.getGraffitiHistoryStack().deleteSelectAndSave(action);
                    executeGraffitiReset(action, do_callback);
                }
                //删除批量选择图形
                if (action.getSelectAreaConfig().getShapeIndexs() != null && action.getSelectAreaConfig().getShapeIndexs().length > 0) {
                    // The shape records are looked up before shapeDeleteSelectAndSave changes the
                    // stack, and those records are what executeShapeDelete receives.
                    List<HistoryStackManager.LineIndexRecord> shapeIndexRecords = getDeleteLineIndexRecord(action.getUid(), action.getSelectAreaConfig().getShapeIndexs(),
                            dataServer.getShapeHistoryStack());
                    dataServer.getShapeHistoryStack().shapeDeleteSelectAndSave(action);
                    executeShapeDelete(shapeIndexRecords, do_callback);
                }
            }
        } else if (action.getPointType() == 1001) {
            // Moves need a positive line index and a select-area config; otherwise nothing
            // happens.
            if (action.getLineIndex() > 0 && action.getSelectAreaConfig() != null) {
                Map<Long, WXWBAction.Offset> lineOffsetMap = action.getSelectAreaConfig().getLineOffsetMap();
                //允许执行普通笔和Shape
                boolean canExecuteGraffitiAndShape = canExecuteGraffitiAndShape() || PointDataUtils.existActionEndPoint(action);
                boolean needGraffitiUpdate = false;
                // When throttled, lassoMove is not called at all, so the skipped move is neither
                // stored in the stack nor drawn.
                if (lineOffsetMap != null && !lineOffsetMap.isEmpty() && canExecuteGraffitiAndShape) {
                    List<HistoryStackManager.LineIndexRecord> graffiti = dataServer.getGraffitiHistoryStack().lassoMove(action, lineOffsetMap);
                    needGraffitiUpdate = ListUtil.isNotEmpty(graffiti);
                }
                boolean needShapeUpdate = false;
                Map<Long, WXWBAction.Offset> layerOffsetMap = action.getSelectAreaConfig().getLayerOffsetMap();

                List<HistoryStackManager.LineIndexRecord> shapes = null;
                if (layerOffsetMap != null && !layerOffsetMap.isEmpty() && canExecuteGraffitiAndShape) {
                    shapes = dataServer.getShapeHistoryStack().lassoMove(action, layerOffsetMap);
                    needShapeUpdate = ListUtil.isNotEmpty(shapes);
                }
                // Redraws come after both stacks are updated, so the graffiti reset and the shape
                // update see the moved state.
                if (needGraffitiUpdate) {
                    executeGraffitiReset(action, do_callback);
                }
                if (needShapeUpdate) {
                    executeShapeUpdate(shapes, do_callback);
                }

                // Example: moves at 0, 200 and 350 ms run at 0 (timestamp -1), skip at 200 (200 is
                // not > 300) and run at 350 (350 > 300).
                if (canExecuteGraffitiAndShape) {
                    mLastExecuteTime = System.currentTimeMillis();
                }
            }
        } else if (action.getPointType() == 1003) {
            List<WXWBAction> batchDataList = null;
            // getBatchData may throw; the exception is printed and the batch is then skipped
            // because the list stays null.
            try {
                batchDataList = action.getBatchData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (batchDataList != null) {
                List<HistoryStackManager.LineIndexRecord> graffiti = new ArrayList<>();
                List<HistoryStackManager.LineIndexRecord> shape = new ArrayList<>();

                for (int i = 0; i < batchDataList.size(); i++) {
                    WXWBAction itemAction = batchDataList.get(i);
                    int messageType = itemAction.getMessageType();

                    // A record is built for every item, even one whose type is neither 2 nor 3 and
                    // is then ignored.
                    HistoryStackManager.LineIndexRecord record = buildLineIndexRecordByWXWBAction(itemAction);
                    // Type 2 items are written into the shape stack one by one with shapeUpdate.
                    // Type 3 items are only collected and copied per item.
                    if (messageType == 2) {
                        if (record.getDrawableObject() != null) {
                            record.getDrawableObject().setActionData(itemAction);
                        }
                        dataServer.getShapeHistoryStack().shapeUpdate(record);
                        shape.add(record);
                        dataServer.getShapeHistoryStack().lassoCopy(itemAction, record);
                    } else if (messageType == 3) {
                        if (record.getDrawableObject() != null) {
                            record.getDrawableObject().setActionData(itemAction);
                        }
                        graffiti.add(record);
                        dataServer.getGraffitiHistoryStack().lassoCopy(itemAction, record);
                    }
                }
                // After the loop, each non-empty list is copied again under the parent action and
                // then redrawn once.
                if (ListUtil.isNotEmpty(graffiti)) {
                    dataServer.getGraffitiHistoryStack().lassoCopy(action, graffiti);
                    executeGraffitiReset(action, do_callback);
                }

                if (ListUtil.isNotEmpty(shape)) {
                    dataServer.getShapeHistoryStack().lassoCopy(action, shape);
                    executeShapeUpdate(shape, do_callback);
                }

            }

        } else if (action.getPointType() == 1004) {
            // Scaling and style updates have their own handlers.
            handleBatchScaling(action, do_callback);
        } else if (action.getPointType() == 1005) {
            handleBatchUpdateStyle(action, do_callback);
        }

    }


    private void handleBatchScaling(WXWBAction action, boolean do_callback) {
        // Scaling requires a non-null action with a positive line index and a config.
        if (action == null || action.getLineIndex() <= 0) return;
        if (action.getSelectAreaConfig() == null) return;
        WXWBAction.SelectAreaConfig configTemp = action.getSelectAreaConfig();
        // The end-point check reads the config's point action, not the action itself.
        boolean canExecuteScale = canExecuteScale()
                || PointDataUtils.existScaleActionEndPoint(configTemp.getPointAction());

        boolean graffitiNeedUpdate = false;
        boolean shapeNeedUpdate = false;
        long[] lineIndexs = configTemp.getLineIndexs();
        if (lineIndexs != null && lineIndexs.length > 0) {
            // Unlike moves, lassoScaling always updates the stack; the throttle only gates the
            // redraw.
            List<HistoryStackManager.LineIndexRecord> lineIndexRecords = dataServer.getGraffitiHistoryStack().lassoScaling(action, lineIndexs);
            graffitiNeedUpdate = ListUtil.isNotEmpty(lineIndexRecords);
            graffitiNeedUpdate = graffitiNeedUpdate && canExecuteScale;
        }
        List<HistoryStackManager.LineIndexRecord> shapes = null;
        long[] shapeIndexs = configTemp.getShapeIndexs();
        if (shapeIndexs != null && shapeIndexs.length > 0) {
            shapes = dataServer.getShapeHistoryStack().lassoScaling(action, shapeIndexs);
            shapeNeedUpdate = ListUtil.isNotEmpty(shapes);
            shapeNeedUpdate = shapeNeedUpdate && canExecuteScale;
        }

        if (graffitiNeedUpdate) {
            executeGraffitiReset(action, do_callback);
        }
        if (shapeNeedUpdate) {
            executeShapeUpdate(shapes, do_callback);
        }
        // The scale timestamp advances only when a redraw was allowed, even if no record changed.
        if (canExecuteScale) {
            mLastScaleExecuteTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds a key for each index as uid, underscore, index; for uid "a" and index 5 that is
     * "a_5". Indexes with no entry or no record are skipped. It returns null for empty input or
     * when the stack has no graphics map.
     */
    private List<HistoryStackManager.LineIndexRecord> getDeleteLineIndexRecord(String uid, long[] indexs, HistoryStackManager shapeStack) {
        if (indexs == null || indexs.length == 0) {
            return null;
        }
        LinkedHashMap<String, HistoryStackManager.Entry> historyGraphics = shapeStack.getHistoryGraphics();
        if (historyGraphics == null) {
            return null;
        }

        List<HistoryStackManager.LineIndexRecord> shapeIndexRecords = new ArrayList<>();
        for (int i = 0, length = indexs.length; i < length; i++) {
            HistoryStackManager.Entry entry = historyGraphics.get((uid + "_" + indexs[i]).intern());
            if (entry != null && entry.actionRecord != null) {
                shapeIndexRecords.add(entry.actionRecord);
            }
        }
        return shapeIndexRecords;
    }

    /**
     * 能否执行普通笔和shape
     */
    private boolean canExecuteGraffitiAndShape() {
        long currentTimeMillis = System.currentTimeMillis();
        // The check is strictly greater than 300, so a call exactly 300 ms later is still blocked.
        return mLastExecuteTime == -1 || (currentTimeMillis - mLastExecuteTime) > 300;
    }

    /**
     * 是否可以execute
     */
    private boolean canExecuteScale() {
        long currentTimeMillis = System.currentTimeMillis();
        return mLastScaleExecuteTime == -1 || (currentTimeMillis - mLastScaleExecuteTime) > 300;
    }

    /**
     * Applies each style item to the stack that matches its message type. It collects the changed
     * shape records but keeps only a flag for graffiti, because the graffiti redraw resets
     * everything from the action.
     */
    private void handleBatchUpdateStyle(WXWBAction action, boolean do_callback) {
        List<WXWBAction> batchUpdateStyleList = null;
        try {
            batchUpdateStyleList = action.getBatchData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns early unless ListUtil reports the list as non-empty, which covers both a failed
        // getBatchData and an empty batch.
        if (!ListUtil.isNotEmpty(batchUpdateStyleList)) {
            return;
        }
        boolean graffitiNeedUpdate = false;
        boolean shapeNeedUpdate = false;
        List<HistoryStackManager.LineIndexRecord> shapeOut = new ArrayList<>();

        for (int i = 0; i < batchUpdateStyleList.size(); i++) {
            WXWBAction batchUpdateStyleItem = batchUpdateStyleList.get(i);
            int messageType = batchUpdateStyleItem.getMessageType();
            if (messageType == 2) {
                // Both the parent action and the item are passed; shape results from every item
                // are merged into one redraw.
                List<HistoryStackManager.LineIndexRecord> shapeItemOut = dataServer.getShapeHistoryStack().lassoUpdateStyle(action, batchUpdateStyleItem);
                if (ListUtil.isNotEmpty(shapeItemOut)) {
                    shapeOut.addAll(shapeItemOut);
                    shapeNeedUpdate = true;
                }
            } else if (messageType == 3) {
                List<HistoryStackManager.LineIndexRecord> out = dataServer.getGraffitiHistoryStack().lassoUpdateStyle(action, batchUpdateStyleItem);
                if (ListUtil.isNotEmpty(out)) {
                    graffitiNeedUpdate = true;
                }
            }
        }
        if (graffitiNeedUpdate) {
            executeGraffitiReset(action, do_callback);
        }
        if (shapeNeedUpdate) {
            executeShapeUpdate(shapeOut, do_callback);
        }
    }


    /**
     * Builds a history record for an action. The drawable comes from the factory by point type and
     * may be null, in which case no canvas size is set. The key comes from
     * HistoryStackManager.getActionKey.
     */
    private HistoryStackManager.LineIndexRecord buildLineIndexRecordByWXWBAction(WXWBAction action) {
        DrawableObject obj = engine.getDrawableOBJFactory().onFactory(action.getPointType());
        if (obj != null) {
            obj.setLocalCanvasSize(localCanvasSize);
        }
        HistoryStackManager.LineIndexRecord lineIndexRecord = new HistoryStackManager.LineIndexRecord(HistoryStackManager.getActionKey(action),
                action.getUid(), action.getLineIndex(), obj, action);
        return lineIndexRecord;
    }

}
