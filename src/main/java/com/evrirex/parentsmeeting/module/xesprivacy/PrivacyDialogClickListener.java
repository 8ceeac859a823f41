/*
 * Callback a privacy dialog uses to report confirm or cancel, each with an int flag.
 */
package com.evrirex.parentsmeeting.module.xesprivacy;

public interface PrivacyDialogClickListener {

    void onConfirm(int type);

    void onCancel(int type);

}
