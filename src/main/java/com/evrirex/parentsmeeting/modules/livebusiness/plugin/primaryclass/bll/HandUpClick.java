/*
 * Callback through which the hand-up button passes its operate code and a data callback for the
 * result.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

public interface HandUpClick {
    void onHandUp(int operate, AbstractBusinessDataCallBack dataCallBack);
}
