/*
 * Base pipe whose final onSignalAction first lets the subclass handle the action, then attaches
 * that action to the drawable of lineIndexRecord. It only attaches when both the record and its
 * drawable are non-null.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.process.HistoryStackManager;

abstract class ActionCommonPipe extends CommonPipe {
    protected HistoryStackManager.LineIndexRecord lineIndexRecord;

    @Override
    protected final void onSignalAction(ActionEvent actionEvent, WXWBAction action, boolean do_callback) {
        // The subclass runs first, so a lineIndexRecord it sets here is the one that receives the
        // action.
        signalAction(actionEvent, action, do_callback);
        setActionData(action);
    }

    abstract void signalAction(ActionEvent actionEvent, WXWBAction action, boolean do_callback);

    private void setActionData(WXWBAction action) {
        if (lineIndexRecord != null && lineIndexRecord.getDrawableObject() != null) {
            lineIndexRecord.getDrawableObject().setActionData(action);
        }
    }
}
