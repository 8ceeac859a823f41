/*
 * Callback receiving one boolean when a dialog button is clicked, true meaning the confirm choice.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.observer;

public interface OnDialogClickListener {
    void click(boolean isConfirm);
}
