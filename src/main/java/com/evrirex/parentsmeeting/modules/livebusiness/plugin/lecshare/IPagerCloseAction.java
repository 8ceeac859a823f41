/*
 * Callback a share view calls to tell its owner the panel closed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.lecshare;

interface IPagerCloseAction {
    void onClose();
}
