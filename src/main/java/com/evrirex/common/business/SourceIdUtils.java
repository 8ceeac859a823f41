/*
 * Reads the OpenInstall install data, parses it as JSON and stores its non-empty source_id in
 * ShareDataManager under scope 2.
 */
package com.evrirex.common.business;

import android.text.TextUtils;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.evrirex.common.sharedata.ShareDataManager;

import org.json.JSONObject;

public class SourceIdUtils {

    public static void getOpenInstallSourceId() {
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData data) {
                saveOpenInstallSourceId(data.getData());
            }
        });
    }

    public static void saveOpenInstallSourceId(String data) {
        // Empty data, invalid JSON or a missing or empty source_id all leave the stored value
        // unchanged.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String sourceId = jsonObject.optString("source_id");
            if (TextUtils.isEmpty(sourceId)) {
                return;
            }
            ShareDataManager.getInstance().put("sp_ocpo_openinstall_soure_id", sourceId, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
