/*
 * Decides whether an evaluation page may appear and, if so, passes an H5 page config to the common
 * H5 manager. The config comes from the room's module "168" JSON, whose evaluateType picks the
 * flow: 1 for NPS, 2 for a light evaluation that needs a server rule check and a downloaded file,
 * and 3 for a light-live questionnaire. checkShowLightEvaluate must succeed before type 2 can pass
 * showEvaluate. Types 1 and 2 are also limited to once per plan by a SharedPreferences flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LightEvaluateSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5ManagerAction;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public class CommonH5DialogBll {
    public final static int EVLUATE_TYPE_NPS = 1;
    private static final int level = 400;
    /**
     * This is set only by the rule request in checkShowLightEvaluate. While it is false,
     * showEvaluate rejects type 2.
     */
    private boolean mShowLightEvaluate;
    /**
     * This is set once type 1 or 2 passes showEvaluate. After that, showDialog returns false for
     * every type for the life of this instance.
     */
    private boolean hasShowEvaluate;
    private String mInteractId = "000000000";
    private ILiveRoomProvider mILiveRoomProvider;
    private Context mContext;
    private NewCommonH5ManagerAction commonH5Manager;
    private boolean isPlayBack;

    private CommonH5DialogBll() {
    }

    /**
     * isPlayBack is unboxed on assignment, so a null Boolean throws here. The context is taken
     * from the provider's weak reference once, at construction.
     */
    public CommonH5DialogBll(ILiveRoomProvider iLiveRoomProvider, NewCommonH5ManagerAction commonH5Manager, Boolean isPlayBack) {
        this.mILiveRoomProvider = iLiveRoomProvider;
        this.commonH5Manager = commonH5Manager;
        this.mContext = iLiveRoomProvider.getWeakRefContext().get();
        this.isPlayBack = isPlayBack;
    }

    /**
     * This becomes non-null on the first checkShowLightEvaluate call and is never reset, so the
     * rule request is scheduled at most once per instance.
     */
    private Runnable mRunnableLightEvaluate;

    public void checkShowLightEvaluate() {
        if (mRunnableLightEvaluate != null) {
            return;
        }
        // After a 10000 ms delay on the main handler, the work moves to the thread pool, so the
        // JSON building and the HTTP call start off the main thread.
        mRunnableLightEvaluate = new Runnable() {
            @Override
            public void run() {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        HttpRequestParams requestParams = new HttpRequestParams();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // Integer.valueOf throws if the plan id is not numeric. In that case
                            // the request is dropped and mShowLightEvaluate stays false.
                            jsonObject.put("planId", Integer.valueOf(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        requestParams.setJson(jsonObject.toString());
                        String url = "";
                        try {
                            // The rule endpoint is the getRule field of the module "168" JSON. Any
                            // exception while reading it is swallowed and leaves url empty, which
                            // ends the check without a request.
                            String h5Url = mILiveRoomProvider.getModule("168");
                            JSONObject urlObject = new JSONObject(h5Url);
                            url = urlObject.optString("getRule");
                        } catch (Exception e) {
                        }
                        if (TextUtils.isEmpty(url)) {
                            return;
                        }
                        mILiveRoomProvider.getHttpManager().sendJsonPostDefault(url, requestParams, new HttpCallBack() {
                            @Override
                            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                                // Only an isShow of exactly 1 turns the flag on. Any other value,
                                // or a null body, leaves the flag as it was.
                                if (json != null && json.optInt("isShow") == 1) {
                                    mShowLightEvaluate = true;
                                    if (mILiveRoomProvider != null && mILiveRoomProvider.getDLLogger()!=null) {
                                        LightEvaluateSnoLog.snoEvaluteCanShow(mILiveRoomProvider.getDLLogger());
                                    }
                                }
                            }
                        });
                    }
                };
                ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(runnable);
            }
        };
        LiveMainHandler.postDelayed(mRunnableLightEvaluate, 10000);
    }


    /**
     * 展示页面
     */
    public boolean showDialog() {
        if (hasShowEvaluate) {
            return false;
        }
        String h5Url = mILiveRoomProvider.getModule("168");
        if (h5Url == null) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(h5Url);
            // optString returns an empty string for a missing key, so a missing evaluateType makes
            // parseInt throw, and the method returns false through the catch below.
            int evaluateType = Integer.parseInt(jsonObject.optString("evaluateType"));
            String url = null;
            if (evaluateType == 1) {
                url = jsonObject.optString("url");
            } else if (evaluateType == 2) {
                url = jsonObject.optString("evaluateUrl");
            } else if (evaluateType == 3) {
                url = jsonObject.optString("evaluateUrl");
            }
            if (url == null) {
                return false;
            }
            boolean showEvaluate = showEvaluate(jsonObject);
            if (!showEvaluate) {
                return false;
            }
            //轻直播问卷页面,轻问卷可以一直播出不根据evaluate来播出
            if (evaluateType == 3) {
                // Type 3 skips both hasShowEvaluate and the per-plan flag, so it can be requested
                // again on later calls. A page is loaded only if none is registered under this
                // url, but true is returned either way.
                if (commonH5Manager.getCommonH5PagerById(url) == null) {
                    JSONObject h5Object = new JSONObject();
                    h5Object.put("interactId", mInteractId);
                    h5Object.put("h5Url", url);
                    h5Object.put("h5Type", LCH5Config.LIVE_BACK_ENTITY);
                    h5Object.put("ratio", 2);
                    h5Object.put("showBack", false);
                    h5Object.put("hideRefresh", true);
                    h5Object.put("level", level);
                    h5Object.put("timeoutReload", false);
                    sentDataToLoad(h5Object,evaluateType);
                }
                return true;
            }
            // This is set before the per-plan flag and the local-file check, so this instance
            // stops offering evaluations even if this call ends up loading nothing.
            hasShowEvaluate = true;
            // The key is made from the plan id and stored in a dedicated preferences file, so each
            // plan's type 1 or 2 evaluation is taken at most once on this device across sessions.
            String key = "live_business_nps_envalute" + mILiveRoomProvider.getDataStorage().getPlanInfo().getId();
            SharedPreferences sharedPreferences = mContext.getSharedPreferences("live_business_nps_envalute", Context.MODE_PRIVATE);
            boolean showEvaluateState = sharedPreferences.getBoolean(key, false);
            if (!showEvaluateState) {
                if (evaluateType == 1) {
                    // The isNew parameter is appended with the right separator: /nps becomes
                    // /nps?isNew=1, while /nps?a=b becomes /nps?a=b&isNew=1. The modified url is
                    // also the id checked below.
                    if (url.contains("?")) {
                        url = url + "&isNew=1";
                    } else {
                        url = url + "?isNew=1";
                    }
                    // The flag is saved before loading, so the page counts as shown even when a
                    // page with this id already exists and nothing new is loaded.
                    sharedPreferences.edit().putBoolean(key, true).apply();
                    if (commonH5Manager.getCommonH5PagerById(url) == null) {
                        JSONObject h5Object = new JSONObject();
                        h5Object.put("interactId", mInteractId);
                        h5Object.put("h5Url", url);
                        h5Object.put("h5Type", LCH5Config.NPS);
                        h5Object.put("h5Tag", "COMMON_H5_TAG_NPS");
                        h5Object.put("ratio", 2);
                        h5Object.put("hideRefresh", true);
                        h5Object.put("level", level);
                        h5Object.put("timeoutReload", false);
                        sentDataToLoad(h5Object,evaluateType);
                    }
                }else if (evaluateType==2) {
                    // Type 2 needs its page file to be downloaded already. If the file is absent,
                    // the method returns false without saving the flag, although hasShowEvaluate
                    // is already true.
                    boolean checkLight = checklocalResource(url);
                    if (!checkLight) {
                        return false;
                    }
                    sharedPreferences.edit().putBoolean(key, true).apply();
                    if (commonH5Manager.getCommonH5PagerById(url) == null) {
                        JSONObject h5Object = new JSONObject();
                        h5Object.put("interactId", mInteractId);
                        h5Object.put("h5Url", url);
                        h5Object.put("h5Type", LCH5Config.LIGHT_ENVALUTE);
                        h5Object.put("ratio", 2);
                        h5Object.put("showBack", false);
                        h5Object.put("hideRefresh", true);
                        h5Object.put("showLoad", false);
                        h5Object.put("level", level);
                        h5Object.put("timeoutReload", false);
                        sentDataToLoad(h5Object,evaluateType);
                    }
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The event bridge is notified with this class and the evaluate type, and then the config is
     * handed to the manager. With no manager, neither step happens.
     */
    private void sentDataToLoad(JSONObject h5Object,int evaluateType) {
        if (commonH5Manager != null) {
            CommonH5EventBridge.loadCommonH5Dialog(getClass(), evaluateType);
            commonH5Manager.sentDataToLoad(h5Object);
        }
    }

    /**
     * Returns whether the evaluation may appear now. For type 2, the async rule check must have
     * succeeded. Every type is refused if the feedbackTeacher preferences record this user as
     * having triggered the teacher questionnaire.
     */
    public boolean showEvaluate(JSONObject jsonObject) {
        int evaluateType = Integer.parseInt(jsonObject.optString("evaluateType"));
        //轻直播直接不展示
        if (evaluateType == 2) {
            if(!mShowLightEvaluate) {
                return false;
            }
        }
        //isTrigger与当前用户id相同,说明此学生已经触发老师轻问卷
        String isTriggerStr = mContext.getSharedPreferences("feedbackTeacher", Context.MODE_PRIVATE).getString("isTrigger", null);
        if (!TextUtils.isEmpty(isTriggerStr) && isTriggerStr.equals(mILiveRoomProvider.getDataStorage().getUserInfo().getId())) {
            return false;
        }
        //轻直播问卷需要判断直播是否已经开始
        if (evaluateType == 3) {
            // Type 3 needs only two things: the server time must have reached the plan start, and
            // the class id must be positive. Progress against planRate is not checked.
            long planStartStamp = mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
            long now = mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
            boolean started = now >= planStartStamp;
            if (!started) {
                return false;
            }
            int classId = -1;
            try {
                // A missing or non-numeric class id leaves -1, and together with 0 that makes this
                // return false.
                classId = Integer.valueOf(mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId());
            } catch (Exception e) {

            }
            return !(classId < 0 || classId == 0);
        }
        // planRate is compared with a whole-number percent of progress. A missing value makes
        // parseInt throw out of this method.
        int planRate = Integer.parseInt(jsonObject.optString("planRate"));
        long duration = 0;
        long rate = 0;
        if (isPlayBack) {
            if (mILiveRoomProvider.getPlaybackProvider()==null){
                return false;
            }
            if (mILiveRoomProvider.getPlaybackProvider().getPlayDuration() == 0) {
                return false;
            }
            duration = mILiveRoomProvider.getPlaybackProvider().getCurrentPlaytime();
            // This is the integer percent of playback watched, with zero total duration already
            // refused. For example, 1800 of 2400 gives 75, while 1799 of 2400 truncates 74.958 to
            // 74.
            rate = (duration * 100) / mILiveRoomProvider.getPlaybackProvider().getPlayDuration();
        } else {
            long course_duration = mILiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime() - mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
            long start_duration = mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime() - mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime();
            if (course_duration == 0) {
                return false;
            }
            // This is the percent of the scheduled lesson elapsed by server time: 2700000 into a
            // 3600000 span gives 75. Before the start the value is negative, so any non-negative
            // planRate refuses it. A rate equal to planRate counts as reached.
            rate = (start_duration * 100) / course_duration;
        }
        if (rate >= planRate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the url's path, resolved under the common download directory, names
     * an existing non-empty file. For example, a path of /a/b/index.html is checked as
     * a/b/index.html inside that directory. An existing but empty file returns false, and a
     * malformed url makes URI.create throw, which also ends in false.
     */
    public boolean checklocalResource(String url) {
        try {
            URI courseUri = URI.create(url);
            String courseFile = courseUri.getPath();
            File courseDir = new File(DownloadFiler.getCommonDir());
            File vps = new File(courseDir, courseFile);
            if (vps.exists()) {
                if (vps.length() > 0) {
                    return true;
                }
            } else {
             return false;
            }
        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
