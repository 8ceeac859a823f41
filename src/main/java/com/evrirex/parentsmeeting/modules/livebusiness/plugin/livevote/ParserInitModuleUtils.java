/*
 * Pulls one plugin's section out of the initModule JSON as a raw string.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserInitModuleUtils {

    /**
     * @param initModuleJsonStr  整体initModule数据
     * @param plugInKey          需要的数据key
     * @return 直接返回当前层级的json String
     */
    public static String getInitModuleString(String initModuleJsonStr, String plugInKey) {
        // Null or empty input returns null, while unparsable JSON or a missing key returns "". For
        // example, key "vote" on {"a":1} gives "".
        if (TextUtils.isEmpty(initModuleJsonStr)) {
            return null;
        }
        JSONObject moduleJson = null;
        try {
            moduleJson = new JSONObject(initModuleJsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String coursewareString = moduleJson == null ? "" : moduleJson.optString(plugInKey);

        return coursewareString;
    }


}
