/*
 * Runs one pure-H5 courseware question inside a live room: it builds a native pager that hosts the
 * H5 page, handles the messages that page sends back through the JS bridge, and turns a stored
 * answer into a submit request. Course types 44, 51, 56 and 58 count as speech courses; for those
 * it also builds a speech provider that records audio, uploads each clip to cloud storage, and
 * either posts the collected clip URLs or reports each passing clip to the server. Calls must run
 * in order: initView creates the native pager, loadCourseWare puts it on screen, a "loadComplete"
 * bridge message sets isLoadComplete, and an "answer" message triggers the submit notification.
 * The fields isSpeechFinish, isUploading, mAudioUploadParamList, passNum and canRecord are shared
 * by the bridge handler, the upload callbacks and the URL reporting. onDestroy sends the voice
 * statistics if no submit has sent them yet, then tears everything down.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.group;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.QuestionSpeechEvalRtcProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.FeatureAnswerRequestInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.pager.QuestionAnswerBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.toast.GoldEnergyToastStarLevelView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5CourseSpeechListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBrageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5CourseSpeechPagerProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager.H5FeatureCourseNativeBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view.H5QuestionStartAnswerTipView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.entity.ReportRecordUrlParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess.http.SpeechAssessHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纯H5课件
 */
public class H5CourseQuestionAnswerPager extends QuestionAnswerBasePager implements H5JsBrageListener {
    private static final String TAG = "H5CourseQuestionAnswerPager";

    /**
     * Created by initNativeBasePager from initView. Most methods use it without a null check, so
     * initView must run before them.
     */
    protected H5FeatureCourseNativeBasePager h5FeatureCourseNativeBasePager;
    /**
     * Control container inside the native pager's inflated view. It is made visible and gets the
     * speech view only for speech course types.
     */
    protected RelativeLayout rlCourseControl;
    /**
     * Set only for speech course types and null otherwise, which is why its callers check for
     * null.
     */
    private H5CourseSpeechPagerProvider h5CourseSpeechPagerProvider;
    private H5QuestionStartAnswerTipView h5QuestionStartAnswerTipView;
    /**
     * Last payload built by getSubmitAnswerData. submitSuccess and submitError read it to work out
     * whether an answer was recorded and whether it was right.
     */
    private FeatureAnswerRequestInfo featureAnswerRequestInfo;

    /**
     * Gets one entry per successful upload and is never cleared here, so each post of URLs sends
     * every clip collected so far.
     */
    private List<SpeechAssessHttpManager.AudioUploadParam> mAudioUploadParamList = new ArrayList<>();

