/*
 * Keeps the server-given list of data files both in memory and in persistent shared data under one
 * key, as JSON. The getter loads the stored copy lazily on first use, and the setter replaces both
 * copies together. The two lookups go through the getter and scan the list for the first entry
 * that matches a file name or a file id.
 */
package com.evrirex.common.config;

import android.text.TextUtils;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;

/**
 * Configuration the server hands the app, kept across starts: the list of data files to download.
 */
public class RemoteConfigCenter {

    private static final String SP_APP_DOWNLOAD_FILE_LIST = "app_download_file_list";

    private static AppDownLoadFileInfo sAppDownLoadFileInfo;

    /**
     * Loads lazily. While the memory copy is null, each call reads the stored JSON. An empty
     * stored string leaves the copy null, so a later call reads storage again. The method is
     * synchronized so a load cannot interleave with the setter.
     */
    public static synchronized AppDownLoadFileInfo getAppDownLoadFileInfo() {
        if (sAppDownLoadFileInfo == null) {
            String content = ShareDataManager.getInstance().getString(SP_APP_DOWNLOAD_FILE_LIST, "",
                    ShareDataManager.SHAREDATA_NOT_CLEAR);
            if (!TextUtils.isEmpty(content)) {
                sAppDownLoadFileInfo = JsonUtil.getEntityFromJson(content, AppDownLoadFileInfo.class);
            }
        }
        return sAppDownLoadFileInfo;
    }

    /**
     * Replaces the memory copy and the stored JSON in one synchronized step, so the next start
     * reads back the same list the current run holds.
     */
    public static synchronized void setAppDownLoadFileInfo(AppDownLoadFileInfo appDownLoadFileInfo) {
        sAppDownLoadFileInfo = appDownLoadFileInfo;
        ShareDataManager.getInstance().put(SP_APP_DOWNLOAD_FILE_LIST, JsonUtil.objectToJson(appDownLoadFileInfo),
                ShareDataManager.SHAREDATA_NOT_CLEAR);
    }

    /**
     * Returns the first non-null entry whose fileName equals the argument, or null when there is
     * no list or no match. TextUtils.equals counts two nulls as equal, so a null name matches an
     * entry that has no name.
     */
    public static DownLoadFileInfo getDownLoadFileByFileName(String fileName) {
        AppDownLoadFileInfo info = getAppDownLoadFileInfo();
        if (info == null || info.files == null) {
            return null;
        }
        for (DownLoadFileInfo file : info.files) {
            if (file != null && TextUtils.equals(fileName, file.fileName)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Works like the lookup by name, but compares fileId.
     */
    public static DownLoadFileInfo getDownLoadFileByFileID(String fileID) {
        AppDownLoadFileInfo info = getAppDownLoadFileInfo();
        if (info == null || info.files == null) {
            return null;
        }
        for (DownLoadFileInfo file : info.files) {
            if (file != null && TextUtils.equals(fileID, file.fileId)) {
                return file;
            }
        }
        return null;
    }
}
