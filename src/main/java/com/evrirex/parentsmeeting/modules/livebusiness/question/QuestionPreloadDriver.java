/*
 * Starts a courseware download for the current plan when the live room creates this plugin driver,
 * and may start it again later. The constructor reads the base class's mInitModuleJsonStr. If its
 * "PreloadCourseware" value is non-empty, it passes that value with the numeric plan id to
 * DownloadHelper.getCourseWare. onMessage watches target 10157, and for each new "versionString"
 * reLoadCourse posts the same download to the main-thread handler after a random delay, but only
 * while the live start is less than two minutes past. onDestroy drops every pending post.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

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
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessLogConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionPreloadDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    public static final String MOUDLE_COURSEWARE_PRELOAD = "99";//课件预加载模式

    private static final String TAG = "QuestionManager";

    /**
     * Last accepted version from a 10157 message. It starts empty, so a message without
     * "versionString" (optString gives "") counts as a repeat and reloads nothing.
     */
    private String versionString = "";
    private String interactionId = "";

    /**
     * Runs the delayed downloads on the main thread, and onDestroy clears every pending one from
     * here.
     */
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

    public QuestionPreloadDriver(ILiveRoomProvider provider, Bundle intentData) {
        super(provider, intentData);
        // The provider fields are cached before any JSON work, so a malformed init string only
        // prints its JSONException and leaves the driver able to handle later messages.
        try {
            dlLogger = provider.getDLLogger();
            mContext = provider.getWeakRefContext().get();
            userInfoProxy = provider.getDataStorage().getUserInfo();
            planInfoProxy = provider.getDataStorage().getPlanInfo();
            liveHttpManager = provider.getHttpManager();
            mLiveRoomProvider = provider;
            mLogtf = new DLLoggerToDebug(dlLogger, TAG);
            //课件预加载模块初始化
            if (!TextUtils.isEmpty(mInitModuleJsonStr)) {
                JSONObject object = new JSONObject(mInitModuleJsonStr);
                String preCourseware = object.optString("PreloadCourseware");
                if (!TextUtils.isEmpty(preCourseware)) {
                    String liveId = planInfoProxy.getId();
                    String userId = userInfoProxy.getId();
                    // The plan id must be a decimal int, and a NumberFormatException from parseInt
                    // is not caught by the JSONException handler.
                    DownloadHelper.getInstance(mContext).getCourseWare(preCourseware, Integer.parseInt(liveId),true);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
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
            // The message is parsed before the target is checked, so a body that is not JSON is
            // dropped through the catch for every target.
            final JSONObject json = new JSONObject(message);
            if (target.equals("mode")) {
            } else {//课件相关
                // Targets that are not numbers map to the fallback 0 and land in the default
                // branch.
                int intTarget = XesConvertUtils.tryParseInt(target, 0);
                switch (intTarget) {
                    case 10157:
                        // For example, versions "a", "a", "b" arriving in turn schedule a reload
                        // on the first and third messages only.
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
        // The plan start stamp is in seconds and is scaled to milliseconds to compare with
        // currentTimeMillis.
        startStampTime = startStampTime * 1000;
        long currentTimeMillis = System.currentTimeMillis();
        mLogtf.d("直播开始的时间" + startStampTime);
        mLogtf.d("当前的时间" + currentTimeMillis);
        //直播开始2分钟以后不做处理
        if (currentTimeMillis >= startStampTime + 2 * 60 * 1000) {
            return;
        }
        // The runnable re-reads the init JSON when it fires and repeats the constructor's
        // download. Earlier posts are not removed, so several version changes queue several
        // downloads.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //请求后台课件链接和数据
                try {
                    if (!TextUtils.isEmpty(mInitModuleJsonStr)) {
                        JSONObject object = new JSONObject(mInitModuleJsonStr);
                        String preCourseware = object.optString("PreloadCourseware");
                        if (!TextUtils.isEmpty(preCourseware)) {
                            String liveId = planInfoProxy.getId();
                            String userId = userInfoProxy.getId();
                            DownloadHelper.getInstance(mContext).getCourseWare(preCourseware, Integer.parseInt(liveId),true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, delay);
        // Integer division truncates, so 149999 ms is reported as 149s.
        mLogtf.d(delay / 1000 + "s后触发课件重新下载");
        // The toast shows only in debug builds that are not publish builds.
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
