/*
 * Runs one interactive courseware question in a live class: it fetches the question package,
 * checks it, hands it to a pager manager that shows it, and posts the student's answer back.
 * getFutureCourseWareTest stores the request ids in fields, then reads the question from the local
 * QuestionManager store, or from the network through QuestionBusiness if that fails. Both paths
 * end in getQuestionInfoSuccessHandle, which parses a CourseWarePageEntity, rejects empty, already
 * answered or unsupported packages, and calls loadCourseWare2 to replace any earlier pager. The
 * pager reports answers through a QuestionAnswerSubmitListener into submitFutureCourseWare. A
 * failed fetch opens a retry dialog that replays the stored fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.bill;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionDestroySelfListener;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util.BusinessCourseUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.LottieEffectInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.InteractionNoticeBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.CourseWebViewProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.QuestionBusiness;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.QuestionAnswerSubmitListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.manage.FutureCourseWarePagerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONObject;

/**
 * 大班 互动模块
 */
public class FutureCourseWareBll {
    /**
     * Log tag for both the DLLoggerToDebug wrapper and XesLog calls.
     */
    String TAG = "FutureCourseWareBll";
    /**
     * 课程id
     */
    protected int mCourseWareId;
    /**
     * 互动id
     */
    protected String mInteractId;
    /**
     * The fields from here to mLoadType, plus mDotId, are set on every fetch. The retry dialog
     * reuses them, and they are copied into each parsed entity.
     */
    protected int mPackageId;
    protected String mPageIds;
    protected int mTime;
    protected int mInteractType;
    protected int mLoadType;
    /**
     * Holds the response's packageAttr and is forwarded to the pager as its course type.
     */
    int courseType;
    /**
     * One-way flag set by setIsQuality. On a successful submit it becomes the string flag "1",
     * otherwise "0".
     */
    private boolean isQuality = false;
    /**
     * Copied into each parsed entity, so a change only affects the next question loaded.
     */
    private boolean fullScreen = false;
    /**
     * Reset to false on each parsed, non-empty package. It becomes true only when the server marks
     * the question answered outside playback.
     */
    private boolean isAnswer = false;
    protected CourseWarePageEntity courseWarePageEntity;
    /**
     * elapsedRealtime stamp taken when the fetch started; it is forwarded to the pager.
     */
    long sendTime;
    protected int mDotId;
    /**
     * Loading-state entity shared by the submit request and its loading indicator.
     */
    protected DataLoadEntity dataLoadEntity;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected ILiveRoomProvider liveRoomProvider;

    /**
     * 拉题请求
     */
    private QuestionBusiness mBusiness;
    /**
     * Resolved once in the constructor. submitFutureCourseWare casts it to Activity when it shows
     * loading.
     */
    private Context mContext;
    private ConfirmAlertDialog alertDialog;

    /**
     * Handed to the pager whenever one is created, so it must be set before loadCourseWare2 for
     * the pager to receive it.
     */
    private QuestionDestroySelfListener questionDestroySelfListener;
    /**
     * H5课件初始化数据
     */
    protected String mInitModuleJsonStr;
    /**
     * At most one pager is kept. loadCourseWare2 closes and replaces it, and onDestroy destroys
     * and clears it.
     */
    protected FutureCourseWarePagerManager h5CoursewarePager2;
    protected DLLoggerToDebug mLogtf;

