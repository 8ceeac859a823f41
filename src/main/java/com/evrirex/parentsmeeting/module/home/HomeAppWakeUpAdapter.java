/*
 * Handles an install/wake-up callback and turns its JSON payload into navigation. A payload with
 * no "schema" opens LaunchActivity unless HomeV2Activity is already in the task. Otherwise the
 * schema becomes a URI, optionally tagged with needLogin, and is passed to JumpActivity. It then
 * finishes a TransitionHome host and reports the payload.
 */
package com.evrirex.parentsmeeting.module.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.OcpcBll;
import com.evrirex.common.business.SourceIdUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAppWakeUpAdapter extends AppWakeUpAdapter {
    private Logger logger;
    private WeakReference<Activity> weakReference;

    /**
     * Must be called before any callback arrives, because onWakeUp dereferences weakReference.
     */
    public void setWeakReference(Activity activity) {
        this.weakReference = new WeakReference<>(activity);
    }

    @Override
    public void onWakeUpFinish(AppData appData, com.fm.openinstall.model.Error error) {
        // A missing result becomes "{}", which has no schema, so it takes the launch path; the
        // error itself is not inspected.
        if (appData == null) {
            appData = new AppData();
            appData.setData("{}");
        }
        onWakeUp(appData);
    }

    @Override
    public void onWakeUp(AppData appData) {
        if (logger == null) {
            logger = LoggerFactory.getLogger("AppWakeUpAdapter");
        }

        logger.i("onWakeUp(): appData = " + appData.getData());

        String appDataChannel = appData.getChannel();
        String appDataString = appData.getData();
        Activity activity = weakReference.get();

        //openinstall sourceid渠道
        SourceIdUtils.saveOpenInstallSourceId(appDataString);

        if (activity != null) {
            try {
                JSONObject jsonObject = new JSONObject(appDataString);
                // optString yields "" when the key is absent, which selects the launch branch.
                String path = jsonObject.optString("schema");

                if (TextUtils.isEmpty(path)) {
                    //HomeV2Activity 已在任务栈中时不用跳转
                    boolean activityInTask = JumpBll.getInstance(activity.getApplication()).isActivityInTask("com.evrirex.parentsmeeting.module.home.HomeV2Activity");
                    if (!activityInTask) {
                        logger.i("goto launch");
                        activity.startActivity(new Intent(activity, LaunchActivity.class));
                    }
                } else {
                    Uri uri;
                    // With needLogin 1 the URI gains the query parameter l=1.
                    if (jsonObject.has("needLogin")) {
                        int needLogin = jsonObject.optInt("needLogin");
                        uri = Uri.parse(path).buildUpon().appendQueryParameter("l", String.valueOf(needLogin)).build();
                    } else {
                        uri = Uri.parse(path);
                    }
                    Intent intent = new Intent(activity, JumpActivity.class);
                    intent.setData(uri);
                    logger.i("onWakeUp(): uri = " + uri.toString());
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (activity instanceof TransitionHome) {
                activity.finish();
            }
            new OcpcBll(activity).apiOcpcReportData("5", appDataChannel, appDataString, true, 2, 0);
        } else {
            logger.i("onWakeUp(): activity is null");
        }
    }
}
