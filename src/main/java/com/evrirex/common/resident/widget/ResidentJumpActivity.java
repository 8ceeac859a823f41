/*
 * Invisible hop activity opened from a resident notification: it checks the intent extras, parses
 * the statistics JSON and then either opens the schema carried in the intent (type 1) or asks the
 * server for the target URL by jump key (type 0), logging a click event along the way. The topmost
 * activity captured at creation is used as the launch context when present. Failed checks, failed
 * requests and completed jumps all end in finish(), which, like onCreate, suppresses the
 * transition animation.
 */
package com.evrirex.common.resident.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resident.ResidentNotificationManager;
import com.evrirex.common.resident.entity.NotificationJumpEntity;
import com.evrirex.common.resident.entity.NotificationStatistics;
import com.evrirex.common.resident.http.ResidentNotificationHttpManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.base.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：直接跳转
 */

public class ResidentJumpActivity extends XesBaseActivity {

    /**
     * 存储最外层的 Activity
     */
    private Activity mTopActivity;
    /**
     * Created in onCreate after super.onCreate and used only for the type 0 jump lookup.
     */
    private ResidentNotificationHttpManager mResidentNotificationHttpManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Zero animations here and in finish() make this pass-through screen open and close
        // without a visible transition.
        overridePendingTransition(0, 0);
        // Read before super.onCreate runs, so it is taken before the base class setup;
        // protocolGoSchema launches from it when it is non-null.
        mTopActivity = ActivityManager.getInstance().getTopActivity(true);
        super.onCreate(savedInstanceState);

        mResidentNotificationHttpManager = new ResidentNotificationHttpManager(this);
        Loger.i("ResidentNotify", "进入到了 ResidentJumpActivity 页面了");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // Only intents whose schemaType extra equals "schemaResident" are handled; a missing or
        // different value closes the activity at once.
        if (!TextUtils.equals(intent.getStringExtra("schemaType"), "schemaResident")) {
            finish();
            return;
        }

        // A null result from parsing the "extrakey_jsonparam" extra closes the activity before any
        // jump or event.
        NotificationStatistics notificationStatistics = JsonUtil.jsonToObject(intent.getStringExtra("extrakey_jsonparam"), NotificationStatistics.class);
        if (notificationStatistics == null) {
            finish();
            return;
        }

        // For type 0 the manager's updateResidentServer runs here, in addition to the jump request
        // made later in getJumpInfo.
        if (notificationStatistics.type == 0) {
            ResidentNotificationManager.getInstance().updateResidentServer();
        }

        // The intent's own schema; getJumpInfo uses it only on the type 1 path.
        String xesScheme = intent.getStringExtra("xesschema");
        Loger.i("ResidentNotify", "统计事件：" + notificationStatistics.toString());

        getJumpInfo(notificationStatistics, xesScheme);
    }

    /**
     * 根据接口拿取 跳转信息
     */
    private void getJumpInfo(final NotificationStatistics notificationStatistics, String localSchema) {
        // Type 1 navigates to the schema from the intent with no network call, then records a
        // click event carrying entryType.
        if (notificationStatistics.type == 1) {
            protocolGoSchema(localSchema);

            Map<String, String> entityMaps = new HashMap<>();
            entityMaps.put("entrytype", notificationStatistics.entryType);
            XrsBury.clickBury4id("click_18_01_007", entityMaps);

        } else if (notificationStatistics.type == 0) {

            // Type 0 resolves the target by jumpKey; each callback below either navigates or
            // closes the activity.
            mResidentNotificationHttpManager.getResidentNotificationJump(notificationStatistics.jumpKey, new HttpCallBack() {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    // The response JSON object is turned back into a string and parsed into
                    // NotificationJumpEntity; a null entity closes the activity without
                    // navigating.
                    NotificationJumpEntity notificationJumpEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), NotificationJumpEntity.class);
                    if (notificationJumpEntity == null) {
                        ResidentJumpActivity.this.finish();
                        return;
                    }
                    if (notificationStatistics.type == 0) {
                        // Event code defaults to 1 and becomes 2 only when courseStat is 2; for
                        // example courseStat 0 logs code 1.
                        int code = 1;
                        if (notificationJumpEntity.courseStat == 2) {
                            code = 2;
                        }
                        XrsBury.clickBury(BaseApplication.getContext().getString(R.string.click_18_02_001), notificationStatistics.id, code);
                    }
                    // An empty jumpUrl makes protocolGoSchema close the activity without launching
                    // anything.
                    protocolGoSchema(notificationJumpEntity.jumpUrl);
                }

                // Each failure callback keeps the base handling through super, then closes this
                // activity since there is no target to open.
                @Override
                public void onFailure(String url, Exception ex, String s) {
                    super.onFailure(url, ex, s);
                    ResidentJumpActivity.this.finish();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    ResidentJumpActivity.this.finish();
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    super.onPmFailure(error, msg);
                    ResidentJumpActivity.this.finish();
                }
            });
        }

    }

    /**
     * Launches the schema from the captured top activity when available, otherwise from this
     * activity, with request code -1; empty content closes at once, and the finally block closes
     * this activity whether the launch succeeds or throws.
     */
    public void protocolGoSchema(String content) {
        Loger.i("ResidentNotify", "点击通知栏：" + content + "\n Activity：");
        if (mTopActivity != null) Loger.i("ResidentNotify", "点击通知栏： Activity：" + mTopActivity.getClass().getSimpleName());
        if (TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        try {
            if (mTopActivity == null) {
                StartPath.startResult(this, content, -1);
            } else {
                StartPath.startResult(mTopActivity, content, -1);
            }
        } catch (Exception e) {
            // 只要有空指针等任何异常都都应该关闭页面
            e.printStackTrace();
        } finally {
            finish();
        }
    }

    /**
     * Overridden so every close, including those from the HTTP callbacks, also skips the exit
     * animation.
     */
    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }

}
