/*
 * Wraps a SpeechManager3 engine as a process-wide singleton for speech evaluation. A caller first
 * runs initSpeechAssessOnline or initSpeechAssessOffline, which records language, debug and online
 * mode in static flags and starts engine initialization. startSpeechLib then turns a SpeechParam
 * into a SpeechOnlineParamEntity and either starts recognition at once or, while initialization is
 * still pending, queues it for the success callback to replay. Audio goes in through transferData,
 * and results come back to the EvaluatorDelegateListener as JSON. Callbacks can change the mode
 * themselves: an offline init failure retries online, and repeated error 1401 results
 * re-initialize offline.
 */
package com.garrora.speech.delegate;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garrora.speech.speechrecognizer.PhoneScore;
import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speechonline.offline.OnFileSuccess;
import com.garrora.speechonline.recognizer2.SpeechManager3;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 语音测评管理
 */
public class SpeechManagerDelegate {
    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile SpeechManagerDelegate instance;
    /**
     * These flags are static and are read again inside engine callbacks, so a callback always sees
     * the values from the latest initSpeechAssess call, not from the call that registered it.
     */
    private static AtomicBoolean isEnglishAtomic = new AtomicBoolean(false);
    // 是否使用新的测评配置
    private static AtomicBoolean isUseNewEvalConfigAtomic = new AtomicBoolean(true);
    // 是否调试模式
    private static AtomicBoolean isDebugAtomic = new AtomicBoolean(false);
    // 是否 使用 在线语音测评，true 是，false 离线
    private static AtomicBoolean isUseOnlineRecognizer = new AtomicBoolean(true);
    private Logger logger = LoggerFactory.getLogger(this.getClass().getSimpleName());
    /**
     * Assigned only when a start request is queued; the success callback replays the queued
     * request with this listener, so the last queued caller's listener wins.
     */
    private EvaluatorDelegateListener evaluatorDelegateListener;
    /**
     * Obtained lazily in initSpeechAssessNew and set back to null by release, so the next init
     * fetches the engine again.
     */
    private SpeechManager3 speechManager;
    /**
     * Only the context passed on first creation is kept; the engine is created from its
     * application context.
     */
    private Context mContext;
    /**
     * Cleared at the start of every initSpeechAssess and on init failure, set on success; it
     * decides whether a start runs now or is queued.
     */
    private AtomicBoolean speechInitSuccess = new AtomicBoolean(false);
    /**
     * Each successful init removes and starts only the head entry, so if several starts are queued
     * before init finishes, the later ones stay in the list.
     */
    private List<SpeechOnlineParamEntity> speechParamList = new ArrayList<>(1);
    protected SpeechParamEntity mParam;
    /**
     * The entity the next startNewEval sends; every start request and every replayed queue head
     * overwrites it.
     */
    private SpeechOnlineParamEntity mSpeechOnlineParam;
    /**
     * Counts error 1401 results across all evaluations; nothing in this class resets it, so once
     * it exceeds 1 every further 1401 switches to offline again.
     */
    private static AtomicInteger switchOfflineSpeechEvaluator = new AtomicInteger(0);

