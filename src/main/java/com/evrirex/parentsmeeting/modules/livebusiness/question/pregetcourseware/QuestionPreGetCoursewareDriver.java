/*
 * Configures the shared QuestionManager singleton from the plugin's init JSON and starts its
 * courseware requests for the current plan. The constructor hands QuestionManager the context,
 * copies "GetCoursewareUrl" and "GetTest" into its static URL fields, and keeps
 * "GetCoursewareVersion". When "preGetCourseware" is "1", it calls coursewareGetV2 or
 * coursewareGet, then selfCoursewareGet, with the open-question flag on; otherwise it turns the
 * flag off. A 10157 message with a new "versionString" repeats that work after a random delay of
 * under five minutes, unless the live start is two or more minutes past. onDestroy drops pending
 * repeats and calls QuestionManager's destory.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question.pregetcourseware;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPreGetCoursewareDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    public static final int MOUDLE_QUESTION_PRELOAD = 98;

    /**
     * Read once in the constructor, and optInt yields 0 when the key is missing. Only 2 picks
     * coursewareGetV2; any other value picks coursewareGet. The delayed reload reuses this value
     * without re-reading the JSON.
     */
    private int preUrlVersion;

    private static final String TAG = "QuestionManager";

    private String versionString = "";
    private String interactionId = "";

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Random random;

    private Runnable mInitTipRunnable;

    protected ILiveRoomProvider mLiveRoomProvider;
    protected DLLogger dlLogger;
    public Context mContext;
    private UserInfoProxy userInfoProxy;
    private PlanInfoProxy planInfoProxy;
    private LiveHttpManager liveHttpManager;
    private DLLoggerToDebug mLogtf;

    public QuestionPreGetCoursewareDriver(ILiveRoomProvider provider, Bundle intentData) {
        super(provider, intentData);
        // Provider fields are cached before the JSON is parsed, so a malformed init string only
        // prints its JSONException and the driver keeps working for later messages.
        try {
            dlLogger = provider.getDLLogger();
            mContext = provider.getWeakRefContext().get();
            userInfoProxy = provider.getDataStorage().getUserInfo();
            planInfoProxy = provider.getDataStorage().getPlanInfo();
            liveHttpManager = provider.getHttpManager();
            mLiveRoomProvider = provider;
            mLogtf = new DLLoggerToDebug(dlLogger, TAG);
            // The context is set before the JSON branch, so QuestionManager receives it even when
            // the init string is empty.
            QuestionManager.getInstance().setContext(mContext);
            //课件模块初始化
            if (!TextUtils.isEmpty(mInitModuleJsonStr)) {
                JSONObject object = new JSONObject(mInitModuleJsonStr);
                // These static fields are shared by every user of QuestionManager and are assigned
                // before any request starts. A missing key stores an empty string.
                QuestionManager.COURSEWARE_GET_URL = object.optString("GetCoursewareUrl");
                QuestionManager.SELF_COURSEWARE_GET_URL = object.optString("GetTest");

                preUrlVersion = object.optInt("GetCoursewareVersion");

                String preGetCourse = object.optString("preGetCourseware");
                // Only the exact string "1" enables the requests; "true", "0" or a missing key
                // take the else branch and switch the flag off.
                if (!TextUtils.isEmpty(preGetCourse) && "1".equals(preGetCourse)) {
                    if (preUrlVersion == 2){
                        QuestionManager.getInstance().coursewareGetV2(liveHttpManager, planInfoProxy.getId());
                    } else {
                        QuestionManager.getInstance().coursewareGet(liveHttpManager, planInfoProxy.getId());
                    }
                    QuestionManager.getInstance().setOpenQuestionGet(true);
                    QuestionManager.getInstance().selfCoursewareGet(liveHttpManager, planInfoProxy.getId());
                } else {
                    QuestionManager.getInstance().setOpenQuestionGet(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Pending reloads are removed first so none can set the context or start requests on
        // QuestionManager after destory below.
        mHandler.removeCallbacksAndMessages(null);
        QuestionManager.getInstance().destory(mContext);
    }

    @Override
    public void onChanged(PluginEventData event) {
    }

    private void test() {
        Button button = new Button(mContext);
        button.setText("来一个点赞");
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EmptyRelePlugView rootView = new EmptyRelePlugView(mContext);
        rootView.addView(button, params);
        mLiveRoomProvider.addView(this, rootView, "thumbsup_view_test", new LiveViewRegion("all"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onMessage(String target, String message) {
        try {
            // The body is parsed before the target is checked, so non-JSON messages are dropped
            // via the catch. Non-numeric targets map to 0 and hit the default branch.
            final JSONObject json = new JSONObject(message);
            if (target.equals("mode")) {
            } else {//课件相关
                int intTarget = XesConvertUtils.tryParseInt(target, 0);
                switch (intTarget) {
                    case 10157:
                        // For example, versions "a", "a", "b" in turn trigger a reload on the
                        // first and third messages only. A message without the key reads as "" and
                        // matches the initial value.
                        String versionStr = json.optString("versionString");
                        //版本号重复则不重新加载课件
                        if (versionString.equals(versionStr)) {
                            break;
                        }
                        versionString = versionStr;
                        reLoadCourse();
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void reLoadCourse() {
        //随机0——5分钟
        int delay = (int) (Math.random() * 300 * 1000);
        long startStampTime = planInfoProxy.getStartStampTime();
        startStampTime = startStampTime * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        mLogtf.d("直播开始的时间" + startStampTime);
        mLogtf.d("当前的时间" + currentTimeMillis);
        //直播开始2分钟以后不做处理
        if (currentTimeMillis >= startStampTime + 2 * 60 * 1000) {
            return;
        }
        // Each accepted version posts its own runnable and earlier ones stay queued, so several
        // version changes repeat the requests several times.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求后台课件链接和数据
                try {
                    if (!TextUtils.isEmpty(mInitModuleJsonStr)) {
                        JSONObject object = new JSONObject(mInitModuleJsonStr);
                        String preGetCourse = object.optString("preGetCourseware");
                        // The runnable re-reads "preGetCourseware" when it fires and re-applies
                        // the context whether or not requests follow. Unlike the constructor, it
                        // sets the flag before requesting.
                        QuestionManager.getInstance().setContext(mContext);
                        if (!TextUtils.isEmpty(preGetCourse) && "1".equals(preGetCourse)) {
                            QuestionManager.getInstance().setOpenQuestionGet(true);
                            if (preUrlVersion == 2) {
                                QuestionManager.getInstance().coursewareGetV2(liveHttpManager, planInfoProxy.getId());
                            } else {
                                QuestionManager.getInstance().coursewareGet(liveHttpManager, planInfoProxy.getId());
                            }
                            QuestionManager.getInstance().selfCoursewareGet(liveHttpManager, planInfoProxy.getId());
                        } else {
                            QuestionManager.getInstance().setOpenQuestionGet(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, delay);
        mLogtf.d(delay / 1000 + "s后触发课件重新下载");
        // The toast appears only in debug builds that are not publish builds, and integer division
        // truncates the shown seconds.
        if (AppConfig.DEBUG && !AppConfig.isPulish) {
            XesToastUtils.showToast(delay / 1000 + "s后触发课件重新下载");
        }
    }


    private void snoLog(boolean isShow) {
        try {
            StableLogHashMap stableLogHashMap = new StableLogHashMap(isShow ? "show" : "start");
            stableLogHashMap.addStable("1");
            stableLogHashMap.addSno(isShow ? "101.1" : "100.1");
            stableLogHashMap.addInteractionId(interactionId);
            if (isShow) {
                dlLogger.log2SnoPv(BusinessLogConfig.LIVE_BUSINESS_THUMB_UP_ENCOURAGE, stableLogHashMap.getData());
            } else {
                dlLogger.log2SnoClick(BusinessLogConfig.LIVE_BUSINESS_THUMB_UP_ENCOURAGE, stableLogHashMap.getData());
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(TAG, e);
            e.printStackTrace();
        }
    }

}
