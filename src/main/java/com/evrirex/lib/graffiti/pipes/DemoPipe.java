/*
 * Minimal pipe: its factory reports message type -1 and its handler ignores every signal, so it
 * changes no stack and draws nothing.
 */
package com.evrirex.lib.graffiti.pipes;

import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.lib.graffiti.core.ActionEvent;
import com.evrirex.lib.graffiti.core.Extension;
import com.evrirex.lib.graffiti.core.ExtensionFactory;

class DemoPipe extends Pipe {

    static ExtensionFactory FACTORY = new ExtensionFactory() {
        @Override
        public Extension create() {
            return new DemoPipe();
        }

        @Override
        public int messageType() {
            return -1;
        }
    };

    @Override
    protected void onSignalAction(ActionEvent event, WXWBAction action, boolean sync) {
    }

}
