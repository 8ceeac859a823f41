/*
 * Declares what a manager of several H5 pagers keyed by string id offers: lookup, closing all
 * pagers, lifecycle and mode notifications, and JSON-driven load, update and close.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public interface NewCommonH5ManagerAction {
    void closeAllCommonH5Pager();

    NewCommonH5Pager getCommonH5PagerById(String commonH5Id);

    ConcurrentHashMap<String, NewCommonH5Pager> getAllCommonH5Pager();

    void onModeChange();

    void onResume();

    void sentDataToLoad(JSONObject object);

    void sendDataToUpdate(JSONObject object);

    void sentDataToClose(JSONObject object);
}
