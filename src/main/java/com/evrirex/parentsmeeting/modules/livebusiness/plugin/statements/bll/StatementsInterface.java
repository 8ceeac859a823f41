/*
 * Declares the voice-show, voice-open and view-destroy callbacks that StatementsBll implements.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll;

public interface StatementsInterface {
    void onVoiceShow();

    void onVoiceOpen();

    void onViewDestroy();
}
