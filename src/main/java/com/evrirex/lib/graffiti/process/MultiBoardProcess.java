/*
 * Routes incoming whiteboard actions to one BoardInstance per canvas id, created on first use, and
 * counts the actions received since the last clear. Message types 14 and 15 create or update a
 * sub-canvas view and type 16 deletes one; they are not passed to a board. When the view reports a
 * new sub-canvas, the caller blocks for up to one second on a lock and condition until the view's
 * callback signals. When actionCount is zero, a batch takes the first-load path: sub-canvas
 * actions are deferred, and each touched board is reset and notified once after the whole batch is
 * added.
 */
package com.evrirex.lib.graffiti.process;

import com.evrirex.lib.graffiti.EngineViewInterface;
import com.evrirex.lib.graffiti.WXTGraffitiEngineImpl;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.utils.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class MultiBoardProcess {

    private final WXTGraffitiEngineImpl engine;
    /**
     * 记录批量消息总数
     */
    private int actionCount = 0;


    public MultiBoardProcess(WXTGraffitiEngineImpl engine) {
        this.engine = engine;
    }

    /**
     * 具备多画布的能力，所以，每个画布记录单独的ID
     * 记录每个画布当前对应的实例，key为canvasId的字符串形式
     */
    private final Map<String, BoardInstance> boardInstanceMap = new HashMap<>();

    /**
     * 清除所有画布
     */
    public void clear() {
        // Clears each board but not the main engine view; resetting actionCount sends the next
        // batch down the first-load path in addAction.
        for (Map.Entry<String, BoardInstance> entry : boardInstanceMap.entrySet()) {
            entry.getValue().clear();
        }
        actionCount = 0;
    }

    /**
     * 清除所有画布并翻页
     */
    public void clearAndTurnPage() {
        for (Map.Entry<String, BoardInstance> entry : boardInstanceMap.entrySet()) {
            entry.getValue().clearAndTurnPage();
        }
        // 清除主画布的内容
        EngineViewInterface engineView = engine.getEngineView();
        if (engineView != null) {
            engineView.clear();
        }
        actionCount = 0;
    }

    private boolean isMiniBoardAction(WXWBAction action) {
        if (action == null) {
            return false;
        }
        int messageType = action.getMessageType();
        return messageType == 14
                || messageType == 15
                || messageType == 16;

    }

    private void doMiniBoardAction(WXWBAction action) {
        if (action == null) {
            return;
        }

        if (engine.getEngineView() == null) {
            return;
        }

        if (action.getCanvasInfo() == null) {
            return;
        }

        switch (action.getMessageType()) {
            case 14:
            case 15:
                // The one-element array lets the view report back whether it created a new
                // sub-canvas; it is read both in the callback and after the call returns.
                final boolean[] create = {false};
                viewThreadLock.lock();
                try {
                    // The flag is reset before the view call so that a signal left from an earlier
                    // create cannot end the next wait early.
                    viewReady = false;
                } finally {
                    viewThreadLock.unlock();
                }

                engine.getEngineView().createOrUpdateSubCanvasView(action.getCanvasInfo(), new Runnable() {
                    @Override
                    public void run() {
                        if (create[0]) {
                            notifyLock();
                        }
                    }
                }, create);

                // Only a newly created sub-canvas waits for the view and then resets its board;
                // when create[0] stays false the case ends at once.
                if (create[0]) {
                    awaitLock();
                    BoardInstance instance = getInstanceById(action.getCanvasId());
                    instance.resetAll();
                }

                break;

            case 16:
                engine.getEngineView().deleteSubCanvasView(action.getCanvasInfo());
                break;

        }

    }

    /**
     * viewThreadLock guards viewReady, and condition is what awaitLock waits on and notifyLock
     * signals.
     */
    private final ReentrantLock viewThreadLock = new ReentrantLock();
    final Condition condition = viewThreadLock.newCondition();
    /**
     * Set by notifyLock under viewThreadLock once the view callback has run.
     */
    private boolean viewReady = false;

    private void awaitLock() {
        try {
            viewThreadLock.lock();
            // The total wait is capped at 1000 ms; awaitNanos returns the time left, so spurious
            // wakeups do not extend the limit, and the loop is skipped if the callback already set
            // viewReady.
            long nanos = TimeUnit.MILLISECONDS.toNanos(1000);
            while (!viewReady && nanos > 0) {
                nanos = condition.awaitNanos(nanos);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            viewThreadLock.unlock();
        }
    }

    private void notifyLock() {
        try {
            viewThreadLock.lock();
            // The flag is set before signalling so that a waiter arriving after the signal still
            // sees that the callback has run.
            viewReady = true;
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            viewThreadLock.unlock();
        }
    }

    /*
      增量消息
     */
    public void addAction(WXWBAction action) {
        if (action == null) {
            return;
        }

        if (isMiniBoardAction(action)) {
            doMiniBoardAction(action);
            return;
        }

        BoardInstance boardInstance = getInstanceById(action.getCanvasId());
        boolean hit = boardInstance.addAction(action, true);
        // When the board does not take the action, it is reported as a one-element list with false
        // as the second argument.
        if (!hit) {
            List<WXWBAction> lst = new ArrayList<>();
            lst.add(action);
            engine.getListener().onUnSupportActionList(lst, false);
        }
        // Sub-canvas actions return earlier and are not counted.
        actionCount++;

    }

    public void addAction(List<WXWBAction> actions, boolean ignoreHitCallback) {

        if (!ListUtil.isNotEmpty(actions)) {
            return;
        }
        // A batch is the first load when no action has been counted since construction or the last
        // clear.
        boolean fastLayerMessage = (actionCount == 0);

        Map<BoardInstance, WXWBAction> checkMap = new HashMap<>();

        List<WXWBAction> notHitActions = null;
        for (WXWBAction action : actions) {
            if (action == null) {
                continue;
            }
            // The board is looked up, and created if missing, even for sub-canvas actions, because
            // it keys checkMap.
            BoardInstance boardInstance = getInstanceById(action.getCanvasId());
            if (isMiniBoardAction(action)) {
                // 首批消息时，子画布动作延后统一处理
                if (fastLayerMessage) {
                    checkMap.put(boardInstance, action);
                } else {
                    doMiniBoardAction(action);
                }
                continue;
            } else if (fastLayerMessage && !checkMap.containsKey(boardInstance)) { // 如果之前有消息，直接跳过，共用一次
                // A board seen only through ordinary actions is stored with null; containsKey
                // keeps this from overwriting a stored sub-canvas action, while a later sub-canvas
                // action replaces the null, and only the last one per board is kept.
                checkMap.put(boardInstance, null);
            }

            // In the first load the second argument is false; instead, each touched board is reset
            // and notified once after the loop.
            boolean hit = boardInstance.addAction(action, !fastLayerMessage);
            if (!ignoreHitCallback && !hit) {
                if (notHitActions == null) {
                    notHitActions = new ArrayList<>();
                }
                notHitActions.add(action);
            }

        }
        // Example: first batch [a on canvas 1, b of type 15 on canvas 2, c on canvas 1] gives
        // checkMap {1: null, 2: b}; a and c are added, then b runs, both boards are reset and
        // notified, and actionCount becomes 3. Boards are visited in HashMap order.
        if (fastLayerMessage && checkMap.size() > 0) {
            for (Map.Entry<BoardInstance, WXWBAction> entry : checkMap.entrySet()) {
                WXWBAction action = entry.getValue();
                BoardInstance instance = entry.getKey();
                if (isMiniBoardAction(action)) {
                    doMiniBoardAction(action);
                }
                if (instance != null) {
                    instance.resetAll();
                    if (fastLayerMessage) {
                        instance.notifySyncRender();
                    }
                }

            }
        }
        if (notHitActions != null) {
            // actionCount has not been updated yet, so the flag is true only for a first-load
            // batch.
            engine.getListener().onUnSupportActionList(notHitActions, actionCount == 0);
        }

        // The full list size is added, including null and sub-canvas entries.
        actionCount += actions.size();
    }

    /**
     * 根据画布Id，获取当前画布对应的所有数据
     * 如果没有，创建一个
     */
    private BoardInstance getInstanceById(int canvasId) {
        BoardInstance boardInstance = boardInstanceMap.get(String.valueOf(canvasId));
        if (boardInstance == null) {
            // Keys are the decimal string of the id, and getBoardInstance looks boards up in the
            // same form.
            boardInstance = new BoardInstance(canvasId, engine);
            boardInstanceMap.put(String.valueOf(canvasId), boardInstance);
        }
        return boardInstance;
    }

    /**
     * 根据画布Id，获取当前画布对应的所有数据
     * 如果没有，返回null
     */
    public BoardInstance getBoardInstance(int canvasId) {
        // Unlike getInstanceById, this never creates a board, so callers get null for an unknown
        // id.
        return boardInstanceMap.get(String.valueOf(canvasId));
    }
}