    public FutureCourseWareBll(BaseLivePluginDriver baseLivePluginDriver,
                               ILiveRoomProvider liveRoomProvider, String initModuleJsonStr) {
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.mInitModuleJsonStr = initModuleJsonStr;
        // The context is read from the provider only here, so later calls use this same instance.
        mContext = liveRoomProvider.getWeakRefContext().get();
        dataLoadEntity = new DataLoadEntity(mContext);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);
    }

    public void setIsQuality(){
        isQuality = true;
    }

    /**
     * Convenience overload that stamps the current elapsedRealtime as the send time.
     */
    public void getFutureCourseWareTest(int packageId, String pageIds, int courseWareId, int time, String interactId, int interactType, int loadType, int dotId) {
        getFutureCourseWareTest(packageId, pageIds, courseWareId, time, interactId, interactType, loadType, dotId, SystemClock.elapsedRealtime());
    }

    /**
     * @param packageId    ：题包id
     * @param pageIds：题目id
     * @param courseWareId：互动课id
     * @param interactId   ：互动id
     * @param interactType ：互动类型
     */
    public void getFutureCourseWareTest(int packageId, String pageIds, int courseWareId, int time, String interactId, int interactType, int loadType, int dotId, final long sendTime) {
        // Stored before any lookup so the retry dialog and the success handler see the ids of this
        // request.
        mPackageId = packageId;
        mPageIds = pageIds;
        mCourseWareId = courseWareId;
        mTime = time;
        mInteractId = interactId;
        mInteractType = interactType;
        mLoadType = loadType;
        mDotId = dotId;
        mLogtf.addCommon("interactId",interactId);
        // Created lazily on the first fetch and reused for later ones.
        if (mBusiness == null) {
            mBusiness = new QuestionBusiness(liveRoomProvider.getHttpManager());
        }
        /** 从本地数据库获取题目信息*/
        String testJson = QuestionManager.getInstance().getQuestion(liveRoomProvider.getDataStorage().getPlanInfo().getId(), String.valueOf(mCourseWareId), String.valueOf(mPackageId), String.valueOf(mPageIds), mInteractId,mDotId);
        if (!TextUtils.isEmpty(testJson)){
            mLogtf.d("h5_question 开始拉题 本地拉题数据  "+testJson);
            try {
                final JSONObject json = new JSONObject(testJson);
                // Success handling runs on the main handler, as it touches toasts and views.
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        FutureCourseWareSnoLog.snoPopup(liveRoomProvider.getDLLogger(), mInteractId, true, true, "");
                        getQuestionInfoSuccessHandle(json,sendTime);
                    }
                });
                // Returns early only when the stored text parsed as JSON. A parse exception falls
                // through to the network request below, and errors inside the posted runnable
                // happen later, outside this try.
                return;
            }catch (Exception e){
                mLogtf.d("form_database_error, parser_error");
                e.printStackTrace();
            }
        }
        /**走网络请求获取题目信息*/
        mLogtf.d("h5_question 开始拉题 网络请求线上拉题数据");
        // The endpoint comes from the "getCourseWare" key of the module's init JSON.
        String getCourseWareUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getCourseWare");
        // Playback is sent as 1 and live as 0; the dot id is sent as a string.
        mBusiness.getBigQuestionTestInfo(getCourseWareUrl, liveRoomProvider.getDataStorage().isPlayback()?1:0,liveRoomProvider.getDataStorage().getPlanInfo().getBizId(), liveRoomProvider.getDataStorage().getPlanInfo().getId(), mCourseWareId, mPackageId, mPageIds,String.valueOf(dotId), mInteractId, mLoadType, new HttpCallBack() {
            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and error both toast, log, record a failed popup and open the retry
                // dialog.
                XesToastUtils.showToast(msg);
                mLogtf.d("h5_question 获取线上拉题数据失败："+msg);
                FutureCourseWareSnoLog.snoPopup(liveRoomProvider.getDLLogger(),mInteractId,false,false,msg);
                showGetCourseDialog();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Only the error path also writes a warning log with the server message.
                UmsAgentManager.warningLog("livenew_gettests_fail", responseEntity.getErrorMsg());
                XesToastUtils.showToast(responseEntity.getErrorMsg());
                mLogtf.d("h5_question 获取线上拉题数据失败");
                FutureCourseWareSnoLog.snoPopup(liveRoomProvider.getDLLogger(),mInteractId,false,false,responseEntity.getErrorMsg());
                showGetCourseDialog();
            }

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mLogtf.d("h5_question 网络拉题数据成功 "+responseEntity.toString());
                FutureCourseWareSnoLog.snoPopup(liveRoomProvider.getDLLogger(),mInteractId,false,true,"");
                // The cast assumes the response body is a JSON object.
                JSONObject responseJson = (JSONObject) responseEntity.getJsonObject();
                getQuestionInfoSuccessHandle(responseJson,sendTime);
            }
        });
    }

    public void getQuestionInfoSuccessHandle(JSONObject responseJson) {
        // Overload for callers that already hold the response; the send time becomes now.
        getQuestionInfoSuccessHandle(responseJson, SystemClock.elapsedRealtime());
    }

    /**
     * 试题请求成功回调
     *
     * @param responseJson
     */
    public void getQuestionInfoSuccessHandle(JSONObject responseJson, long sendTime) {
        // A null response is dropped without any message to the user.
        if (responseJson == null) {
            return;
        }
        if (AppConfig.DEBUG) {
            Loger.d("FutureCourseWareNativePager", "获取试题信息： " + responseJson);
        }
        // packageAttr is read from the raw JSON before parsing and passed on as the course type;
        // it is 0 when absent.
        int packageAttr = responseJson.optInt("packageAttr");
        mLogtf.d("获取数据成功，开始解析拉题数据");
        /** 解析*/
        CourseWarePageEntity courseWarePageEntity = JSON.parseObject(responseJson.toString(), CourseWarePageEntity.class);
        // A missing page list is dropped silently, while an empty list gets the toast below.
        if (courseWarePageEntity == null || courseWarePageEntity.getPageList() == null) {
            return;
        }
        if (courseWarePageEntity.getPageList().isEmpty()) {
            // The isPrimary check picks the toast variant through the boolean argument.
            if (LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
                BigLiveToast.showToast("没有获取到互动题",true);
            } else {
                BigLiveToast.showToast("没有获取到互动题",false);
            }
            return;
        }
        isAnswer = false;
        // The answered flag only blocks live sessions. For example, getIsAnswer() == 1 in a live
        // class shows a toast and stops, while in playback the question still loads.
        if (courseWarePageEntity.getIsAnswer() == 1 && !liveRoomProvider.getDataStorage().isPlayback()) {
            isAnswer = true;
            if (LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
                BigLiveToast.showToast("本题已作答",true);
            } else {
                BigLiveToast.showToast("本题已作答",false);
            }
            return;
        }
        // Request ids overwrite whatever the parsed JSON held for these fields.
        courseWarePageEntity.setCourseWareId(mCourseWareId);
        courseWarePageEntity.setPageIds(mPageIds);
        courseWarePageEntity.setPackageId(mPackageId);
        courseWarePageEntity.setInteractIds(mInteractId);
        courseWarePageEntity.setInteractType(mInteractType);
        courseWarePageEntity.setDotId(mDotId);
        courseWarePageEntity.setFullScreen(fullScreen);
        /** app是否需要升级*/
        if (BusinessCourseUtil.isShowUpdateApp(courseWarePageEntity)) {
            XesToastUtils.showToast("该app不支持该互动，需要升级");
            mLogtf.d("app 需要升级, mInteractId: " + mInteractId);
            return;
        }
        /** 存在互动题*/
        if (!BusinessCourseUtil.getBusinessQuestionAnswer(courseWarePageEntity).getPageList().isEmpty()) {
            // Announces the interaction with the first page's preview path. closeCourseWare sends
            // the matching notice with 1 as its third argument.
            InteractionNoticeBridge.sendInteractionNotice(getClass(),1, 0, 59, mInteractId, courseWarePageEntity.getPageList().get(0).getPreviewPath(),"");
            loadCourseWare2(mTime, mLoadType, courseWarePageEntity, packageAttr, sendTime);
        } else {
            mLogtf.d("互动题数据异常无法加载试题, mInteractId: " + mInteractId);
        }
    }

    /**
     * Shown only when the enter config exists. The dialog is built once and reused, and its text
     * and listeners are reset on every show.
     */
    protected void showGetCourseDialog() {
        if (liveRoomProvider.getDataStorage().getEnterConfig() == null) {
            return;
        }
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext,
                    (Application) mContext.getApplicationContext(), false, 1);
            // Dark style applies to non-primary sessions and is fixed when the dialog is first
            // built.
            if (!LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())) {
                alertDialog.setDarkStyle();
            }
        }
        alertDialog.initInfo("加载失败，是否确认再次加载试题，取消将退出答题");
        alertDialog.setVerifyShowText("确认");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with the stored fields through the short overload, so the send time is
                // restamped. This listener does not dismiss the dialog.
                getFutureCourseWareTest(mPackageId, mPageIds, mCourseWareId, mTime, mInteractId,mInteractType,mLoadType,mDotId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog; no close of the question happens here.
                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Toast and animation view are built on the first showThumbUp call and reused afterwards.
     */
    private Toast toast_thumb_up;
    private LottieAnimationView lottieAnimationView;

    /**
     * The first call inflates the layout, builds the toast and loads the animation. Later calls
     * only show the toast and replay the animation, so the asset folder chosen on the first call
     * stays in use.
     */
    public void showThumbUp(){
        if (toast_thumb_up == null){
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.live_business_vote_thumb_up, null);
            lottieAnimationView = (LottieAnimationView) layout.findViewById(R.id.live_business_vote_lottie);
            toast_thumb_up = new Toast(mContext);
            XesToastUtils.hook(toast_thumb_up);
            toast_thumb_up.setView(layout);
            toast_thumb_up.setGravity(Gravity.CENTER, 0, 0);

            String primaryRes = "voice_barrage/primary/";
            String middleRes = "livebusinessvote/";
            String imagePath = "images";
            String dataJson = "data.json";
            String res = "";
            if (LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage())){
                res = primaryRes;
            }else {
                res = middleRes;
            }
            // For a non-primary session this resolves to "livebusinessvote/images" and
            // "livebusinessvote/data.json".
            final LottieEffectInfo bubbleEffectInfo = new LottieEffectInfo(res + imagePath, res + dataJson);

            // The folder string doubles as Lottie's cache key for the parsed composition.
            lottieAnimationView.setAnimationFromJson(bubbleEffectInfo.getJsonStrFromAssets(mContext), res);

            lottieAnimationView.useHardwareAcceleration(true);

            // Every image the animation references is loaded from assets by its file name and
            // declared size.
            ImageAssetDelegate imageDelegate = new ImageAssetDelegate() {
                @Override
                public Bitmap fetchBitmap(LottieImageAsset asset) {
                    String fileName = asset.getFileName();
                    return bubbleEffectInfo.fetchBitmapFromAssets(lottieAnimationView, fileName, asset.getId(), asset.getWidth(), asset.getHeight(), mContext);
                }
            };
            lottieAnimationView.setImageAssetDelegate(imageDelegate);

            toast_thumb_up.show();
            lottieAnimationView.playAnimation();
        } else {
            toast_thumb_up.show();
            lottieAnimationView.playAnimation();
        }
    }


    /**
     * Stores the entity, course type and send time in fields, prepares the cached web view, and
     * then starts a fresh pager.
     */
    public void loadCourseWare2(int time, int loadType, CourseWarePageEntity courseWarePageEntity, int courseType, long sendTime) {
        CourseWebViewProvider.getInstance().setLiveRoomProvider(liveRoomProvider);
        this.courseWarePageEntity = courseWarePageEntity;
        this.courseType = courseType;
        this.sendTime = sendTime;
        String tp_loading = String.valueOf(QuestionManager.getInstance().getTpLoading(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
        // The cached web view is built with a true flag only when the plan's tp loading value
        // reads "1".
        CourseWebViewProvider.getInstance().buildCacheWebView(mContext, tp_loading.equals("1"),mInteractId);
        mLogtf.d("互动题开始创建答题器控制器, mInteractId: " + courseWarePageEntity.getInteractIds());
        // Closing and clearing the old pager first means the create call below always builds a new
        // one, and at most one pager shows at a time.
        if (h5CoursewarePager2 != null) {
            XesLog.d(TAG, "未来课件 已经创建 直接关闭view:code=" + h5CoursewarePager2.hashCode());
            h5CoursewarePager2.closeView("loadCourseWare");
            h5CoursewarePager2 = null;
        }
        createFutureCourseWarePagerManager();
        // 设置发送到H5 属性
        h5CoursewarePager2.setSendTime(sendTime);
        XesLog.d(TAG, "创建code=" + h5CoursewarePager2.hashCode());
        h5CoursewarePager2.setCourseType(courseType);
        h5CoursewarePager2.setLoadType(loadType);
        // The pager passes itself along, so submit results go back to the pager that submitted
        // even after a newer one has replaced it.
        h5CoursewarePager2.setQuestionAnswerSubmitListener(new QuestionAnswerSubmitListener() {
            @Override
            public void submitQuestionAnswer(int status, boolean showLoading, FeatureAnswerRequestInfo answerResultInfo, FutureCourseWarePagerManager h5CoursewarePager) {
                submitFutureCourseWare(status, showLoading, answerResultInfo,h5CoursewarePager);
            }
        });
        h5CoursewarePager2.loadCourseWare(courseWarePageEntity, true, false);
    }

    /**
     * Reuses a non-null pager, but the destroy listener is applied again each time. It is
     * protected so subclasses can change how the pager is built.
     */
    protected void createFutureCourseWarePagerManager() {
        if (h5CoursewarePager2 == null) {
            h5CoursewarePager2 = new FutureCourseWarePagerManager(baseLivePluginDriver, liveRoomProvider,mInitModuleJsonStr);
        }
        h5CoursewarePager2.setQuestionDestroySelfListener(questionDestroySelfListener);
    }

    /**
     * Logs the end, sends the closing notice and closes the pager, but keeps the pager object.
     */
    public void closeCourseWare(String method) {
        FutureCourseWareSnoLog.snoEnd(liveRoomProvider.getDLLogger(),mInteractId);
        InteractionNoticeBridge.sendInteractionNotice(getClass(),1, 1, 59, mInteractId, "","");
        mLogtf.d("未来课件收题:method=" + method);
        closeQuestion(method);
    }

    public void closeCourseWareAndDestory() {
        closeCourseWare("closeCourseWareAndDestory");
        // After closing, the pager's courseware is destroyed, but the field stays set until
        // onDestroy clears it.
        if (h5CoursewarePager2 != null) {
            h5CoursewarePager2.closeCourseWareAndDestory();
        }
    }

    /**
     * 切换模式,用户显示
     *
     * @return
     */
    public boolean onModeChange() {
        // Returns the pager's answer and false when there is no pager. Any open retry dialog is
        // dismissed either way.
        boolean showing = false;
        if (h5CoursewarePager2 != null) {
            showing = h5CoursewarePager2.onModeChange();
        }
        if (alertDialog != null && alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
        }
        return showing;
    }

    // 关闭题目
    protected void closeQuestion(String method) {
        // Leaves the pager reference in place; only onDestroy or the next load drops it.
        if (h5CoursewarePager2 != null) {
            XesLog.d(TAG, "closeCourseWare:code=" + h5CoursewarePager2.hashCode() + ",method=" + method);
            h5CoursewarePager2.closeCourseWare();
        }
        if (alertDialog != null && alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
        }
    }

    public void submitFutureCourseWare(final int status, final boolean showLoading, final FeatureAnswerRequestInfo answerResultInfo, final FutureCourseWarePagerManager h5CoursewarePager) {
        String url = answerResultInfo.getUrl();
        final JSONObject jsonObject = answerResultInfo.getJsonObject();
        courseWarePageEntity.getIsAnswer();
        // Showing loading needs mContext to be an Activity.
        if (showLoading) {
            DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.beginLoading());
        }
        // An empty URL falls back to the student-live host plus the submitV2 path.
        if (TextUtils.isEmpty(url)) {
            url = AppHostInfo.getHostStudentLive() + "/v1/student/courseware/submitV2";
        }

        HttpRequestParams params = new HttpRequestParams();
        // The pager's JSON is posted unchanged as the request body.
        params.setJson(jsonObject.toString());
        liveRoomProvider.getHttpManager().sendJsonPostDefault(url, params, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (showLoading) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataSuccess());
                }
                // The equality check only goes to the logs. The result is always delivered to
                // h5CoursewarePager, the pager that submitted.
                boolean equals = h5CoursewarePager2 == h5CoursewarePager;
                mLogtf.d("h5_question 大班未来课件_提交请求成功:equals=" + equals);
                XesLog.d(TAG, "submitFutureCourseWare:equals=" + equals);
                // Answer duration comes from the submitted body and is 0 if the key is missing.
                int answerTimeDuration = jsonObject.optInt("answerTimeDuration");
                String isQualityFlag = "0";
                if (isQuality){
                    isQualityFlag = "1";
                }
                // The subclass hook runs before the pager hears of success.
                postMessageUpdateUI();
                h5CoursewarePager.submitSuccess((JSONObject) responseEntity.getJsonObject(), answerTimeDuration, status,isQualityFlag);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The failure and error paths call the base callback first; the success path does
                // not.
                super.onPmFailure(error, msg);
                if (showLoading) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataError());
                }
                boolean equals = h5CoursewarePager2 == h5CoursewarePager;
                mLogtf.d("h5_question 大班未来课件_提交请求失败:" + msg + ",equals=" + equals);
                h5CoursewarePager.submitFailure(status, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (showLoading) {
                    DataLoadManager.newInstance().loadDataStyle((Activity) mContext, dataLoadEntity.webDataError());
                }
                UmsAgentManager.warningLog("livenew_tests_submit_fail", responseEntity.getErrorMsg());
                boolean equals = h5CoursewarePager2 == h5CoursewarePager;
                mLogtf.d("h5_question 大班未来课件_提交请求失败:" + responseEntity.getErrorMsg() + ",equals=" + equals);
                // The business code reaches the pager so it can tell server rejections apart.
                h5CoursewarePager.submitError(status, responseEntity.getBusinessCode(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Must be called before a pager is created for the listener to reach it.
     */
    public void setQuestionDestroySelfListener(QuestionDestroySelfListener questionDestroySelfListener) {
        this.questionDestroySelfListener = questionDestroySelfListener;
    }

    public void onDestroy() {
        // Destroys and clears the pager so a later load starts from scratch.
        if (h5CoursewarePager2 != null) {
            h5CoursewarePager2.destroy("FutureCourseWareBll onDestroy");
            h5CoursewarePager2 = null;
        }
    }

    /**
     * Takes effect on the next parsed package.
     */
    public void setFullScreen(boolean isFullScreen) {
        this.fullScreen = isFullScreen;
    }

    /**
     * Reflects only the most recent parse that got past the empty-list check.
     */
    public boolean getIsAnswer() {
        return isAnswer;
    }

    /**
     * Empty hook that subclasses override to refresh their UI after a successful submit.
     */
    protected void postMessageUpdateUI() {

    }
}
