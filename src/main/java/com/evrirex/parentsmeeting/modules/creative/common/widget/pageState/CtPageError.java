/*
 * Carries an error code and message that CtPageStateLayout.showError turns into a network or
 * server error page. The code-taking constructor fills errMsg from string resources through
 * CtContextUtil.getContext(), but only for the network and server codes.
 */
package com.evrirex.parentsmeeting.modules.creative.common.widget.pageState;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.common.utils.CtContextUtil;

/**
 * page error status view object
 */
public class CtPageError {

    //Network error
    public final static int ERROR_CODE_NETWORK = 1;

    //Server side error
    public final static int ERROR_CODE_SERVER = 2;

    //Error code
    public final static int ERROR_CODE_CODE = 3;

    public int errCode;

    public String errMsg;

    /**
     * errCode stays 0 here, which matches none of the three codes, so CtPageStateLayout.showError
     * does nothing for such an object until setErrCode is called.
     */
    public CtPageError() {
    }

    /**
     * Any other code, ERROR_CODE_CODE included, leaves errMsg null.
     */
    public CtPageError(int errCode) {
        this.errCode = errCode;
        if (errCode == ERROR_CODE_SERVER) {
            this.errMsg = CtContextUtil.getContext().getResources().getString(R.string.net_request_data_failed);
        } else if (errCode == ERROR_CODE_NETWORK) {
            this.errMsg = CtContextUtil.getContext().getResources().getString(R.string.net_request_error);
        }
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
