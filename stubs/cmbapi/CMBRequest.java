/*
 * Stand-in for the China Merchants Bank pay SDK (cmbapi): a pay request as the app fills it.
 */
package cmbapi;

public class CMBRequest {

    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
    public String method;
    public boolean isShowNavigationBar;
}
