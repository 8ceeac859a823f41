/*
 * Binds a BaseHttpBusiness to the given Context and declares three request methods. Each takes a
 * string argument (an identifier such as a task id) and an AbstractBusinessDataCallBack for the
 * reply.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseHttpBusiness;

public class ChinesePreviewHttp extends BaseHttpBusiness {
    /**
     * The Context is handed straight to BaseHttpBusiness.
     */
    public ChinesePreviewHttp(Context context) {
        super(context);
    }

    public void requestStatus(String s, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
    }

    public void submitAnswer(String s, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
    }

    public void requestTotalInfo(String taskId, AbstractBusinessDataCallBack abstractBusinessDataCallBack) {
    }
}
