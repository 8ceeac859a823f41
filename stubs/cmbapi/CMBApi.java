/*
 * Stand-in for the China Merchants Bank pay SDK (cmbapi): the pay API. No bank app or bank page
 * can be reached from here, so a payment request is refused: sendReq throws, and the caller
 * reports the payment as failed. handleIntent finds no bank response in any intent.
 */
package cmbapi;

import android.content.Intent;

public interface CMBApi {

    void handleIntent(Intent intent, CMBEventHandler handler);

    void sendReq(CMBRequest request);
}
