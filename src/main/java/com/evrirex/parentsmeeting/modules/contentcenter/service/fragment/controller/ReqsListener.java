/*
 * Result callback carrying an RspWorkInfo on success, or a bare failure signal with no message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.controller;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.RspWorkInfo;

public interface ReqsListener {

    public void onFailed();

    public void onSuccess(RspWorkInfo rspWorkinfo);

}
