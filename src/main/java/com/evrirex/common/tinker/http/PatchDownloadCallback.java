/*
 * Receives the result of PatchDownloader.patchDownload: the config and file path, or an error code
 * and message.
 */
package com.evrirex.common.tinker.http;

import org.json.JSONObject;

public interface PatchDownloadCallback {
    void onSuccess(JSONObject config, String patchPath);

    void onFailure(int code, String msg);
}
