/*
 * Callback with no arguments, fired when text in a blank changes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

public interface WriteBlankListener {

    void onTextChanged();
}
