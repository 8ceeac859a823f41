/*
 * Receives patch reports by integer key. Keys 100 and 101 also emit the step 200.2 success or
 * failure event. Every report, whatever its key, is also logged as a "patch" entry with its
 * message and key.
 */
package com.evrirex.common.tinker.reporter;

import android.util.Log;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.tinker.log.HotFixLog;
import com.evrirex.common.tinker.log.TinkerSnoLog;

import java.util.HashMap;

public class ResultReport implements XesTinkerReport.Reporter {
    /**
     * This counter only numbers debug prints and advances only when AppConfig.DEBUG is true.
     */
    int i = 0;
    @Override
    public void onReport(int key, String msg) {
        // 100: patch applied successfully, 101: patch apply failed
        if(key==100){
            TinkerSnoLog.tinkerSno200_2(true);
        }else if(key == 101){
            TinkerSnoLog.tinkerSno200_2(false);
        }
        // A new map is built for each report because log2Kibana adds fields to it.
        HashMap<String, String> map = new HashMap<>();
        map.put("logtype", "patch");
        map.put("message", msg);
        map.put("key", key + "");
        HotFixLog.log2Kibana(map);

        if (AppConfig.DEBUG) {
            Log.d("TINKER_TASK_ResultReport", "index = " + (i++) + " key = " + key + " message = " + msg);
        }
    }
}