    /**
     * Context arguments after the first call are ignored because the existing instance is
     * returned.
     */
    public static SpeechManagerDelegate getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechManagerDelegate.class) {
                if (instance == null) {
                    instance = new SpeechManagerDelegate(context);
                }
            }
        }
        return instance;
    }

    private SpeechManagerDelegate(Context context) {
        mContext = context;
    }

    /**
     * The argument only reaches the log; the flag is always set to true.
     */
    public void setUseNewSpeech(boolean isUseUseNewSpeech) {
        logger.d("初始化测评服务 isUseNewEval：" + isUseUseNewSpeech);
        // 始终使用新测评
        isUseNewEvalConfigAtomic.set(true);
    }

    public boolean isUseNewEval() {
        return true;
    }

    /**
     * Returns without starting anything when there is no engine and no context, which leaves
     * speechInitSuccess false, so later starts keep queuing. Language is passed to the engine as 1
     * for English and 0 otherwise.
     */
    private void initSpeechAssessNew(boolean isEnglish, boolean isUseOnline, boolean isDebugStatus, OnFileSuccessDelegate callBack) {
        if (speechManager == null) {
            if (mContext == null) {
                return;
            }
            speechManager = SpeechManager3.getInstance(mContext.getApplicationContext());
        }
        logger.d("初始化新测评服务 isEnglish：" + isEnglish);
        speechManager.initSpeech(isEnglish ? 1 : 0, "VoiceEvaluation", isUseOnline, isDebugStatus, new OnFileSuccess() {
            // The caller's callback runs before speechInitSuccess becomes true, so a start issued
            // from inside onFileSuccess is queued and then picked up by the queue check just
            // below.
            @Override
            public void onFileSuccess() {
                if (null != callBack) {
                    callBack.onFileSuccess();
                }
                speechInitSuccess.set(true);
                if (!speechParamList.isEmpty()) {
                    logger.d("测评 初始化成功，获取到缓存数据，开始测评");
                    // The type is recomputed on replay because the online flag may have changed
                    // since queuing: an English request queued as online type 2 becomes 5 if the
                    // offline init is the one that succeeded.
                    SpeechOnlineParamEntity speechOnlineParamEntity = speechParamList.remove(0);
                    speechOnlineParamEntity.setRecogType(getRecogTypeNew(isEnglishAtomic.get()));
                    mSpeechOnlineParam = speechOnlineParamEntity;
                    startNewEval(evaluatorDelegateListener);
                }
            }

            // If the failed init was offline, it flips to online and re-initializes with the same
            // callback, so the caller may see onFileFail followed by onFileSuccess. An online
            // failure is not retried, and queued requests stay queued.
            @Override
            public void onFileFail() {
                if (null != callBack) {
                    callBack.onFileFail();
                }
                speechInitSuccess.set(false);
                if (!isUseOnlineRecognizer.get()) {
                    // 离线初始化失败，转为在线测评
                    isUseOnlineRecognizer.set(true);
                    Loger.d("离线测评库 初始化失败，转在线测评");
                    // This retry cannot loop, because the online flag is now true and a second
                    // failure skips this branch.
                    initSpeechAssessNew(isEnglishAtomic.get(), isUseOnlineRecognizer.get(), isDebugAtomic.get(), callBack);
                }

            }
        });

    }

    private void setRecogType(SpeechOnlineParamEntity speechOnlineParamEntity) {
        // 未传入有效类型时, 自动判断
        if (speechOnlineParamEntity.getRecogType() > 0) {
            // A positive type is kept; zero or negative is replaced by the computed one, e.g.
            // Chinese offline gives 4.
            speechOnlineParamEntity.setRecogType(speechOnlineParamEntity.getRecogType());
        } else {
            speechOnlineParamEntity.setRecogType(getRecogTypeNew(isEnglishAtomic.get()));
        }
    }

    /**
     * 初始化测评 离线
     *
     * @param speechInitParam
     * @param callBack
     */
    public void initSpeechAssessOffline(SpeechInitParam speechInitParam, OnFileSuccessDelegate callBack) {
        // The argument is dereferenced directly, so it must not be null; the online flag is always
        // false here.
        initSpeechAssess(true, speechInitParam.isEnglish(), speechInitParam.isDebug(), false, callBack);
    }

    /**
     * 初始化测评 在线
     *
     * @param speechInitParam 初始化参数
     * @param callBack
     */
    public void initSpeechAssessOnline(SpeechInitParam speechInitParam, OnFileSuccessDelegate callBack) {
        // A null argument returns without calling the callback at all.
        if (speechInitParam == null) {
            return;
        }
        // The ternary yields isForceOnline() itself, and this value becomes the online flag:
        // without forcing, the online entry point actually initializes offline and relies on the
        // failure fallback to reach online.
        boolean isForceOnline = speechInitParam.isForceOnline() ? speechInitParam.isForceOnline() : false;
        // This value only selects the log and toast label in initSpeechAssess; both choices end in
        // initSpeechAssessNew.
        boolean isUseNewEval = isUseNewEvalConfigAtomic.get();
        // 不支持旧测评的业务使用新测评
        if (!isUseNewEval && !isSupportUseOldEval(speechInitParam.getBusinessType(), speechInitParam.isEnglish())) {
            isUseNewEval = true;
        }
        initSpeechAssess(isUseNewEval, speechInitParam.isEnglish(), speechInitParam.isDebug(), isForceOnline, callBack);
    }

    /**
     * 通过反射查询是否使用新的离线在线测评接口
     *
     * @return
     */
    private static boolean isUseOnline() {
        // Any failure, such as a missing class or method, a non-static method or a null or
        // non-Boolean return, is caught and gives false.
        try {
            Class<?> aClass = Class.forName("com.evrirex.common.util.AiSpeechEvalUtil");
            Method method = aClass.getDeclaredMethod("isUseNewOnlineSpeechEval");
            Object invoke = method.invoke("");
            return (Boolean) invoke;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared flags are written before initialization starts so the callbacks of this init read
     * them, and speechInitSuccess is cleared so starts issued meanwhile are queued.
     */
    private void initSpeechAssess(boolean isUseUseNewSpeech, boolean isEnglish, boolean isDebug, boolean isUseOnline, OnFileSuccessDelegate callBack) {
        isDebugAtomic.set(isDebug);
        isEnglishAtomic.set(isEnglish);
        isUseOnlineRecognizer.set(isUseOnline);
        speechInitSuccess.set(false);
        String msg = "";
        if (isUseUseNewSpeech) {
            if (isUseOnline) {
                msg = "新在线";
            } else {
                msg = "新离线";
            }
        } else {
            // 离线测评
            msg = "旧离线";
        }
        // 调试模式下提示当前测评方式
        if (isDebugAtomic.get()) {
            // Shows the language and chosen mode label only in debug mode.
            XesToastUtils.showToast((isEnglish ? "英文：" : "中文：") + msg);
        }
        logger.d("使用：" + msg);
        initSpeechAssessNew(isEnglish, isUseOnline, isDebug, callBack);
    }

    /**
     * 开始测评
     */
    public void startSpeechLib(SpeechParam speechParam, EvaluatorDelegateListener evaluatorDelegateListener) {
        logger.d("开始测评：" + JsonUtil.toJson(speechParam));
        startSpeechAssessNew(speechParam, evaluatorDelegateListener);
    }

    /**
     * cancel, stop and pause do nothing when the engine is absent, before the first init or after
     * release.
     */
    public void cancel() {
        Loger.d("取消测评");
        if (speechManager != null) {
            this.speechManager.cancel();
        }
    }

    public void stop() {
        Loger.d("停止测评");
        if (speechManager != null) {
            this.speechManager.stop();
        }
    }

    public void pause(boolean isPause) {
        if (speechManager != null) {
            speechManager.setPause(isPause);
        }
    }

    private void startSpeechAssessNew(final SpeechParam speechParam, final EvaluatorDelegateListener evaluatorDelegateListener) {
        logger.d("startSpeechAssessNew");
        // 使用新的测评接口.
        mSpeechOnlineParam = new SpeechOnlineParamEntity();
        // A fresh entity is built on every call, so the previously prepared one is replaced.
        String businessType = speechParam.getBusinessType();
        boolean isNeedRecord = speechParam.isNeedRecord();
        // The mapping is inverted: needing a recording sends 0, not needing one sends 1.
        mSpeechOnlineParam.setIsNeedRecord(isNeedRecord ? 0 : 1);
        boolean isEnglish = speechParam.isEnglish();
        // The type is set from the online flag as it is now; a queued request gets it recomputed
        // on replay.
        setRecogType(mSpeechOnlineParam);
        mSpeechOnlineParam.setAudioBase64(speechParam.getAudioBase64());
        mSpeechOnlineParam.setMime_type(speechParam.getMimeType());
        mSpeechOnlineParam.setLocalSavePath(speechParam.getLocalPath());
        mSpeechOnlineParam.setStrEvaluator(speechParam.getStrEvaluator());
        mSpeechOnlineParam.setEnglish(isEnglish);
        mSpeechOnlineParam.setLiveId(speechParam.getLiveId());
        mSpeechOnlineParam.setStuid(speechParam.getStuId());
        mSpeechOnlineParam.setEventType(businessType);
        mSpeechOnlineParam.setPinYin(speechParam.isPinYin());
        mSpeechOnlineParam.setEvaluatorCoreType(speechParam.getEvaluator_core_type());
        mSpeechOnlineParam.setSuffix_penal_quick(speechParam.getSuffix_penal_quick());
        mSpeechOnlineParam.setVad_pause_sec(speechParam.getVad_pause_sec());
        mSpeechOnlineParam.setVad_st_sil_sec(speechParam.getVad_st_sil_sec());
        mSpeechOnlineParam.setGrade_tight(speechParam.getGrade_tight());
        mSpeechOnlineParam.setEarly_return_sec(speechParam.getEarly_return_sec());
        mSpeechOnlineParam.setEarly_return_score(speechParam.getEarly_return_score());
        logger.d("新测评参数：" + JsonUtil.toJson(mSpeechOnlineParam));
        if (speechInitSuccess.get()) {
            logger.d("测评初始化成功，开始测评");
            startNewEval(evaluatorDelegateListener);
        } else {
            logger.d("测评 未 初始化成功，添加到缓存，等待初始化成功后，开始测评");
            // The listener is stored only on this queued path; the direct path passes it straight
            // to startNewEval.
            EvaluatorDelegateListener evaluatorDelegateListener1 = evaluatorDelegateListener;
            this.evaluatorDelegateListener = evaluatorDelegateListener1;
            speechParamList.add(mSpeechOnlineParam);
        }
    }

    /**
     * Does nothing when the engine is null; the listener must be non-null, as its methods are
     * called without checks.
     */
    private void startNewEval(final EvaluatorDelegateListener evaluatorDelegateListener) {
        if (speechManager != null) {
            this.speechManager.startRecog(mSpeechOnlineParam, new EvaluatorOnlineListener() {
                @Override
                public void onBeginOfSpeech() {
                    Loger.d("SpeechManagerDelegate", "onBeginOfSpeech new start eval");
                    evaluatorDelegateListener.onBeginOfSpeech();
                }

                @Override
                public void onResult(ResultOnlineEntity entity) {
                    // This JSON of the whole entity is the text the listener receives, for errors
                    // as well as successes.
                    String info = JsonUtil.GsonString(entity);
                    int status = entity.getStatus();
                    if (status == -100) {
                        Map<String, String> map = new HashMap<>();
                        map.put("SpeechOralResultError: ", info);
                        com.garrora.speechonline.utils.SpeechUmsAgent.umsAgentDebugOnline(map, "SpeechManagerDelegate");
                        if (entity.getErrorNo() == 1401) {
                            // 错误 1401 第二次起降级为离线测评
                            if (switchOfflineSpeechEvaluator.incrementAndGet() > 1) {
                                // Example: the first 1401 makes the count 1 and is only logged;
                                // the second makes it 2, switches offline and re-initializes with
                                // no callback, which clears speechInitSuccess so new starts queue
                                // until the offline init ends.
                                if (isDebugAtomic.get()) {
                                    XesToastUtils.showToastLong("好吧，失败次数太多了需要降级处理了");
                                }
                                logger.d("失败两次了，转为离线测评吧");
                                isUseOnlineRecognizer.set(false);
                                initSpeechAssessNew(isEnglishAtomic.get(), isUseOnlineRecognizer.get(), isDebugAtomic.get(), null);
                            } else {
                                logger.d("测评失败，记录 失败次数");
                            }
                        } else {
                            int errorNo = entity.getErrorNo();
                        }
                    } else if (status == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("SpeechOralResultSuccess: ", info);
                        com.garrora.speechonline.utils.SpeechUmsAgent.umsAgentDebugOnline(map, "SpeechManagerDelegate");
                        if (isDebugAtomic.get()) {
                            XesToastUtils.showToast("测评分数：" + entity.getScore());
                        }
                    }
                    // SimpleEvaluatorDelegateListener 同时接收状态值
                    if (evaluatorDelegateListener instanceof SimpleEvaluatorDelegateListener) {
                        ((SimpleEvaluatorDelegateListener) evaluatorDelegateListener).onSpeechResult(status, info);
                    } else {
                        // Every result reaches the listener after any reporting above; statuses
                        // other than -100 and 0 are forwarded without extra handling.
                        evaluatorDelegateListener.onResult(info);
                    }
                }

                @Override
                public void onVolumeUpdate(int i) {
                    evaluatorDelegateListener.onVolumeUpdate(i);
                }
            });
        }
    }

    /**
     * Forwards size bytes of data to the engine; a missing engine is only logged and a
     * RemoteException is printed, so the caller never sees either.
     */
    public void transferData(byte[] data, int size) {
        try {
            if (speechManager != null) {
                speechManager.transferData(data, size);
            } else {
                logger.e("speechManager 对象为空");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * speechInitSuccess and the queue are left as they are, so an init method must be called again
     * before the next start.
     */
    public void release() {
        if (speechManager != null) {
            speechManager.release();
            speechManager = null;
        }
    }

    /**
     * 获取旧测评引擎 STRATEGY 类型值
     *
     * @param type
     * @param isOnline
     * @param isEnabled
     * @return
     */
    private int getRecogTypeOld(String type, boolean isOnline, boolean isEnabled) {
        // Business types not listed give 0. Roleplay gives 16 offline and 3 online;
        // AnswerTestHelper gives 15 when enabled and 11 otherwise.
        int st = 0;
        if ("VoiceAnswer".equals(type)) {
            st = 3;
        } else if ("Picture_book".equals(type)) {
            st = 3;
        } else if ("VoiceTestTopicPager".equals(type)) {
            st = 3;
        } else if ("PraRecPager".equals(type)) {
            st = 3;
        } else if ("EnMorReadPageNew".equals(type)) {
            st = 3;
        } else if ("QuestionRecitalTopic".equals(type) || "ChineseRecite".equals(type)) {
            st = 8;
        } else if ("Roleplay".equals(type)) {
            st = !isOnline ? 16 : 3;
        } else if ("VoiceEvaluation".equals(type)
                || "H5Game".equals(type)
                || "BaseInteractionNativePager".equals(type)
                || "Group3V3GamePager".equals(type)
                || "AQiuPractice".equals(type)
        ) {
            st = 15;
        } else if ("CleaningUpPager".equals(type)
                || "HotAirBalloonPager".equals(type)
                || "MultiCleaningUpPager".equals(type)
                | "VoiceCannonPager".equals(type)
                | "MultiVoiceCannonPager".equals(type)
        ) {
            st = 9;
        } else if ("AnswerTestHelper".equals(type)) {
            st = !isEnabled ? 11 : 15;
        } else if ("RTCVideoPager".equals(type)) {
            st = 11;
        } else if ("EnMorRctMain".equals(type)) {
            st = 2;
        }
        return st;
    }

    /**
     * 获取旧测评引擎 LANGUAGE 类型值
     *
     * @param type
     * @param isEnglish
     * @return
     */
    private int getSpeechOldLanguage(String type, boolean isEnglish) {
        // VoiceAnswer always gives 0, whatever the language; every other type gives 1 for English,
        // so an English H5Game gives 1.
        int lg;
        if ("VoiceAnswer".equals(type)) {
            lg = 0;
        } else {
            lg = isEnglish ? 1 : 0;
        }
        return lg;
    }

    /**
     * 获取第一个得分为 1 的音素下标，没有则为 -1
     *
     * @param data
     * @return
     */
    private static int getRightIndex(List<PhoneScore> data) {
        // The rightIndex check keeps the first match even though the loop runs to the end; an
        // empty list gives -1.
        int rightIndex = -1;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getScore() == 1 && rightIndex == -1) {
                rightIndex = i;
            }
        }
        return rightIndex;
    }

    /**
     * Returns the score at rightIndex, or 0 when the index is outside the array; with {3, 7, 9}
     * and index 1 the result is 7, and with -1 it is 0.
     */
    private static int getTotalScore(int[] phonemeScores, int rightIndex) {
        int totalScore = 0;
        for (int i = 0; i < phonemeScores.length; i++) {
            if (i == rightIndex) {
                totalScore = phonemeScores[i];
            }
        }
        return totalScore;
    }

    /**
     * Reads the online flag when called: English online gives 2, English offline gives 5.
     */
    private int getRecogTypeNew(boolean isEnglish) {
        int recogType;
        if (isUseOnlineRecognizer.get()) {
            // 在线
            recogType = isEnglish ? 2 : 1;
        } else {
            // 离线
            recogType = isEnglish ? 5 : 4;
        }
        return recogType;
    }

    /**
     * 判断测评类型是否支持使用旧离线测评
     *
     * @param businessType
     * @param isEnglish
     * @return
     */
    private boolean isSupportUseOldEval(String businessType, boolean isEnglish) {
        // A null business type matches neither case and is supported; Chinese VoiceAnswer is not,
        // so initSpeechAssessOnline then forces the new evaluator.
        boolean isSupport = true;
        if (TextUtils.equals("VoiceAnswer", businessType)) {
            // 语音主观题 仅英文支持
            if (!isEnglish) {
                isSupport = false;
            }
        } else if (TextUtils.equals("H5PinYin", businessType)) {
            // 拼音 不支持
            isSupport = false;
        }
        return isSupport;
    }

}
