/*
 * Stand-in for the China Merchants Bank pay SDK (cmbapi): the bank's response to a pay request.
 */
package cmbapi;

public class CMBResponse {

    public int respCode;
    public String respMsg;
}
