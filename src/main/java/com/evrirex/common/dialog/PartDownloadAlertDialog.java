package com.evrirex.common.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.sharebusiness.http.AppHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

import org.json.JSONObject;

/**
 * Asks the user to install the full app package when a part of the app is missing from the
 * installed one. Without a package url of its own it asks the server for the package of the
 * app's channel before downloading.
 */
public class PartDownloadAlertDialog extends AppUploadVersionAlertDialog {

    private final AppHttpManager mAppHttpManager;
    private String url;

    public PartDownloadAlertDialog(Context context, BaseApplication baseApplication, boolean isSystem,
                                   AppHttpManager appHttpManager) {
        super(context, baseApplication, isSystem);
        mAppHttpManager = appHttpManager;
    }

    /**
     * @param url the package url, or anything else to ask the server for it
     */
    public void initData(boolean mustUpdate, String url, boolean urlWithoutApkName, String packageMd5) {
        this.url = url;
        initData(url, urlWithoutApkName, "当前功能需要完整的安装包，下载安装后即可使用", mustUpdate, packageMd5);
        tvTitle.setText("下载完整版本");
    }

    @Override
    protected void onUpdateClick() {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            startDownload();
            return;
        }
        mAppHttpManager.getApkURL(AppBll.getAppChannel(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                String apkUrl = json != null ? json.optString("url") : "";
                if (TextUtils.isEmpty(apkUrl)) {
                    XesToastUtils.showToast("获取安装包失败");
                    return;
                }
                url = apkUrl;
                setDownloadUrl(apkUrl);
                startDownload();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast("获取安装包失败");
            }
        });
    }
}
