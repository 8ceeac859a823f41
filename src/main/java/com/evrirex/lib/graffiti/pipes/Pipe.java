/*
 * Base class for the pipes. The final actionPerformed routes signal events with non-null data to
 * onSignalAction, along with the event's sync-render flag. It routes turn-page notifications to
 * onTurnPage, which does nothing by default.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;

abstract class Pipe extends Extension {

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (event.getAction() == ActionEvent.Action.SIGNAL) {
            WXWBAction action = event.getSignalData();
            if (action != null) {
                onSignalAction(event, action, event.isSyncRender());
            }
        } else if (event.getAction() == ActionEvent.Action.NOTIFICATION) {
            if (event.getNotification() == ActionEvent.Notification.TURN_PAGE) {
                onTurnPage();
            }
        }
    }

    protected abstract void onSignalAction(ActionEvent event, WXWBAction action, boolean sync);

    protected void onTurnPage() {
    }

}
