package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;

/**
 * Http business of the live transfer step, held by BizDispatcherBll beside the plan version
 * requests.
 */
public class LiveTransferHttpManager extends BaseHttpBusiness {

    public LiveTransferHttpManager(Context context) {
        super(context);
    }
}