    public H5CourseQuestionAnswerPager(BaseLivePluginDriver baseLivePluginDriver,
                                       ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String initModuleJsonStr) {
        super(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, initModuleJsonStr);
        mLogtf.d("创建 纯h5答题器 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    /**
     * Builds the native pager first because the following lines read its inflated view. For speech
     * courses it picks an engine type and a native-init flag: 44 gives "H5Game" with false, 51
     * gives "H5PinYin" with true, 58 gives "H5_YUYIN_SELECT" with true, and 56 gives
     * "H5_YUYIN_WEIDU" with true. Type 58 is tested before isH5Weidu because isH5Weidu also
     * matches 58.
     */
    @Override
    public void initView() {
        initNativeBasePager();
        h5FeatureCourseNativeBasePager.setSendTime(sendTime);
        h5FeatureCourseNativeBasePager.setH5JsBrageListener(this);
        rlCourseControl = h5FeatureCourseNativeBasePager.getInflateView().findViewById(R.id.rl_livevideo_new_course_control);
        h5FeatureCourseNativeBasePager.setGetAnswerTypeOnlyH5();
        h5QuestionStartAnswerTipView = new H5QuestionStartAnswerTipView(mContext);
        String engineType = "H5Game";
        boolean haseInitNative = false;

        if (isH5SpeechCourse()) {
            if (isH5EnglishSpeechGameCourse()) {
                engineType = "H5Game";
                haseInitNative = false;
            } else if (isH5PinyinSpeechGameCourse()) {
                engineType = "H5PinYin";
                haseInitNative = true;
            } else if (getCourseType() == 58) {
                //语音选择
                engineType = "H5_YUYIN_SELECT";
                haseInitNative = true;
            } else if (isH5Weidu()) {
                engineType = "H5_YUYIN_WEIDU";
                haseInitNative = true;
            }
            // Cleared before the listener starts adding to it, so the voice statistic covers only
            // this pager's uploads.
            voiceTime = 0;
            h5CourseSpeechPagerProvider = new H5CourseSpeechPagerProvider(mContext,
                    interactId,
                    courseWarePageEntity.getPageIds(),
                    isEnglish(), isPlayBack,
                    haseInitNative,
                    engineType,
                    liveRoomProvider,
                    new H5CourseSpeechListener() {
                        @Override
                        public void sendSpeechProvider(String content) {
                            transmitToCourseware(content);
                        }

                        @Override
                        public void uploadAudio(int passNum, int ts, String file) {
                            // Each clip adds at least one unit: ts 3 adds 3, while ts 0 or a
                            // negative ts adds 1.
                            voiceTime += (ts>=1)?ts:1;
                            uploadAudioTuCloud(passNum, ts, file);
                            if (mLogtf != null) {
                                mLogtf.d("uploadAudio mInteractId = " + interactId + " ,voiceTime = " + voiceTime);
                            }
                        }
                    });
            mLogtf.d("纯h5答题器 开始初始化测评库 mInteractId: " + courseWarePageEntity.getInteractIds());
            rlCourseControl.setVisibility(View.VISIBLE);
            rlCourseControl.addView(h5CourseSpeechPagerProvider.initSpeechView());
            // Created only for speech courses and released in onDestroy.
            questionSpeechEvalRtcProvider = new QuestionSpeechEvalRtcProvider(liveRoomProvider);
        }
        mLogtf.d("创建 纯h5答题器View成功 mInteractId: " + courseWarePageEntity.getInteractIds());
    }

    /**
     * Matches both 56 and 58. Callers that need 56 alone add a separate != 58 test, as
     * getSubmitAnswerData does.
     */
    private boolean isH5Weidu() {
        return getCourseType() == 56 || getCourseType() == 58;
    }

    /**
     * Overridable factory. initView depends on it assigning the field.
     */
    protected void initNativeBasePager() {
        h5FeatureCourseNativeBasePager = new H5FeatureCourseNativeBasePager(baseLivePluginDriver, liveRoomProvider, courseWarePageEntity, getInitModuleJsonStr(), mCloseViewPagerListener);
    }

    /**
     * The reportVoice flag is shared with onDestroy, so the voice statistic goes out at most once
     * per pager. Type 58 sends "h5_speech_choose" and every other type sends "h5_speech_evaluate".
     * The listener is notified every time, with the given index.
     */
    public void h5CourseLoadSubmit(int index) {
        if (!reportVoice) {
            reportVoice = true;
            String statId = getCourseType() == 58 ? "h5_speech_choose" : "h5_speech_evaluate";
            SpeechLogBridge.report(getClass(), interactId, statId, statId, voiceTime,true);
        }
        if (questionAnswerSubmitNotifyListener != null) {
            questionAnswerSubmitNotifyListener.submitQuestionAnswerNotify(index, true);
        }
    }

    /**
     * Chooses the payload and the post type from the course type. Types 44 and 56 use the speech
     * payload with the "speechSubmit" config. Type 51 uses the speech payload with "pinyinSubmit".
     * Everything else, 58 included, goes through the native pager with "submitCourseWareV2". It
     * returns null when a base JSON or a payload cannot be built.
     */
    @Override
    public FeatureAnswerRequestInfo getSubmitAnswerData(int type) {
        // onAnswer measures the answer duration from this timestamp.
        this.requestStartTime = System.currentTimeMillis();
        JSONObject data;
        String postType;
        if (isH5EnglishSpeechGameCourse() || (isH5Weidu() && getCourseType() != 58)) {
            data = getSubmitFutureH5CourseInfo(type);
            postType = BusinessLiveUtil.getSpeechSubmit(LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "speechSubmit"));
        } else if (isH5PinyinSpeechGameCourse()) {
            data = getSubmitFutureH5CourseInfo(type);
            postType = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "pinyinSubmit");
        } else {
            JSONObject submitAnswerData = getBaseJson(type);
            if (submitAnswerData == null) {
                return null;
            }
            data = h5FeatureCourseNativeBasePager.getSubmitFutureCourseInfo(submitAnswerData, type);
            postType = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "submitCourseWareV2");
        }
        if (data == null) {
            return null;
        }
        // 先保存一下,后面用
        saveAnswerState(postType, data);
        // 记录提交的请求
        FutureCourseWareSnoLog.snoSubmitRequest(getDlLogger(), interactId, type);
        mLogtf.d("纯h5答题器 获取答案成功 准备提交 mInteractId: " + courseWarePageEntity.getInteractIds());
        featureAnswerRequestInfo = new FeatureAnswerRequestInfo(postType, data);
        return featureAnswerRequestInfo;
    }

    /**
     * First closes any dialog that is open. Before load has completed, the decision rests on the
     * stored page answers. After load, and only while no submit has succeeded, it asks the native
     * pager for the answer with answer type 4.
     */
    @Override
    public void submitDataForce() {
        if (alertDialog != null && alertDialog.isDialogShow()) {
            alertDialog.cancelDialog();
        }
        if (!isLoadComplete) {
            isLoadingToSubmit();
            return;
        }
        if (!isSubmitSuccess()) {
            mLogtf.d("纯h5答题器 强制提交 mInteractId: " + courseWarePageEntity.getInteractIds());
            submitLog();
            h5FeatureCourseNativeBasePager.getAnswerWithAnswerType(4);
        }
    }

    /**
     * Any page with non-null user answer content leads to a submit notification with index 1. If
     * no page has any, or the list is empty, the pager closes instead.
     */
    private void isLoadingToSubmit() {
        boolean anwser = false;
        for (int i = 0; i < pageListInfo.size(); i++) {
            if (pageListInfo.get(i).getUserAnswerContent() != null) {
                anwser = true;
            }
        }
        if (anwser) {
            h5CourseLoadSubmit(1);
        } else {
            if (mCloseViewPagerListener != null) {
                mCloseViewPagerListener.closeActionView();
            }
        }
    }

    /**
     * Runs the base load first, then loads the native pager at currentIndex. The courseware is
     * added under getCourseLevelName and the start tip under its own level.
     */
    @Override
    public void loadCourseWare() {
        super.loadCourseWare();
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.load(currentIndex);
            liveRoomProvider.addView(baseLivePluginDriver, h5FeatureCourseNativeBasePager, getCourseLevelName(), h5FeatureCourseNativeBasePager.getLiveViewRegion());
        }
        if (h5QuestionStartAnswerTipView != null) {
            liveRoomProvider.addView(baseLivePluginDriver, h5QuestionStartAnswerTipView, "course_ware_view_tip", h5QuestionStartAnswerTipView.getLiveViewRegion());
        }
    }

    /**
     * After a successful submit, back closes the whole pager. Before that, it only closes the H5
     * view inside the native pager.
     */
    @Override
    public void closeH5View() {
        // 提交成功了，顺便把答题器关了。
        if (isSubmitSuccess()) {
            if(mCloseViewPagerListener != null){
                mCloseViewPagerListener.closeActionView();
                mLogtf.d("大班未来课件_点击返回键");
            }
        } else {
            h5FeatureCourseNativeBasePager.closeH5View();
        }
    }

    /**
     * Reads "type" from every message. A missing type throws JSONException, which is caught at the
     * bottom and reported.
     */
    @Override
    public void postCourseMessageFromJsBrage(String event, JSONObject message, int status) {
        try {
            Loger.d(TAG, "纯H5课件交互返回信息 : " + event + " , " + message);
            String type = message.getString("type");
            // canRecord and passNum are captured before the speech provider's intercept check, so
            // they update even when the provider consumes the message.
            if (TextUtils.equals("startTranslate", type)&&message.has("data")) {
                JSONObject data = message.optJSONObject("data");
                if(data!=null){
                    if (data.has("canRecord")) {
                        canRecord = data.getInt("canRecord");
                    }
                    if (data.has("passNum")) {
                        passNum = data.getInt("passNum");
                    }
                }
            }
            // Messages the speech provider claims are not handled any further here.
            if (h5CourseSpeechPagerProvider != null && h5CourseSpeechPagerProvider.processInterceptEvent(message)) {
                return;
            }
            if (TextUtils.equals(type, "answer")) {
                onAnswer(status, message);
            } else if (TextUtils.equals(type, "loadComplete")) {
                // Set at once on this thread so that submitDataForce sees it before the posted
                // onLoadComplete runs.
                isLoadComplete = true;
                onLoadComplete(event, message);
                RecordFrameBridge.onLoadEnd(getClass());
            } else if (TextUtils.equals(type, "changePageComplete")) {
                onChangePageComplete(event, message);
            } else if ("sendH5TemplateLog".equals(type) && logIndex < 21) {
                snoCoursewareLog(message.optString("data"));
                logIndex++;
            }else if("userClick".equals(type)){
                // Kept for the commit log written by the next onAnswer. A "userClick" message
                // without a data object throws and ends in the catch below.
                userClickCmd = message.getJSONObject("data").getInt("cmd");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * Posted to the main handler because bridge messages may arrive on another thread.
     */
    protected void onChangePageComplete(String event, JSONObject message) {
        mainHandler.post(() -> {
            h5FeatureCourseNativeBasePager.onChangePageComplete();
        });
    }

    /**
     * Marks speech as finished. Without an upload in flight, non-56/58 courses post the collected
     * URLs now. With one in flight, that upload's onSuccess posts them, because this flag is
     * already set. Types 56 and 58 instead report each passing clip as it uploads.
     */
    protected void onAnswer(int status, JSONObject message) {
        isSpeechFinish = true;
        if (!isUploading && !isH5Weidu()) {
            postAuidoUrlToServer();
        }
        mainHandler.post(() -> {
            mLogtf.d("纯H5答题器 获取答案成功 mInteractId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
            h5FeatureCourseNativeBasePager.setUserAnswer(message);
            // Status 4 notifies with index 1 and status 5 with index 0. Any other status only
            // stores the answer and logs.
            if (status == 4) {
                h5CourseLoadSubmit(1);
            } else if (status == 5) {
                h5CourseLoadSubmit(0);
            }
            // Whole seconds since getSubmitAnswerData: a gap of 12,500 ms logs 12.
            long longSec = (System.currentTimeMillis() - requestStartTime) / 1000;
            // 记录按钮点击提交
            boolean selected = status == 4;
            FutureCourseWareSnoLog.snoVoiceSelectCommit(getDlLogger(), interactId, longSec, selected,userClickCmd);
        });
    }

    /**
     * The start tip animation plays only when the region check passes, the course is neither a
     * speech type nor type 8, the source is not 1, and no submit has succeeded yet.
     */
    protected void onLoadComplete(String event, JSONObject message) {
        mainHandler.post(() -> {
            if (checkShowStartDoLottie()) {
                if (!isH5SpeechCourse() && !isSupportVoiceAnswerCourse() && isSupportShowStartTip()) {
                    if (!isSubmitSuccess()) {
                        h5QuestionStartAnswerTipView.startDoLottie();
                    }
                }
            }
            isLoadComplete = true;
            // Only a "postMessage" event without a data field counts as the courseware's load. The
            // load log reads pageListInfo.get(0), so it needs at least one page.
            if ("postMessage".equals(event) && !message.has("data")) {
                loadSuccessTime = System.currentTimeMillis();
                mLogtf.d("h5_question " + "纯H5答题器 课件加载成功 interactId: " + courseWarePageEntity.getInteractIds() + " ,currentIndex: " + currentIndex);
                // 上报加载H5专属日志
                if (!isSubmitSuccess()) {
                    h5FeatureCourseNativeBasePager.loadCompleteLog(currentIndex, pageListInfo.get(0).getPreviewPath(),
                            h5FeatureCourseNativeBasePager.isPreload(), h5FeatureCourseNativeBasePager.getResourceNum(), h5FeatureCourseNativeBasePager.getUnResourceNum());
                }
                h5FeatureCourseNativeBasePager.loadComplete(isSubmitSuccess());
            }
        });
    }

    /**
     * 是否需要播放开始动画
     */
    private boolean checkShowStartDoLottie() {
        // True when the courseware region and the live video anchor differ in width. For example,
        // 960 against 1280 shows the tip, while two equal widths do not.
        LiveViewRegion liveViewRegion = h5FeatureCourseNativeBasePager.getLiveViewRegion();
        Rect videoRect = liveRoomProvider.getAnchorPointViewRect("live_video");
        Rect courseWareRect = liveRoomProvider.getAnchorPointViewRect(liveViewRegion.getRegion());
        return videoRect.width() != courseWareRect.width();
    }

    /**
     * The argument is the submit type passed by getSubmitAnswerData. Failures while adding
     * speechAnswerDetail are ignored, so the base JSON is still returned without it.
     */
    private JSONObject getSubmitFutureH5CourseInfo(int questionId) {
        JSONObject json = getBaseJson(questionId);
        if (json == null) {
            return null;
        }
        try {
            // 需要把 userAnswerContent 数据传给后台
            JSONArray userAnswerContent = h5FeatureCourseNativeBasePager.getUserAnswerContent();
            if (userAnswerContent != null) {
                json.put("speechAnswerDetail", userAnswerContent);
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Either the module config value "1" or the live room check is enough to count the course as
     * English.
     */
    private boolean isEnglish() {
        return "1".equals(LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "isEnglish")) || LiveBussUtil.isEnglish(liveRoomProvider);
    }

    /**
     * Does nothing until the native pager exists.
     */
    public void transmitToCourseware(String data) {
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.transmitToCourseware(data);
        }
    }

    /**
     * Speech courses get a star-level toast that closes the pager through the same close listener.
     * Other courses use the base toast.
     */
    @Override
    public GoldEnergyToast getResultGoldReword(JSONObject answerResultInfo, boolean isRightAnswer, boolean isSubmitRight, int questionResultId) {
        if (isH5SpeechCourse()) {
            GoldEnergyToastStarLevelView goldEnergyToast = new GoldEnergyToastStarLevelView(baseLivePluginDriver, liveRoomProvider, questionResultId);
            goldEnergyToast.createGoldToastView(answerResultInfo, true, isRightAnswer, isSubmitRight);
            goldEnergyToast.setOnCloseListener(mCloseViewPagerListener);
            return goldEnergyToast;
        }
        return super.getResultGoldReword(answerResultInfo, isRightAnswer, isSubmitRight, questionResultId);
    }

    /**
     * Covers course types 44, 51, 56 and 58.
     */
    protected boolean isH5SpeechCourse() {
        return isH5EnglishSpeechGameCourse() || isH5PinyinSpeechGameCourse() || isH5Weidu();
    }

    private boolean isH5EnglishSpeechGameCourse() {
        return getCourseType() == 44;
    }

    private boolean isH5PinyinSpeechGameCourse() {
        return getCourseType() == 51;
    }

    /**
     * 语音答题器
     */
    private boolean isSupportVoiceAnswerCourse() {
        return getCourseType() == 8;
    }

    /**
     * Source 1 suppresses the start tip.
     */
    private boolean isSupportShowStartTip() {
        return courseWarePageEntity.getSource() != 1;
    }

    @Override
    public void back() {
        showBackDialog();
    }

    /**
     * The base handling runs first, then the native pager reloads with 1. The flags are computed
     * from the last payload and passed on together with the star count.
     */
    @Override
    public void submitSuccess(JSONObject data, int submitResponseCode, int showStarCount) {
        super.submitSuccess(data, submitResponseCode, showStarCount);
        mLogtf.d("纯h5答题器提交成功，刷新课件 mInteractId：" + courseWarePageEntity.getInteractIds());
        h5FeatureCourseNativeBasePager.reload(1);
        boolean isRecordAnswerData = checkIsAnswerQuestion(featureAnswerRequestInfo, data, true);
        boolean isRightAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
        h5FeatureCourseNativeBasePager.submitSuccess(showStarCount, isRecordAnswerData, isRightAnswer, isHasRightAnswer(data));
    }

    /**
     * For error type 60902 the native pager is not told about the error, and only a line is
     * logged.
     */
    @Override
    public void submitError(int submitResponseCode, int errorType, String msg) {
        super.submitError(submitResponseCode, errorType, msg);
        boolean isRecordAnswerData = checkIsAnswerQuestion(featureAnswerRequestInfo, true);
        boolean isRightAnswer = checkH5PagerRightAnswer(featureAnswerRequestInfo);
        if (errorType != 60902) {
            h5FeatureCourseNativeBasePager.submitError(msg, submitResponseCode, isRecordAnswerData, isRightAnswer);
        } else {
            mLogtf.d("重复提交，不再保存sno日志");
        }
    }

    /**
     * Sends the voice statistic if h5CourseLoadSubmit never did, then destroys the speech and RTC
     * providers, and finally destroys and removes both views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!reportVoice) {
            reportVoice = true;
            String statId = getCourseType() == 58 ? "h5_speech_choose" : "h5_speech_evaluate";
            SpeechLogBridge.report(getClass(), interactId, statId, statId, voiceTime,true);
        }
        if (h5CourseSpeechPagerProvider != null) {
            h5CourseSpeechPagerProvider.onDestroy();
        }
        if (questionSpeechEvalRtcProvider!=null){
            questionSpeechEvalRtcProvider.destroy();
        }
        if (h5FeatureCourseNativeBasePager != null) {
            h5FeatureCourseNativeBasePager.destroy();
            liveRoomProvider.removeView(h5FeatureCourseNativeBasePager);
        }
        if (h5QuestionStartAnswerTipView != null) {
            liveRoomProvider.removeView(h5QuestionStartAnswerTipView);
        }
    }

    /**
     * Uses the native pager's region once it exists, so layout and tip checks share one region.
     */
    @Override
    public LiveViewRegion getLiveViewRegion() {
        if (h5FeatureCourseNativeBasePager != null) {
            return h5FeatureCourseNativeBasePager.getLiveViewRegion();
        }
        return super.getLiveViewRegion();
    }

    @Override
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    @Override
    public void closeView() {

    }

    @Override
    public void loadH5Error(boolean isTimeOut, String msg) {

    }

    protected String getCourseLevelName() {
        return "course_ware_view";
    }

    /**
     * Each call replaces uploadBusiness with a new instance. isUploading stays true until either
     * callback arrives.
     */
    private void uploadAudioTuCloud(int passNum, int ts, String file) {
        uploadBusiness = new XesCloudUploadBusiness(mContext);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(file);
        uploadEntity.setCloudPath(CloudDir.LIVE_SPEECH_AND_VOICE);
        uploadEntity.setType(2);
        isUploading = true;
        uploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                isUploading = false;
                mAudioUploadParamList.add(new SpeechAssessHttpManager.AudioUploadParam(result.getHttpPath(), passNum, ts));
                // For types 56 and 58, a clip is reported only when its pass count beats the one
                // from "startTranslate". With a stored value of 2, a clip with 3 is reported and a
                // clip with 2 is not.
                if (isH5Weidu()){
                    //语音答题器，需要每次通过后通知后台
                    if (passNum > H5CourseQuestionAnswerPager.this.passNum){
                        reportRecordURL(ts,result);
                    }
                } else if (isSpeechFinish) {
                    postAuidoUrlToServer();
                }
            }

            @Override
            public void onError(XesCloudResult result) {
                // A failed clip is not added to the list and is not retried here.
                isUploading = false;
            }
        });
    }

    /**
     * Needs the module config, a save URL taken from key 112 or else key 59, and at least one
     * uploaded clip. If any is missing, it logs and returns.
     */
    private void postAuidoUrlToServer() {
        if (TextUtils.isEmpty(getInitModuleJsonStr())) {
            XesLog.it(TAG, "no InitModuleJsonStr");
            return;
        }
        String AudioUrl = SpeechAssessHttpManager.getSaveAudioUrl(getInitModuleJsonStr(), 112);
        if (TextUtils.isEmpty(AudioUrl)) {
            AudioUrl = SpeechAssessHttpManager.getSaveAudioUrl(getInitModuleJsonStr(), 59);
        }
        if (TextUtils.isEmpty(AudioUrl)) {
            XesLog.it(TAG, "no server url");
            return;
        }
        if (mAudioUploadParamList.size() == 0) {
            XesLog.it(TAG, "no audio");
            return;
        }
        LiveHttpManager httpManager = new LiveHttpManager(mContext);
        SpeechAssessHttpManager speechAssessHttpManager = new SpeechAssessHttpManager(httpManager);
        speechAssessHttpManager.postAudioUrl(AudioUrl, getDataStorage(), isPlayBack, mAudioUploadParamList, courseWarePageEntity.getInteractIds());
    }

    /**
     * Set by onAnswer and never reset here. It tells the upload callback whether to post at once.
     */
    private boolean isSpeechFinish;
    private XesCloudUploadBusiness uploadBusiness;
    /**
     * A single flag for all uploads: whichever callback comes first clears it.
     */
    private boolean isUploading;
    /**
     * canRecord and passNum are both filled from "startTranslate" message data. A canRecord of 0
     * disables reportRecordURL.
     */
    private int canRecord;
    private int passNum;
    private QuestionSpeechEvalRtcProvider questionSpeechEvalRtcProvider;
    /**
     * Created lazily in reportRecordURL and then reused.
     */
    SpeechAssessHttpManager speechAssessHttpManager;
    /**
     * Sent as the speak type in every URL report.
     */
    private int speechType = 15;
    /**
     * Shared guard so that only the first of h5CourseLoadSubmit and onDestroy sends the voice
     * statistic.
     */
    private boolean reportVoice = false;
    /**
     * Sum of the per-clip units added in uploadAudio, sent with the voice statistic.
     */
    private int voiceTime = 0;
    /**
     * Set by "userClick" messages and included in the commit log. It starts at 0.
     */
    private int userClickCmd = 0;
    /**
     * Returns at once when canRecord is 0. Any exception while filling the params is printed, and
     * the report is still sent with the fields set before it. The callbacks only log the outcome.
     */
    private void reportRecordURL(int ts, XesCloudResult result) {
        if (canRecord == 0) {
            return;
        }
           final ReportRecordUrlParams params = new ReportRecordUrlParams();
        try {
            // parseInt throws on a non-numeric plan id, and the catch below handles it.
            params.setPlanId(Integer.parseInt(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
            CourseInfoProxy courseInfo = liveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                params.setClassId(courseInfo.getClassId());
                params.setTeamId(courseInfo.getTeamId());
                params.setCourseId(courseInfo.getCourseId());
            }
            params.setStuCouId(liveRoomProvider.getDataStorage().getPlanInfo().getStuCouIdInt());
            params.setBizId(liveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            // A user id that cannot be parsed is sent as 0.
            params.setStuId(XesConvertUtils.tryParseInt(liveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            params.setInteractionId(interactId);
            params.setSpeakType(speechType);
            // Creation time in whole seconds, e.g. 1,700,000,123,456 ms becomes 1,700,000,123.
            params.setCreateTime(System.currentTimeMillis() / 1000);
            params.setUrl(result.getHttpPath());
            params.setTs(ts);
            params.setIsPlayback(isPlayBack ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (speechAssessHttpManager == null) {
            speechAssessHttpManager = new SpeechAssessHttpManager(liveRoomProvider.getHttpManager());
        }

        speechAssessHttpManager.reportRecordUrl(params, baseLivePluginDriver.getInitModuleJsonStr(), new HttpCallBack() {
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (mLogtf != null) {
                    mLogtf.d("上传文件路径错误: url=" + params.getUrl() + " ,interactId=" + interactId);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (mLogtf != null) {
                    mLogtf.d("上传文件路径失败: url=" + params.getUrl() + " ,interactId=" + interactId);
                }
            }

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (mLogtf != null) {
                    mLogtf.d("上传文件路径成功: url=" + params.getUrl() + " ,interactId=" + interactId);
                }
            }
        });
    }
}
