package com.evrirex.parentsmeeting.module.manager;

import android.content.Context;

import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;

/**
 * Asks the server for the bottom tabs of the home screen. The answer's data object is a
 * HomeTabResultEntity (online, tabBg, list); TabBll parses and caches it.
 */
public class HomeTabHttpManager extends BaseHttpBusiness {

    /**
     * Tab configuration of the home shell.
     */
    public static final String URL_HOME_TABS = AppConfig.HTTP_HOST_BFF_HOME + "/app/home/tabs";

    public HomeTabHttpManager(Context context) {
        super(context);
    }

    public void getTabsInfo(HttpCallBack callBack) {
        sendPost(URL_HOME_TABS, new HttpRequestParams(), callBack);
    }
}
