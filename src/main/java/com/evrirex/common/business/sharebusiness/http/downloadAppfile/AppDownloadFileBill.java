/*
 * Runs two independent POST requests with empty parameters at start-up: one for the server's
 * data-file list and one for the module list. Each reply's JSON object is parsed and handed to
 * AppBll. A reply with no JSON object, or one that parses to null, is dropped without notice. Once
 * the file list is stored, refreshLocalFiles walks it and downloads again only those files that
 * exist on disk but whose md5 differs from the listed one.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseHttpBusiness;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppModuleInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.LoadFileCallBack;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.io.File;

/**
 * At start-up: loads the list of data files and the module list the server offers, keeps both
 * (AppBll), and refreshes data files already on the device whose server copy changed.
 */
public class AppDownloadFileBill extends BaseBll {

    /**
     * Created once per instance from the same context and shared by both requests.
     */
    private final BaseHttpBusiness httpBusiness;

    public AppDownloadFileBill(Context context) {
        super(context);
        httpBusiness = new BaseHttpBusiness(context);
    }

    /**
     * Both requests are sent at once and neither callback waits for the other, so AppBll may
     * receive the module list before the file list.
     */
    public void init() {
        requestFileList();
        requestModuleList();
    }

    private void requestFileList() {
        httpBusiness.sendPost(DownLoadConfig.URL_DOWNLOAD_FILE_LIST, new HttpRequestParams(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object json = responseEntity.getJsonObject();
                if (json == null) {
                    return;
                }
                // If parsing yields null, AppBll keeps its earlier file info and no refresh runs.
                AppDownLoadFileInfo info = JsonUtil.getEntityFromJson(json.toString(), AppDownLoadFileInfo.class);
                if (info == null) {
                    return;
                }
                AppBll.getInstance().setAppDownLoadFileInfo(info);
                refreshLocalFiles(info);
            }
        });
    }

    private void requestModuleList() {
        httpBusiness.sendPost(DownLoadConfig.URL_MODULE_LIST_INFO, new HttpRequestParams(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Object json = responseEntity.getJsonObject();
                if (json == null) {
                    return;
                }
                AppModuleInfo info = JsonUtil.getEntityFromJson(json.toString(), AppModuleInfo.class);
                if (info != null) {
                    AppBll.getInstance().setAppModuleInfo(info);
                }
            }
        });
    }

    /**
     * Files the device holds but whose md5 no longer matches are fetched again; files never
     * fetched wait until a page asks for them.
     */
    private void refreshLocalFiles(AppDownLoadFileInfo info) {
        // A reply without a files array leaves nothing to compare.
        if (info.files == null) {
            return;
        }
        for (DownLoadFileInfo file : info.files) {
            // Entries lacking a name or an md5 cannot be located or checked, so they are skipped
            // and the loop goes on.
            if (file == null || TextUtils.isEmpty(file.fileName) || TextUtils.isEmpty(file.fileMd5)) {
                continue;
            }
            File local = new File(LoadFileUtils.getLoadFilePath(file.fileName));
            // Because the compare ignores case, a local md5 in lower case still matches the same
            // md5 listed in upper case. A file that is not on disk is never fetched here.
            if (local.exists() && !file.fileMd5.equalsIgnoreCase(XesFileUtils.getFileMD5ToString(local))) {
                // Each stale file starts its own download. The callbacks only log a failure, and a
                // later run of init compares the md5s again.
                LoadFileUtils.loadFileFromServer(mContext, file, new LoadFileCallBack() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void progress(float progress, int max) {
                    }

                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // The loop variable file can be read inside this anonymous callback
                        // because each iteration's variable is effectively final.
                        logger.i("refresh " + file.fileName + " failed: " + msg);
                    }
                });
            }
        }
    }
}
