/*
 * Stand-in for the China Merchants Bank pay SDK (cmbapi): receives the bank's response.
 */
package cmbapi;

public interface CMBEventHandler {

    void onResp(CMBResponse resp);
}
