/*
 * Shows a ranking-list web page for one interaction in a WebView and relays messages between that
 * page and the live room. loadRankingListUrl builds the page address from the room's plan and
 * course data plus the constructor flags, then shows a loading panel. The page talks back through
 * the "xesApp" object, whose handler dispatches on each message's "type". On "loadComplete" the
 * view reveals the page, logs it, and replies with a "chatInfo" message built from resultJson and
 * answerTimeDuration, so both setters must run before the page finishes loading. Load errors show
 * a failure panel whose button reloads; destroy releases the WebView and the HTTP transfer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward.paper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.BaseCoursewareNativePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListCacheManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.config.Group3v3GameConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.group3v3game.transfer.HttpDataTransfer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.utils.ClassPkUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：   排行榜结果页
 */
public class RankingListResultView extends BaseCoursewareNativePager {
    private static final String TAG = "RankingListResultView";
    /**
     * Seconds or other units as supplied by setAnswerTimeDuration; sent unchanged to the page as
     * "costTime" in chatInfo.
     */
    int answerTimeDuration;
    private String interactId;
    private int businessModuleId;
    private boolean isHideButton = false;
    private String interactionType;
    private Callback callback;
    /**
     * Consulted for every WebView request in RankingListWebViewClient; also reset with loadUrl(0)
     * before a manual reload.
     */
    private RankingListCacheManager cacheManager;
    private ImageView ivWebViewBck;
    private RelativeLayout rlWebViewLoad;
    private LinearLayout rlWebViewLoadFail;
    private Button btFailReload;
    private StaticWeb staticWeb;
    /**
     * Read only for its "isRight" flag when chatInfo is built after the page reports loadComplete.
     */
    JSONObject resultJson;
    private ILiveRoomProvider liveRoomProvider;
    /**
     * Receives the page's "sendRequest" messages; while it is null those messages are dropped.
     * Released in destroy.
     */
    HttpDataTransfer httpDataTransfer;
    /**
     * The most recent "loadComplete" message from the page, forwarded as a string to the class PK
     * pager bridge.
     */
    private JSONObject messageData;

    public RankingListResultView(Context context, ILiveRoomProvider liveRoomProvider, DLLogger logger, String interactId,
                                 int businessModuleId, boolean isHideButton, String interactionType, Callback callback) {
        // Field assignments come before initSubViews because the listeners and StaticWeb created
        // there read interactId, callback and cacheManager.
        super(context, logger, interactId);
        this.interactId = interactId;
        this.businessModuleId = businessModuleId;
        this.isHideButton = isHideButton;
        this.interactionType = interactionType;
        this.callback = callback;
        mLogtf = new DLLoggerToDebug(logger, TAG);
        this.liveRoomProvider = liveRoomProvider;
        // A failure to tag the logger with the interaction id is only logged, so construction
        // still completes.
        try {
            mLogtf.addCommon("interactId", interactId);
        } catch (Exception e) {
            Loger.e("添加互动id key 失败：" + e.getMessage());
        }
        cacheManager = new RankingListCacheManager(mContext);
        initSubViews(logger);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_live_business_ranking_list_result_layout;
    }

