/*
 * Shared base for pipes that turn an action into history-stack changes and canvas calls.
 * Subclasses change dataServer's graffiti or shape HistoryStackManager, convert the affected
 * LineIndexRecords into DrawActionParams, and pass them to the render helpers here. Every helper
 * goes through renderServer's CanvasAction and skips the canvas call when there is none. The
 * graffiti helpers then call updateGraffitiStackState to report undo/redo availability for the
 * local uid; the shape helpers do not. The execute* helpers return at once when sync is false, so
 * callers can update the stacks unconditionally and render only when asked.
 */
package com.evrirex.lib.graffiti.pipes;

import android.text.TextUtils;

import com.evrirex.lib.graffiti.LocalCanvasSize;
import com.evrirex.lib.graffiti.WXTGraffitiEngine;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.RenderServer;
import com.evrirex.lib.graffiti.draw.DrawableObject;
import com.evrirex.lib.graffiti.draw.point.PointDrawableObj;
import com.evrirex.lib.graffiti.draw.shape.BaseShape;
import com.evrirex.lib.graffiti.draw.smooth.LaserPointerDrawableObj;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.process.HistoryStackManager;
import com.evrirex.lib.graffiti.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class CommonPipe extends Pipe {

    /**
     * 本地canvasSize
     */
    protected LocalCanvasSize localCanvasSize = LocalCanvasSize.sdkInner();

    /**
     * 标记本次记录是否为新的line
     */
    protected boolean[] tempIsNew = new boolean[1];

    /**
     * 添加绘制内容并更新操作状态信息
     *
     * @param params
     */
    protected void onGraffitiUpdate(DrawActionParams params) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null)
            canvasAction.updateGraffiti(params);
        // The stack state is refreshed only when the action carries this engine's uid, so actions
        // from other uids leave the local undo/redo state untouched.
        if (params.getLastAction() != null) {
            if (TextUtils.equals(params.getLastAction().getUid(), getUid())) {
                updateGraffitiStackState();
            }
        }
    }

    /**
     * 清空操作信息
     */
    protected void onCanvasClear() {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null)
            canvasAction.clear();
        updateGraffitiStackState();
    }

    /**
     * 根据涂鸦历史栈更新撤销/恢复状态并通知监听
     */
    protected void updateGraffitiStackState() {
        // Nothing is reported when there is no engine or its setting is not touchable.
        if (engine == null || !engine.getSetting().isTouchable()) {
            return;
        }
        HistoryStackManager popHisStack = dataServer.getGraffitiHistoryStack();
        if (popHisStack != null) {
            //can undo & canceled than redo
            boolean undo = popHisStack.getLeastAddEntry(this.getUid()) != null;
            boolean redo = popHisStack.getLeastCancelEntry(this.getUid()) != null;
            if (engine.getListener() != null) {
                engine.getListener().onGraffitiStackUpdate(undo, redo);
            }
        }
    }

    /**
     * 安全获取uid
     *
     * @return uid | ""
     */
    protected String getUid() {
        return engine != null ? engine.getUid() : "";
    }

    /**
     * 调用笔尖或激光笔效果实现临时绘制
     *
     * @param params
     */
    protected void onTempDraw(DrawActionParams params) {
        // 为笔尖或指示点设置自定义drawable，非空时才进行临时绘制
        Boolean isLaserPointer = null;
        // isLaserPointer stays null unless a drawable was chosen below, and null means no
        // temporary point is drawn at all.
        if (params == null || params.getDrawableObject() == null) {
        } else {
            WXWBAction lastAction = params.getLastAction();
            if (lastAction != null) {
                int pointType = lastAction.getPointType();
                // 10 is the message type that PointerPipe's factory reports. A PointDrawableObj is
                // drawn only if the custom point drawable exists and has non-empty bounds; a
                // LaserPointerDrawableObj is drawn as it is.
                if (lastAction.getMessageType() == 10) {
                    if (params.getDrawableObject() instanceof PointDrawableObj) {
                        WXTGraffitiEngine.CustomUI.DrawableDesc desc = engine.getCustomUI().getPointDrawable();
                        if (desc != null && desc.drawable != null && !desc.drawable.getBounds().isEmpty()) {
                            isLaserPointer = true;
                            ((PointDrawableObj) params.getDrawableObject()).setDrawable(desc.drawable, desc.offsetX, desc.offsetY);
                        }
                    } else if (params.getDrawableObject() instanceof LaserPointerDrawableObj) {
                        isLaserPointer = true;
                    }
                } else if (pointType == 0) {
                    WXTGraffitiEngine.CustomUI.DrawableDesc desc = engine.getCustomUI().getPenPointDrawable();
                    if (desc != null && desc.drawable != null && !desc.drawable.getBounds().isEmpty()) {
                        isLaserPointer = false;
                        ((PointDrawableObj) params.getDrawableObject()).setDrawable(desc.drawable, desc.offsetX, desc.offsetY);
                    }
                }
            }
        }
        // true selects the laser/pointer case and false the pen-point case when drawTempPoint
        // renders the object.
        if (isLaserPointer != null) {
            RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
            if (canvasAction != null) {
                canvasAction.drawTempPoint(params, isLaserPointer);
            }
        }
    }


    /**
     * Rebuilds the whole graffiti layer from the stack's current painter list and stamps each
     * entity with the triggering action as its current action. Null records are skipped. A missing
     * or empty list leaves paramsList null, and onGraffitiReset then calls clearGraffiti instead
     * of resetGraffiti.
     */
    protected void executeGraffitiReset(WXWBAction action, boolean sync) {
        if (!sync) {
            return;
        }
        List<DrawActionParams> paramsList = null;
        HistoryStackManager historyStack = dataServer.getGraffitiHistoryStack();
        List<HistoryStackManager.LineIndexRecord> recordList = historyStack.getGraphicsPainterList();
        if (ListUtil.isNotEmpty(recordList)) {
            List<DrawActionParams> entityList = new ArrayList<>();
            for (HistoryStackManager.LineIndexRecord record : recordList) {
                if (record != null) {
                    DrawActionParams entity = record.toDrawEntity();
                    entity.setCurrAction(action);
                    entityList.add(entity);
                }
            }
            paramsList = new ArrayList<>(entityList);
        }
        onGraffitiReset(paramsList);
    }

    protected void onGraffitiReset(List<DrawActionParams> paramsList) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null) {
            if (ListUtil.isEmpty(paramsList)) {
                canvasAction.clearGraffiti();
            } else {
                canvasAction.resetGraffiti(paramsList);
            }
        }
        // Runs even when there is no CanvasAction, so the undo/redo state is still reported.
        updateGraffitiStackState();
    }


    /**
     * Returns only the keys of the move map, in HashMap iteration order, which is unspecified; the
     * offsets are dropped. Returns null, not an empty list, for null or empty input.
     */
    protected List<HistoryStackManager.LineIndexRecord> getMoveLineIndexRecordFromEntry(HashMap<HistoryStackManager.LineIndexRecord, List<WXWBAction.Offset>> data) {
        if (data == null || data.size() == 0) {
            return null;
        }
        List<HistoryStackManager.LineIndexRecord> lineIndexRecords = new ArrayList<>();
        Iterator<Map.Entry<HistoryStackManager.LineIndexRecord, List<WXWBAction.Offset>>> iterator = data.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<HistoryStackManager.LineIndexRecord, List<WXWBAction.Offset>> next = iterator.next();
            HistoryStackManager.LineIndexRecord key = next.getKey();
            lineIndexRecords.add(key);
        }

        return lineIndexRecords;
    }

    /**
     * Copies entry.lassoDeleteShapeData into a new list. The result is never null, only empty when
     * there is no data. The entry itself must be non-null.
     */
    protected List<HistoryStackManager.LineIndexRecord> getDeleteLineIndexRecordFromEntry(HistoryStackManager.Entry entry) {
        List<HistoryStackManager.LineIndexRecord> records = new ArrayList<>();
        if (entry.lassoDeleteShapeData == null || entry.lassoDeleteShapeData.isEmpty()) {

        } else {
            for (HistoryStackManager.LineIndexRecord record : entry.lassoDeleteShapeData) {
                records.add(record);
            }
        }
        return records;
    }

    protected List<HistoryStackManager.LineIndexRecord> getCopyLineIndexRecordFromEntry(HistoryStackManager.Entry entry) {
        List<HistoryStackManager.LineIndexRecord> records = new ArrayList<>();
        // Same pattern for a lasso copy, taking the records from the second element of the
        // lassoCopyData pair.
        if (entry.lassoCopyData == null || !ListUtil.isNotEmpty(entry.lassoCopyData.second)) {

        } else {
            for (HistoryStackManager.LineIndexRecord record : entry.lassoCopyData.second) {
                records.add(record);
            }
        }
        return records;
    }


    /**
     * Converts each record with toDrawEntity and sends them as one batch. When sync is true, a
     * null or empty list still leads to one updateShapeList call, with an empty list.
     */
    protected void executeShapeUpdate(List<HistoryStackManager.LineIndexRecord> recordList, boolean sync) {
        if (!sync) {
            return;
        }
        List<DrawActionParams> paramsList = new ArrayList<>();
        if (!ListUtil.isEmpty(recordList)) {
            for (int i = 0; i < recordList.size(); i++) {
                paramsList.add(recordList.get(i).toDrawEntity());
            }
        }
        onShapeUpdate(paramsList);
    }

    /**
     * Mirrors executeShapeUpdate but sends the batch to deleteShapeList.
     */
    protected void executeShapeDelete(List<HistoryStackManager.LineIndexRecord> recordList, boolean sync) {
        if (!sync) {
            return;
        }
        List<DrawActionParams> paramsList = new ArrayList<>();
        if (!ListUtil.isEmpty(recordList)) {
            for (int i = 0; i < recordList.size(); i++) {
                paramsList.add(recordList.get(i).toDrawEntity());
            }
        }
        onShapeDelete(paramsList);
    }

    /**
     * The batch overloads do not apply the shape cursor drawable; only the single-item overloads
     * below do.
     */
    protected void onShapeUpdate(List<DrawActionParams> params) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null) {
            canvasAction.updateShapeList(params);
        }
    }

    protected void onShapeUpdate(DrawActionParams params) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null) {
            canvasAction.updateShape(params);
        }
        // The cursor is set on the same drawable object right after the canvas call, and even when
        // there is no CanvasAction.
        setShapeCursorDrawable(params);
    }

    protected void onShapeDelete(List<DrawActionParams> params) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null) {
            canvasAction.deleteShapeList(params);
        }
    }

    protected void onShapeDelete(DrawActionParams params) {
        RenderServer.CanvasAction canvasAction = renderServer.getCanvasAction();
        if (canvasAction != null) {
            canvasAction.deleteShape(params);
        }
        setShapeCursorDrawable(params);
    }

    /**
     * 设置形状元素的光标drawable
     *
     * @param params
     */
    private void setShapeCursorDrawable(DrawActionParams params) {
        // A null params does nothing. Only BaseShape objects get the custom cursor, and only when
        // its drawable has non-empty bounds.
        if (params == null) {

        } else {
            DrawableObject object = params.getDrawableObject();
            if (object instanceof BaseShape) {
                WXTGraffitiEngine.CustomUI.DrawableDesc cursorDrawable = engine.getCustomUI().getShapeCursorDrawable();
                if (cursorDrawable != null && cursorDrawable.drawable != null && !cursorDrawable.drawable.getBounds().isEmpty()) {
                    ((BaseShape) object).setCursorDrawable(cursorDrawable.drawable);
                }
            }
        }
    }

}
