/*
 * Turns a scheme string into navigation: schemeRequestUtils hands it to
 * MallHomeBll.getSchemeRequestInterface along with the shared callBack. On success, onDataSucess
 * reads type and expUrl from the returned JSON and passes them to SchemeUtils.intentToLive,
 * together with the activity and view given to the constructor.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.xesmall.home.business.MallHomeBll;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;

import org.json.JSONObject;

public class SchemeRequestUtils {
    private Activity activity;
    private View view;

    public SchemeRequestUtils() {
    }

    public SchemeRequestUtils(Activity mActivity, View mView) {
        this.activity = mActivity;
        this.view = mView;
    }

    AbstractBusinessDataCallBack callBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objArr) {
            // Only the first callback argument is read, and it must be a JSONObject. Missing keys
            // give type 0 and an empty expUrl, through optInt and optString.
            JSONObject jsonObject = (JSONObject) objArr[0];
            if (jsonObject != null) {
                int type = jsonObject.optInt("type");
                String expUrl = jsonObject.optString("expUrl");
                SchemeUtils.intentToLive(activity, type, expUrl, view);
            }
        }
    };

    public void schemeRequestUtils(String scheme) {
        // A null or empty scheme returns before any request is made, so the callback never fires.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        MallHomeBll mallHomeBll = new MallHomeBll(activity);
        mallHomeBll.getSchemeRequestInterface(scheme, callBack);
    }
}
