/*
 * Contract for claiming a red packet by its operation id, with the outcome delivered to an
 * AbstractBusinessDataCallBack.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

public interface RedHttp {
    /**
     * 领取红包
     *
     * @param opsId
     * @param callBack
     */
    void sendReceiveGold(String opsId, AbstractBusinessDataCallBack callBack);
}
