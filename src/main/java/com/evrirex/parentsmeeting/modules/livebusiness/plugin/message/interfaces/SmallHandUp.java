/*
 * One hand-up request, taking an operation type and a result callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

public interface SmallHandUp {
    void onHandUp(int operationType, AbstractBusinessDataCallBack callBack);

}
