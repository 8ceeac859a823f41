/*
 * Routes a live-class entry request to the screen that should open: the live player, a playback or
 * record screen, or the audit screen. dispatch checks a permission, then dispatchInfo copies the
 * JSON parameter into instance fields that every later step reads, network callbacks included.
 * planVersionDispatch branches on variety and rstatus into enterLive, which may first fetch a plan
 * version, or preStartLive, which may first call the enter endpoint to learn pattern. Both end in
 * checkAndJumpLiveReal and startLive, which pick the activity from rstatus and pattern. A second
 * dispatch on the same instance overwrites these fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.http.param.BigLiveEnterParam;
import com.evrirex.base.live.framework.live.BaseLiveActivity;
import com.evrirex.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.base.live.framework.live.log.EnterLiveRoomLog;
import com.evrirex.base.live.framework.utils.LiveFrameworkLog;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToast;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.lib.xesmonitor.GlobalMonitor;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveVideoDispatcher extends AbsDispatcher {

    private String TAG = "LiveVideoDispatcher";

    private int status;
    /**
     * Live state, one of the LiveNewStatus codes; it picks live versus playback at every branch
     * and the enter URL in bigLiveEnter.
     */
    private int rstatus;
    /**
     * Course kind from the JSON: 3 sends every known rstatus to preStartLive, 5 sends new-live
     * rooms to the audit screen, and it is mapped to bizId through
     * LiveDispatchUtils.getBizIdByType.
     */
    private int variety;
    private String paramsJson;
    private String vStuCourseId;
    private String courseId;
    private String planId;
    private String planName;
    private String termId;
    private String mid;
    private String teacherId;
    private String gotoClassTime;
    private String pageFrom;
    private long offset;
    /**
     * Set when dispatchInfo starts; startLivePlayActivity sends it to the player and measures
     * intent latency from it.
     */
    private long enterTime;
    private int liveRoomType;
    private int videomode;
    /**
     * Room pattern from the JSON, overwritten by the enter response when it was 0; it selects the
     * target activity class.
     */
    private int pattern;
    /**
     * -1 means the JSON gave no plan version, so enterLive asks the server; 0 sends the room to
     * the old big-live path.
     */
    private int planVersion = -1;
    private boolean isUserNewLive = true;

    private String sectionLogicId;
    private String chapterLogicId;
    private String chapterSectionsName;
    private String chapterPag;
    private String reportUrl;
    private int subjectId;
    private String jumpUrl;

    /**
     * Loading-state holder, created fresh for each plan version request and handed to that
     * request.
     */
    private DataLoadEntity dataLoadEntity;

    /**
     * Both this and activity are set in dispatchInfo only when the bundle carries
     * extrakey_jsonparam; later steps start activities and show toasts through activity rather
     * than their context argument.
     */
    private BizDispatcherBll dispatcherBll;
    private Activity activity;

    /**
     * A null bundle is dropped silently. When the permission is already held, routing runs at
     * once; otherwise onGuarantee later posts it to the main thread through LiveMainHandler, and a
     * denial does nothing.
     */
    @Override
    public void dispatch(Activity currentContext, Bundle bundle, int requestCode) {
        if (bundle == null) {
            return;
        }
        // The int array lists the permission codes to check; have is true when they are already
        // granted.
        boolean have = XesPermission.checkPermission(currentContext, new PermissionCallback() {
            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {
                XesLog.dt(TAG, "dispatch:onGuarantee=" + permission);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchInfo(currentContext, bundle, requestCode);
                    }
                });
            }

            @Override
            public void onFinish() {
            }
        }, new int[]{205});
        XesLog.dt(TAG, "dispatch:have=" + have);
        if (have) {
            dispatchInfo(currentContext, bundle, requestCode);
        }
    }


    /**
     * A bundle without extrakey_jsonparam does nothing, and an empty string or unparseable JSON
     * shows a data-error toast. Missing keys fall back to the opt defaults, 0 or an empty string,
     * except videomode 1 and planVersion -1.
     */
    private void dispatchInfo(Activity currentContext, Bundle bundle, int requestCode) {
        enterTime = System.currentTimeMillis();
        if (bundle.containsKey("extrakey_jsonparam")) {
            // Stored before parsing so that the catch below and every later step can show toasts
            // and start activities from it.
            activity = currentContext;
            dispatcherBll = new BizDispatcherBll(currentContext);
            paramsJson = bundle.getString("extrakey_jsonparam");
            if (TextUtils.isEmpty(paramsJson)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                JSONObject jsb = new JSONObject(paramsJson);
                status = jsb.optInt("status");
                rstatus = jsb.optInt("rstatus");
                vStuCourseId = jsb.optString("stuCouId");
                courseId = jsb.optString("courseId");
                planId = jsb.optString("planId");
                planName = jsb.optString("planName");
                termId = jsb.optString("termId");
                mid = jsb.optString("mid");
                variety = jsb.optInt("variety");
                teacherId = jsb.optString("teacherId");
                gotoClassTime = jsb.optString("stime");
                pageFrom = jsb.optString("pageFrom");
                offset = jsb.optLong("offset");
                liveRoomType = jsb.optInt("liveRoomType", 0);
                videomode = jsb.optInt("videomode", 1);
                // Keeping -1 as the default is what makes enterLive ask the server when the caller
                // gave no plan version.
                planVersion = jsb.optInt("planVersion", -1);
                pattern = jsb.optInt("pattern", 0);
                sectionLogicId = jsb.optString("logicSectionId");
                chapterLogicId = jsb.optString("logicChapterId");
                chapterSectionsName = jsb.optString("chapterName");
                chapterPag = jsb.optString("pag");
                reportUrl = jsb.optString("reportUrl");
                jumpUrl = jsb.optString("jumpUrl");

                subjectId = jsb.optInt("subjectId");
                // Runs inside the try, so an exception thrown synchronously by routing, such as
                // parseInt on a non-numeric planId in enterLive, is caught here and ends in the
                // same toast.
                planVersionDispatch(currentContext, bundle, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
                XesToastUtils.showToast(activity, "数据异常");
            }
        }
    }

    /**
     * Ignores currentContext and passes the stored activity instead.
     */
    private void checkAndJumpLive(Activity currentContext, Bundle bundle, int requestCode) {
        checkAndJumpLiveReal(activity, bundle, requestCode);
    }

    /**
     * Stores planId and pattern as strings in XCrashModule's static fields before deciding. A room
     * counted as new live by LiveDispatchUtils.checkUserNewLive opens the audit screen when
     * variety is 5 and otherwise startLive(0); any other room goes through bigLiveStartLive, that
     * is startLive(1).
     */
    private void checkAndJumpLiveReal(Activity currentContext, Bundle bundle, int requestCode) {
        // 检测是否为新直播
        XCrashModule.planId = planId;
        XCrashModule.pattern = pattern + "";
        boolean isNewLive = LiveDispatchUtils.checkUserNewLive(planId, pattern);
        if (isNewLive) {
            if (variety == 5) {
                startAudit(activity, bundle, requestCode);
                return;
            }
            // 跳转播放器
            startLive(0);
        } else {
            // 老直播走大直播
            bigLiveStartLive(currentContext, bundle, requestCode);

        }
    }

    /**
     * Chooses between the old big-live path and preStartLive from planVersion. When the JSON left
     * it at -1, the version is fetched for the plan with biz type 3 and the callback's local
     * planVersion decides; the field itself is not updated.
     */
    private void enterLive(Activity currentContext, Bundle bundle, int requestCode) {
        LiveFrameworkLog.log("LiveDispatch-enterLive", "enterLive:" + planVersion);
        if (planVersion == -1) {
            // 未传planVersion时先请求planVersion
            final String isplayback = rstatus == 2 ? "0" : "1";
            EnterLiveRoomLog.addPlanVersionStartLog(isplayback, planId, pattern);
            dataLoadEntity = new DataLoadEntity(activity);
            // Integer.parseInt throws on a non-numeric planId; the exception reaches the catch in
            // dispatchInfo.
            dispatcherBll.bigLivePlanVersion(Integer.parseInt(planId), 3, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    BizBigLiveGrayEntity bizBigLiveGrayEntity = (BizBigLiveGrayEntity) objData[0];
                    int planVersion = bizBigLiveGrayEntity.getPlanVersion();
                    // A server answer of -1 still means unknown, so the user sees an
                    // unknown-live-type toast and nothing opens.
                    if (planVersion != -1) {
                        EnterLiveRoomLog.addPlanVersionSuccessLog(isplayback, planId, pattern);
                        if (planVersion == 0) {  //0 大直播
                            LiveFrameworkLog.log("LiveDispatch-planVersion", "走planversion进老的直播" + planVersion);
                            // 大直播跟播放器不同，不走enter接口
                            bigLiveStartLive(currentContext, bundle, requestCode);
                        } else {
                            preStartLive(currentContext, bundle, requestCode);
                        }
                    } else {
                        XesToast.makeText(activity, "未知直播类型", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDataFail(int errStatus, String failMsg) {
                    super.onDataFail(errStatus, failMsg);

                    // Records the failure in the enter-room log, the framework log and analytics,
                    // then shows the server message; no screen opens.
                    EnterLiveRoomLog.addPlanVersionFailLog(isplayback, planId, pattern, errStatus, failMsg);
                    LiveFrameworkLog.log("LiveDispatch-planVersion2", "planversion 接口请求失败");
                    UmsAgentManager.warningLog("livenew_planversion_fail", failMsg);
                    XesToast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
                }
            }, dataLoadEntity);
        } else if (planVersion == 0) {
            LiveFrameworkLog.log("LiveDispatch-planVersion3", "走planversion进老的直播" + planVersion);
            // 大直播跟播放器不同，不走enter接口
            bigLiveStartLive(currentContext, bundle, requestCode);
        } else {
            preStartLive(currentContext, bundle, requestCode);
        }
    }


    /**
     * Opens AuditLiveActivity with the incoming bundle plus a liveParams JSON of planId, courseId,
     * stuCouId and a bizId fixed at "3", looking the class up by name.
     */
    private void startAudit(Activity currentContext, Bundle bundle, int requestCode) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        Map<String, String> liveParamsMap = new HashMap<>();
        liveParamsMap.put("planId", planId);
        liveParamsMap.put("courseId", courseId);
        liveParamsMap.put("stuCouId", vStuCourseId);
        liveParamsMap.put("bizId", "3");
        String liveParams = GsonUtils.toJson(liveParamsMap);
        bundle.putString("liveParams", liveParams);
        Intent intent = new Intent();
        try {
            intent.setClass(activity, Class.forName("com.evrirex.base.live.framework.live.AuditLiveActivity"));

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * 0-未知 1-未开始 2-直播中 3-等待回放 4-可以回放 5-可以回放 plus
     */
    public interface LiveNewStatus {
        /**
         * 未知
         */
        int LIVE_UNKNOWN = 0;
        /**
         * 未开始
         */
        int LIVE_UNBEGIN = 1;
        /**
         * 直播中
         */
        int LIVE_LIVING = 2;
        /**
         * 等待回放
         */
        int LIVE_WAIT_PLAYBACK = 3;
        /**
         * 可以回放
         */
        int LIVE_CAN_PLAYBACK = 4;
        /**
         * 可以回放 plus
         */
        int LIVE_CAN_PLAYBACK_PLUS = 5;
    }

    /**
     * First routing branch. variety 3 sends statuses 0 to 5 straight to preStartLive. Any other
     * variety sends 1 and 2 to preStartLive and 0, 3, 4 and 5 to enterLive. An rstatus outside 0
     * to 5 matches no case and nothing opens. Example: variety 1 with rstatus 4 goes to enterLive.
     */
    private void planVersionDispatch(Activity currentContext, Bundle bundle, int requestCode) {


        switch (variety) {
            case 3:
                switch (rstatus) {
                    case LiveNewStatus.LIVE_UNKNOWN:
                    case LiveNewStatus.LIVE_UNBEGIN:
                    case LiveNewStatus.LIVE_LIVING:
                    case LiveNewStatus.LIVE_WAIT_PLAYBACK:
                    case LiveNewStatus.LIVE_CAN_PLAYBACK:
                    case LiveNewStatus.LIVE_CAN_PLAYBACK_PLUS:
                        preStartLive(currentContext, bundle, requestCode);
                        break;
                    default:
                        break;
                }
                break;
            case 1:
            default:
                switch (rstatus) {
                    case LiveNewStatus.LIVE_UNKNOWN:
                    case LiveNewStatus.LIVE_WAIT_PLAYBACK:
                    case LiveNewStatus.LIVE_CAN_PLAYBACK:
                    case LiveNewStatus.LIVE_CAN_PLAYBACK_PLUS:
                        enterLive(currentContext, bundle, requestCode);
                        break;
                    case LiveNewStatus.LIVE_UNBEGIN:
                    case LiveNewStatus.LIVE_LIVING:
                        preStartLive(currentContext, bundle, requestCode);
                        break;
                    default:
                        break;
                }
                break;
        }
    }


    /**
     * pattern 0, which is also the default when the JSON omits it, triggers the enter endpoint
     * with userType 1 to fetch the real pattern; any other pattern goes straight to
     * checkAndJumpLive.
     */
    private void preStartLive(Activity currentContext, Bundle bundle, int requestCode) {
        LiveFrameworkLog.log("LiveDispatch-preStartLive", "preStartLive:");

        if (pattern == 0) {
            requestEnter(currentContext, planId, vStuCourseId, LiveDispatchUtils.getBizIdByType(variety), 1, bundle, requestCode);
        } else {
            checkAndJumpLive(activity, bundle, requestCode);
        }
    }

    /**
     * Statuses 0, 3, 4 and 5 open a playback screen with enterType 3; 1 and 2 open the live
     * player; anything else does nothing. oldLive is 0 from the new-live branch and 1 from
     * bigLiveStartLive, and only the playback screen receives it.
     */
    private void startLive(int oldLive) {
        switch (rstatus) {
            case LiveNewStatus.LIVE_UNKNOWN:
            case LiveNewStatus.LIVE_WAIT_PLAYBACK:
            case LiveNewStatus.LIVE_CAN_PLAYBACK:
            case LiveNewStatus.LIVE_CAN_PLAYBACK_PLUS:
                turn2BigPlayBack(LiveDispatchUtils.getBizIdByType(variety), 3, oldLive);
                break;
            case LiveNewStatus.LIVE_UNBEGIN:
            case LiveNewStatus.LIVE_LIVING:
                startLivePlayActivity(LiveDispatchUtils.getBizIdByType(variety), vStuCourseId, courseId, planId);
                break;
            default:
                break;
        }

    }


    /**
     * Builds liveParams from the arguments and fields and opens QualityLiveActivity for pattern
     * 32, 38 or 35, otherwise LiveActivity.
     */
    private void startLivePlayActivity(String bizId, String stuCouId, String courseId, String planId) {
        // Enter-room logging below runs only for bizId "3" and only when the top activity is not
        // already a BaseLiveActivity.
        boolean live = ActivityManager.getInstance().getTopActivity(true) instanceof BaseLiveActivity;
        boolean enteringLive = !live;
        if (bizId.equals("3") && enteringLive) {
            EnterLiveRoomController.getInstance().addEnterLiveRoomLog(activity, planId, pattern);
        }
        try {
            Map<String, String> params = new HashMap<>();
            params.put("planId", planId);
            params.put("pattern", pattern +"");
            // The monitor write is wrapped so a logging exception never stops the room from
            // opening.
            GlobalMonitor.getsInstance(activity).writeSingleLog("beforeLive", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        Map<String, String> liveParamsMap = new HashMap<>();
        liveParamsMap.put("planId", planId);
        liveParamsMap.put("courseId", courseId);
        liveParamsMap.put("stuCouId", stuCouId);
        liveParamsMap.put("bizId", bizId);
        liveParamsMap.put("enterTime", enterTime+"");
        liveParamsMap.put("pattern", pattern +"");
        liveParamsMap.put("variety", String.valueOf(variety));
        String liveParams = GsonUtils.toJson(liveParamsMap);
        bundle.putString("liveParams", liveParams);
        Intent intent = new Intent();
        try {
            if (pattern != 32
                    && pattern != 38
                    && pattern != 35) {
                intent.setClass(activity, Class.forName("com.evrirex.base.live.framework.live.LiveActivity"));
            } else {
                intent.setClass(activity, Class.forName("com.evrirex.parentsmeeting.modules.livebasics.QualityLiveActivity"));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        if (bizId.equals("3") && enteringLive) {
            // Time from the start of dispatchInfo until the intent is ready; for example enterTime
            // 1000 and now 1350 logs 350 ms.
            long enterIntent = System.currentTimeMillis() - enterTime;
            EnterLiveRoomController.getInstance().addIntentLog(activity, planId, pattern, enterIntent);
        }
        activity.startActivity(intent);
    }


    /**
     * 去回放
     */
    private void turn2BigPlayBack(String bizId, int enterType, int oldLive) {
        // Playback screen choice: pattern 40 opens LiveRecordActivity, 32 or 38 opens
        // QualityLivePlaybackActivity, any other pattern LivePlaybackActivity; unlike the live
        // path, 35 is not sent to the quality screen.
        Bundle bundle = new Bundle();
        Map<String, String> liveParamsMap = new HashMap<>();
        liveParamsMap.put("planId", planId);
        liveParamsMap.put("courseId", courseId);
        // enterType 2 would send stuCouId "0"; startLive passes 3, so the parsed stuCouId is sent.
        liveParamsMap.put("stuCouId", (enterType == 2) ? "0" : vStuCourseId);
        liveParamsMap.put("bizId", bizId);
        liveParamsMap.put("videomode", String.valueOf(videomode));
        // Unlike startLivePlayActivity, enterTime here is the moment the intent is built, not the
        // start of dispatch.
        liveParamsMap.put("enterTime", String.valueOf(System.currentTimeMillis()));
        liveParamsMap.put("liveRoomType", String.valueOf(liveRoomType));
        liveParamsMap.put("sectionLogicId", sectionLogicId);
        liveParamsMap.put("chapterLogicId", chapterLogicId);
        liveParamsMap.put("chapterName", chapterSectionsName);
        liveParamsMap.put("chapterPag", chapterPag);
        liveParamsMap.put("reportUrl", reportUrl);
        liveParamsMap.put("jumpUrl", jumpUrl);
        liveParamsMap.put("subjectId", subjectId + "");
        String liveParams = GsonUtils.toJson(liveParamsMap);
        bundle.putString("liveParams", liveParams);
        // Tells the playback screen whether the room came through the new-live branch (0) or the
        // old one (1).
        bundle.putInt("oldLive", oldLive);
        Intent intent = new Intent();
        try {
            if (pattern == 40) {
                intent.setClass(activity, Class.forName("com.evrirex.parentsmeeting.modules.liverecord.LiveRecordActivity"));
            } else {
                if (pattern != 32 && pattern != 38) {
                    intent.setClass(activity, Class.forName("com.evrirex.base.live.framework.playback.LivePlaybackActivity"));
                } else {
                    intent.setClass(activity, Class.forName("com.evrirex.parentsmeeting.modules.livebasics.QualityLivePlaybackActivity"));
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Its parameters are ignored; the old path is startLive with oldLive set to 1.
     */
    private void bigLiveStartLive(Activity currentContext, Bundle bundle, int requestCode) {
        startLive(1);
    }


    /**
     * 进入大直播
     */
    public void requestEnter(final Activity context, String planId, String stuCouId, String bizId, int userType, Bundle bundle, int requestCode) {
        // Calls the enter endpoint with BigLiveConfig's accepted plan version and 0 as the parse
        // fallback for both ids. On success only planInfo.pattern is read and routing resumes at
        // checkAndJumpLive; a null body is only logged, and failures or server errors show their
        // message as a toast, so nothing opens.
        bigLiveEnter(context, XesConvertUtils.tryParseInt(planId, 0), bizId,
                XesConvertUtils.tryParseInt(stuCouId, 0), BigLiveConfig.getPlanVersion(),
                userType, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (responseEntity.getJsonObject() != null) {
                            JSONObject objects = (JSONObject) responseEntity.getJsonObject();
                            XesLog.dt("liveDispatch:", objects);
                            JSONObject object = objects.optJSONObject("planInfo");
                            // Overwrites the field so checkAndJumpLiveReal and the activity choice
                            // use the server's pattern.
                            pattern = object.optInt("pattern");
                            checkAndJumpLive(context, bundle, requestCode);
                            LiveFrameworkLog.log("LiveDispatch-enter", "enter success");
                        } else {
                            LiveFrameworkLog.log("LiveDispatch-enter", "responseEntity is null");
                        }

                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        XesToastUtils.showToast(msg);
                        LiveFrameworkLog.log("LiveDispatch-enter", msg);

                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        XesToastUtils.showToast(responseEntity.getErrorMsg());
                        LiveFrameworkLog.log("LiveDispatch-enter", responseEntity.getErrorMsg());

                    }
                });
    }

    /**
     * Posts a BigLiveEnterParam as JSON, with planId and bizId also sent as headers. A non-numeric
     * bizId throws in Integer.valueOf before the post; the exception is only logged, so the
     * callback never runs.
     */
    public void bigLiveEnter(Context context, int planId,
                             String bizId, int stuCouId,
                             int acceptPlanVersion,
                             int userType, final HttpCallBack back) {
        try {
            BigLiveEnterParam requestParams = new BigLiveEnterParam();
            requestParams.setBizId(Integer.valueOf(bizId));
            requestParams.setPlanId(planId);
            requestParams.setAcceptPlanVersion(acceptPlanVersion);
            requestParams.setUserType(userType);
            requestParams.setStuCouId(stuCouId);
            LiveHttpManager liveHttpManager = new LiveHttpManager(context);
            liveHttpManager.addHeaderParams("planId", planId + "");
            liveHttpManager.addHeaderParams("bizId", bizId + "");
            String url = LiveInterConfig.getLiveBackEnter(Integer.valueOf(bizId));
            // rstatus 1 or 2 uses the live enter URL; every other status keeps the playback enter
            // URL.
            if (LiveNewStatus.LIVE_UNBEGIN == rstatus || LiveNewStatus.LIVE_LIVING == rstatus) {
                url = LiveInterConfig.getLiveEnter(Integer.valueOf(bizId));
            }
            liveHttpManager.sendJsonPost(url, requestParams, back);
        } catch (Exception e) {
            XesLog.dt("bigLiveEnter", e.getMessage());
        }
    }

}
