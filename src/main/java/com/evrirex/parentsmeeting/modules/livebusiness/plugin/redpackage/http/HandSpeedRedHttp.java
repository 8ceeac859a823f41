package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http;

import com.evrirex.common.base.AbstractBusinessDataCallBack;

/**
 * 手速小红包
 */
public interface HandSpeedRedHttp {
    /**
     * 手速红包领取
     *
     * @param interactionId
     * @param combo
     * @param callBack
     */
    void sendReceiveGold(String interactionId, int combo, AbstractBusinessDataCallBack callBack);

    /**
     * 检查是否有抽奖红包
     * @param interactionId
     * @param callBack
     */
    void getLuckyStatus(String interactionId,AbstractBusinessDataCallBack callBack);
}