    /**
     * 初始化布局，一般用来获取实例
     */
    public void initSubViews(final DLLogger logger) {
        // wvSubjectWeb and the handlers used below are inherited from the base pager; this only
        // binds them to this layout.
        wvSubjectWeb = (WebView) getInflateView().findViewById(R.id.wv_rankling_list_web);
        ivWebViewBck = (ImageView) getInflateView().findViewById(R.id.live_business_future_course_back);
        ivWebViewBck.setVisibility(View.INVISIBLE);
        rlWebViewLoad = (RelativeLayout) getInflateView().findViewById(R.id.live_business_rl_webView_loading_container);
        rlWebViewLoadFail = (LinearLayout) getInflateView().findViewById(R.id.ll_live_business_future_course_load_fail);
        btFailReload = (Button) getInflateView().findViewById(R.id.bt_live_business_future_course_fail_reload);
        addJavascriptInterface();
        initWebViewClick();
        wvSubjectWeb.setWebViewClient(new RankingListWebViewClient());
        wvSubjectWeb.setWebChromeClient(new MyWebChromeClient() {});
        // Every message the page posts arrives here and is routed by its "type" string; UI work is
        // pushed to the main handler by the helper methods.
        staticWeb = new StaticWeb(logger, wvSubjectWeb, interactId, creattime, new StaticWeb.OnMessage() {
            @Override
            public void postMessage(String url, final String data, final JSONObject message, String userScript) {
                try {
                    // getString throws when "type" is absent, which skips all branches and lands
                    // in the catch below with a crash report.
                    final String type = message.getString("type");
                    if ("loadComplete".equals(type)) {
                        onLoadComplete(url, message);
                    } else if ("seeAnswer".equals(type)) {
                        int pageId = message.optInt("pageId");
                        showAnswer(pageId);
                    } else if ("sendRequest".equals(type)) {
                        if (httpDataTransfer != null) {
                            httpDataTransfer.sendData(message);
                        }
                    } else if ("toast".equals(type)) {
                        // Toasts go through the view's own message queue rather than running on
                        // the calling thread.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                toast(message);
                            }
                        });
                    } else if ("pushSnoLog".equals(type)) {
                        pushSnoLog(message);
                    } else {
                        // Any unrecognised type is logged and recorded as a network-error event.
                        onMessageError(type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
        });
        // Makes the handler reachable from page scripts under the name "xesApp".
        wvSubjectWeb.addJavascriptInterface(staticWeb, "xesApp");
        ivWebViewBck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLogtf.d("RankingListResultView ivWebViewBack");
                if (callback != null) {
                    callback.closeWebPage();
                }
            }
        });

        btFailReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the cache, reloads, and swaps the failure panel for the loading panel
                // until loadComplete or another error arrives.
                cacheManager.loadUrl(0);
                wvSubjectWeb.reload();

                rlWebViewLoad.setVisibility(View.VISIBLE);
                rlWebViewLoadFail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 课件上报SnoLog
     */
    private void pushSnoLog(JSONObject message) {
        // Expects message.data with an integer urlType and a logParams object; urlType 1 logs a
        // page view, 2 a click, 3 goes to log2Huatuo, and any other value logs nothing. For
        // example {"data":{"urlType":2,"logParams":{"eventtype":"e"}}} calls log2SnoClick("e",
        // map). Any exception, such as a missing data or logParams object, is caught and reported.
        try {
            JSONObject jsonData = message.optJSONObject("data");
            int urlType = jsonData.optInt("urlType");
            // logParams is serialised back to text and parsed by Gson into a map, whose
            // "eventtype" entry names the log event.
            HashMap<String, String> logParamsMap = GSONUtil.fromJson(jsonData.optJSONObject("logParams").toString(), HashMap.class);
            String eventtype = logParamsMap.get("eventtype");
            switch (urlType) {
                case 1:
                    liveRoomProvider.getDLLogger().log2SnoPv(eventtype, logParamsMap);
                    break;
                case 2:
                    liveRoomProvider.getDLLogger().log2SnoClick(eventtype, logParamsMap);
                    break;
                case 3:
                    liveRoomProvider.getDLLogger().log2Huatuo(eventtype, logParamsMap);
                    break;
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(Group3v3GameConfig.TAG, e);
        }
    }

    /**
     * Toast
     */
    private void toast(JSONObject message) {
        // Shows nothing when "data" is absent or its "text" is empty.
        try {
            if (message.has("data")) {
                JSONObject data = message.getJSONObject("data");
                String text = data.optString("text");
                if (!TextUtils.isEmpty(text)) {
                    XesToastUtils.showToast(text);
                }
            }
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(Group3v3GameConfig.TAG, e);
        }
    }

    /**
     * The UI switch is posted, but messageData is stored and chatInfo is sent right away on the
     * calling thread, so the page may get chatInfo before the loading panel is hidden.
     */
    private void onLoadComplete(String url, JSONObject message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                wvSubjectWeb.setVisibility(View.VISIBLE);
                rlWebViewLoad.setVisibility(View.GONE);
                mLogtf.d("排行榜加载成功");
                rankingListShowLog();
                //排行榜加载成功
                changeQualityFrame();
            }
        });
        messageData = message;
        sendChatInfo();
    }

    /**
     * 发送chatInfo给课件
     */
    private void sendChatInfo() {
        // result is 1 only when isRight is exactly 1; for isRight 0, 2 or missing, result is 0.
        // The plugin info string for module "119" is parsed as JSON; if it is not valid JSON the
        // JSONException is caught and no chatInfo is sent.
        try {
            int result = resultJson.optInt("isRight");
            JSONObject data = new JSONObject();
            //pluginInfo
            JSONObject pluginInfo = new JSONObject(liveRoomProvider.getModule("119"));
            data.put("pluginInfo", pluginInfo);
            data.put("costTime", answerTimeDuration);
            data.put("result", result == 1 ? 1 : 0);
            JSONObject messageData = new JSONObject();
            messageData.put("type", "chatInfo");
            messageData.put("data", data);
            staticWeb.transmitToCourseware(messageData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onMessageError(final String type) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogtf.d("排行榜 无法解析 type: " + type);
                popNetworkErrorLog();
            }
        });
    }

    /**
     * Does nothing when no callback is set; otherwise it tells the class PK pager to close, hands
     * the page id to the callback, then logs the click.
     */
    private void showAnswer(final int pageId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLogtf.d("排行榜 查看答案: " + pageId);
                if (callback != null) {
                    controlClassPkingPager(false);
                    callback.showAnswer(pageId);
                    seeAnswerSnoLog();
                }
            }
        });
    }

    @Override
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        mLogtf.d("排行榜加载失败 errorCode: " + errorCode + " ,description: " + description);
        popNetworkErrorLog();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                wvSubjectWeb.setVisibility(View.VISIBLE);
                rlWebViewLoad.setVisibility(View.GONE);
                rlWebViewLoadFail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 查看答案
     */
    private void seeAnswerSnoLog() {
        // This and the three log helpers below build the same log entry and differ only in its
        // name; each is skipped when dlLogger is null.
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("paihangbang");
            stableLogHashMap.addSno("199").addStable("2");
            stableLogHashMap.addInteractionId(interactId);
            dlLogger.log2SnoClick("student_liveroom", stableLogHashMap.getData());
        }
    }

    /**
     * 排行榜显示
     */
    private void rankingListShowLog() {
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("RankingListShow");
            stableLogHashMap.addSno("199").addStable("2");
            stableLogHashMap.addInteractionId(interactId);
            dlLogger.log2SnoClick("student_liveroom", stableLogHashMap.getData());
        }
    }

    /**
     * 排行榜显加载
     */
    private void rankingListLoadLog() {
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("RankingListLoad");
            stableLogHashMap.addSno("199").addStable("2");
            stableLogHashMap.addInteractionId(interactId);
            dlLogger.log2SnoClick("student_liveroom", stableLogHashMap.getData());
        }
    }

    /**
     * 网络异常
     */
    private void popNetworkErrorLog() {
        if (dlLogger != null) {
            StableLogHashMap stableLogHashMap = new StableLogHashMap("PopNetworkError");
            stableLogHashMap.addSno("199").addStable("2");
            stableLogHashMap.addInteractionId(interactId);
            dlLogger.log2SnoClick("student_liveroom", stableLogHashMap.getData());
        }
    }

    /**
     * 加载RankingListUrl
     */
    public void loadRankingListUrl() {
        // Plan and course values are read before the address is known, so a missing plan or course
        // object fails here even if the address turns out empty.
        DataStorage dataStorage = liveRoomProvider.getDataStorage();
        String bizId = String.valueOf(dataStorage.getPlanInfo().getBizId());
        String planId = dataStorage.getPlanInfo().getId();
        int classId = dataStorage.getCourseInfo().getClassId();
        String interactId = this.interactId;
        String currentVersion = AppUtils.getAppVersionName(mContext);
        Log.d(TAG, "loadRankingListUrl: " + liveRoomProvider.getModule(businessModuleId + ""));
        // The module-configured address is replaced by the scoring-strategy page whenever class PK
        // is allowed.
        String url = ClassPkUtils.getValue("rankListPage", liveRoomProvider, businessModuleId);
        if (ClassPkUtils.isClassPkAllowed(liveRoomProvider)) {
            url = AppHostInfo.getHostXueyanWeb() + "/scoring-strategy/index.html";
        }
        // With no address the method returns before loading, leaving the WebView and panels as
        // they were.
        if (TextUtils.isEmpty(url)) {
            mLogtf.d("排行榜url 为null");
            return;
        }
        int stuNumLevel = dataStorage.getPlanInfo().getStuNumLevel();
        // stuNumLevel is appended only when positive; for 0 or a negative level the query ends
        // with cw_platform=android.
        if (stuNumLevel > 0) {
            url = url + "?bizId=" + bizId + "&planId=" + planId + "&classId=" + classId + "&interactionId="
                    + interactId + "&currentVersion=" + currentVersion + "&isHideButton=" + isHideButton + "&interactionType=" + interactionType
                    + "&stuNumLevel=" + stuNumLevel + "&cw_platform=android";
        } else {
            url = url + "?bizId=" + bizId + "&planId=" + planId + "&classId=" + classId + "&interactionId="
                    + interactId + "&currentVersion=" + currentVersion + "&isHideButton=" + isHideButton + "&interactionType=" + interactionType
                    + "&cw_platform=android";
        }
        if (ClassPkUtils.isClassPkAllowed(liveRoomProvider)) {
            url += "&cmp_type=pkList";
        }
        // Plain substring check, so "pattern" anywhere in the address, not only as a parameter,
        // suppresses adding it.
        if (!url.contains("pattern")) {
            url += "&pattern=" + liveRoomProvider.getDLLogger().getPattern();
        }
        mLogtf.d("互动题 排行榜 加载地址：" + url);
        wvSubjectWeb.loadUrl(url);
        rankingListLoadLog();
        // The page stays hidden behind the loading panel until onLoadComplete or onReceivedError
        // swaps them.
        ivWebViewBck.setVisibility(View.INVISIBLE);
        wvSubjectWeb.setVisibility(View.INVISIBLE);
        rlWebViewLoad.setVisibility(View.VISIBLE);
    }

    private void controlClassPkingPager(boolean isOpen) {
        String interactId = this.interactId;
        // A null messageData stays null, and the bridge then receives a null string.
        JSONObject msgData = messageData == null ? null : messageData;
        QuestionActionBridge.questionClassPKingPager(RankingListResultView.class, isOpen, interactId, msgData == null ? null : msgData.toString());
    }

    /**
     * Serves a cached response when cacheManager has one for the URL; otherwise the request goes
     * through the normal client path.
     */
    private class RankingListWebViewClient extends MyWebViewClient {
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            WebResourceResponse response = cacheManager.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Each resource is released only if it exists, so this can run whether or not loading or
     * setHttpDataTransfer ever happened.
     */
    public void destroy() {
        if (wvSubjectWeb != null) {
            wvSubjectWeb.destroy();
        }
        if (httpDataTransfer != null) {
            httpDataTransfer.release();
        }
    }

    /**
     * Pushes raw data to the page; StaticWeb is created in initSubViews, so this forwards once
     * construction has finished.
     */
    public void transmitToCourseWare(String data) {
        if (staticWeb != null) {
            staticWeb.transmitToCourseware(data);
        }
    }

    public void setHttpDataTransfer(HttpDataTransfer httpDataTransfer) {
        this.httpDataTransfer = httpDataTransfer;
    }

    /**
     * Implemented by the owner to react when the page asks to see an answer or when the back
     * button is pressed.
     */
    public interface Callback {
        void showAnswer(int pageId);

        void closeWebPage();
    }

    public StaticWeb getStaticWeb() {
        return staticWeb;
    }

    /**
     * Only replaces the field: the click listener set in initSubViews stays on the old view, while
     * later visibility changes act on the new one.
     */
    public void setIvWebViewBck(ImageView ivWebViewBck) {
        this.ivWebViewBck = ivWebViewBck;
    }

    public void setResultJson(JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void setAnswerTimeDuration(int answerTimeDuration) {
        this.answerTimeDuration = answerTimeDuration;
    }

    /**
     * 加载完成
     */
    private void changeQualityFrame() {
        // When interactionType is "linchang" the close event is skipped; any other value,
        // including null, sends questionCloseEvent tagged "ranklist".
        if (TextUtils.equals("linchang", interactionType)) {
            return;
        }
        QuestionActionBridge.questionCloseEvent(getClass(), "ranklist", interactId, false, false);
    }

}
