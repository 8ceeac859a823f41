/*
 * Repaints a canvas from history data. Each stack's painter list is turned into DrawActionParams
 * and passed to resetGraffiti and resetShape, either on a RenderServer's CanvasAction or on a
 * CanvasView. Every method returns without action when a required argument, or the canvas action,
 * is null.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.core.DataServer;
import com.evrirex.lib.graffiti.core.RenderServer;
import com.evrirex.lib.graffiti.entity.DrawActionParams;
import com.evrirex.lib.graffiti.view.CanvasView;

import java.util.ArrayList;
import java.util.List;

public class DataAndRenderUtils {

    public static void resetGraffiti(RenderServer renderServer, DataServer dataServer) {
        if (dataServer == null || renderServer == null || renderServer.getCanvasAction() == null) {
            return;
        }
        List<DrawActionParams> list = getDrawActionList(dataServer.getGraffitiHistoryStack());
        renderServer.getCanvasAction().resetGraffiti(list);
    }

    public static void resetShape(RenderServer renderServer, DataServer dataServer) {
        if (dataServer == null || renderServer == null || renderServer.getCanvasAction() == null) {
            return;
        }
        List<DrawActionParams> list = getDrawActionList(dataServer.getShapeHistoryStack());
        renderServer.getCanvasAction().resetShape(list);
    }

    /**
     * Graffiti is reset before shapes.
     */
    public static void resetAll(RenderServer renderServer, DataServer dataServer) {
        if (dataServer == null || renderServer == null || renderServer.getCanvasAction() == null) {
            return;
        }
        List<DrawActionParams> list1 = getDrawActionList(dataServer.getGraffitiHistoryStack());
        List<DrawActionParams> list2 = getDrawActionList(dataServer.getShapeHistoryStack());
        RenderServer.CanvasAction ca = renderServer.getCanvasAction();
        ca.resetGraffiti(list1);
        ca.resetShape(list2);
    }

    /**
     * Both lists are built now on the caller's thread and captured by the posted task, so the view
     * is reset later from the stack contents at call time.
     */
    public static void resetAll(final CanvasView canvasView, DataServer dataServer) {
        if (dataServer == null || canvasView == null) {
            return;
        }
        final List<DrawActionParams> list1 = getDrawActionList(dataServer.getGraffitiHistoryStack());
        final List<DrawActionParams> list2 = getDrawActionList(dataServer.getShapeHistoryStack());
        canvasView.post(new Runnable() {
            @Override
            public void run() {
                canvasView.resetGraffiti(list1);
                canvasView.resetShape(list2);
            }
        });

    }

    /**
     * Returns null, not an empty list, when the stack is null or its painter list is null or
     * empty, and callers pass that null on. Null records are skipped: a painter list of three
     * where the middle one is null gives two entries.
     */
    private static List<DrawActionParams> getDrawActionList(HistoryStackManager stackManager) {
        if (stackManager == null) {
            return null;
        }
        List<DrawActionParams> list = null;
        List<HistoryStackManager.LineIndexRecord> tempList = stackManager.getGraphicsPainterList();
        if (tempList != null && tempList.size() > 0) {
            list = new ArrayList<>();
            for (HistoryStackManager.LineIndexRecord liner : tempList) {
                if (liner != null) {
                    list.add(liner.toDrawEntity());
                }
            }
        }
        return list;
    }

}
