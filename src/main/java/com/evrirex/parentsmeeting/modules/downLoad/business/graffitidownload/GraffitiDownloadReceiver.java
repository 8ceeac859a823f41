/*
 * Starts or stops GraffitiDownloadService depending on the is_start_service extra. When it is
 * true, the plan id is forwarded to the service. When it is false or missing, the service is
 * stopped. Exceptions are printed and not rethrown.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.graffitidownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Describe: 涂鸦下载 广播接收
 */

public class GraffitiDownloadReceiver extends BroadcastReceiver {

    /**
     * Extra keys shared with GraffitiDownloadService; PLAN_ID is read under the same name there.
     */
    public static final String IS_START_SERVICE = "is_start_service";
    public static final String PLAN_ID = "graffiti_planId";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            boolean is_start_service = intent.getBooleanExtra(IS_START_SERVICE, false);
            String planId = intent.getStringExtra(PLAN_ID);
            if (is_start_service) {
                Intent intent1 = new Intent(context, GraffitiDownloadService.class);
                intent1.putExtra(PLAN_ID, planId);
                context.startService(intent1);
            } else {
                Intent intent1 = new Intent(context, GraffitiDownloadService.class);
                context.stopService(intent1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
