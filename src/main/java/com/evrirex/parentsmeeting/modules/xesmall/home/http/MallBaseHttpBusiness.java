package com.evrirex.parentsmeeting.modules.xesmall.home.http;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.lib.frameutils.os.AppUtils;

public class MallBaseHttpBusiness extends BaseHttpBusiness {

    public MallBaseHttpBusiness(Context context) {
        super(context);
    }

    /**
     * 顶部 header参数信息
     */

    protected HttpRequestParams getHttpParameter() {
        // If reading the user info or the version code throws, the exception is logged and the
        // params keep only the headers added before the failure, possibly none.
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        try {
            httpRequestParams.addHeaderParam("X-UserId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            httpRequestParams.addHeaderParam("X-ClientVersion", String.valueOf(AppUtils.getAppVersionCode(mContext)));
        } catch (Exception e) {
            Log.e("MallBaseHttpBusiness", "failed to build header params", e);
        }
        return httpRequestParams;
    }


}
