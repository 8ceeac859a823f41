/*
 * A single callback that receives the entered text. SoftKeyboardH5 calls it from its send button.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.softkeyboard;

public interface OnInputCompleteListener {

    void onComplete(String content);
}
