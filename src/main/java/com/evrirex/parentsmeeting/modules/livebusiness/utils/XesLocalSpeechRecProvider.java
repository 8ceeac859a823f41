/*
 * Wraps a SpeechManager2 recognizer so a caller can stream audio into it. In the HwAsr mode it
 * joins a chain of back-to-back sessions into one result tagged with keyword hit counts.
 * startRecog opens a session. Each final (status 0) callback appends its text to a shared buffer
 * and, while still recording, schedules a new session 20 ms later on LiveMainHandler, so
 * recognition runs on until stop or cancel. transferData feeds audio to the current session. stop,
 * or a final callback that arrives after recording ended, emits the JSON built by
 * setResultCurString. Once a status -100 callback uses up the retry budget, the object switches
 * for good to the caller's recognition type, whose results are passed through unchanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.utils;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.garrora.speechonline.recognizer2.SpeechManager2;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.frameutils.util.WXArrayList;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one recognition flow at a time: the recording flags, text buffers and first-call
 * parameters below are shared by startRecog, its callback, the restart runnable, stop and cancel,
 * so one instance should serve one speaker stream.
 */
public class XesLocalSpeechRecProvider {

    /**
     * Created lazily by the first startRecog and set back to null by release, so a later
     * startRecog fetches a new instance.
     */
    private SpeechManager2 mSpeechManager;
    private ILiveRoomProvider mLiveRoomProvider;
    private Context mContext;
    /**
     * Filled from the first startRecog's paramEntity.getScience(); may be null, in which case the
     * science array in the result stays empty.
     */
    private String[] scienceWords;
    private String speechText;
    private String matchResult;

    /**
     * 逻辑词
     */
    private final String[] logicWords = {"还有",
            "并且",
            "再加上",
            "以及",
            "不仅",
            "不只",
            "理所当然",
            "另外",
            "除了",
            "同时",
            "特别是",
            "而且",
            "除此之外",
            "甚至",
            "另一方面",
            "相对地",
            "同时",
            "以来",
            "以后",
            "以前",
            "总之",
            "也就是说",
            "具体地说",
            "例如",
            "其实",
            "原本",
            "顺带一提 ",
            "像这样",
            "总的来说",
            "综合来说",
            "简言之",
            "换句话说",
            "讲白了",
            "换言之",
            "如果",
            "假设",
            "假如",
            "根据",
            "只要",
            " 至少",
            "或者",
            "或是",
            "或如",
            "不如",
            "还是",
            "为什么",
            "所谓的",
            "理由是",
            "原因是",
            "因为",
            "由于",
            "因此",
            "正因为",
            "由于",
            "于",
            "结果",
            "所以",
            "于是",
            "可是",
            "但是",
            "虽然",
            "那么",
            "接下来",
            "然后",
            "而",
            "尽管",
            "不论",
            "以致",
            "偏偏",
            "相反",
            "纵使",
            "不只",
            "不及",
            "可见",
            "足见",
            "鉴于",
            "如同",
            "余外",
            "以便",
            "不然",
            "以至于",
            "要不是",
            "因而",
            "固然",
            "但",
            "却",
            "也",
            "然而",
            "或者",
            "既然",
            "一方面",
            "那么",
            "之所以",
            "是因为",
            "导致",
            "使得",
            "造成",
            "致使",
            "可见",
            "看来",
            "总之",
            "总而言之",
            "言而总之",
            "由此可见",
            "综上所述",
            "正因如此",
            "紧接着",
            "于是",
            "终于",
            "然后",
            "继而",
            "从而"};

    /**
     * 实验、观察词
     */
    private final String[] experimentWords = {"发现",
            "看见",
            "看到",
            "观察",
            "察看",
            "调查",
            "观测",
            "考察",
            "窥察",
            "视察",
            "瞻仰",
            "阅览",
            "参观",
            "伺探",
            "侦查",
            "巡视",
            "考查",
            "侦察",
            "查察",
            "旁观",
            "观看",
            "寓目",
            "窥探",
            "观望",
    "游览",
    "查看",
    "考核",
    "张望"
    };

    public XesLocalSpeechRecProvider(ILiveRoomProvider liveRoomProvider) {
        // Dereferences the context at construction time; startRecog later calls
        // getApplicationContext() on it, so a context must be available when this runs.
        this.mContext = liveRoomProvider.getWeakRefContext().get();
        this.mLiveRoomProvider = liveRoomProvider;

    }

    /**
     * True from startRecog until stop, cancel or release; the final-result callback and the
     * restart runnable check it to decide whether to start the next chained session.
     */
    boolean isRecording = false;
    /**
     * -1 means the first-call parameters have not yet been captured; it is never reset, so later
     * restarts always reuse the entity, listener and type from the first call.
     */
    private int recogType = -1;

    /**
     * Starts true and is only ever set to false, by the -100 retry logic; when true every session
     * is forced to recognition type 3.
     */
    private boolean allowUseHwAsr = true;

    /**
     * Per-session guard, reset before each manager start, so only the first status 0 callback of a
     * session is processed and any duplicates return early.
     */
    private AtomicBoolean retureResult = new AtomicBoolean(false);

    /**
     * Failure budget for the HwAsr mode. It starts at 1, so a -100 before any success disables
     * HwAsr at once (1 to 0). After a success it is reset to 3, so three failures in a row are
     * needed (3, 2, 1, 0).
     */
    private int failRetryCount = RETRY_COUNT;

    private static final int RETRY_COUNT = 1;

    /**
     * Stored copies used by initSpeechManagerRunnable for automatic restarts.
     */
    SpeechOnlineParamEntity paramEntity;

    EvaluatorOnlineListener listener;

    public void startRecog(final SpeechOnlineParamEntity paramEntity, final EvaluatorOnlineListener listener) {
        // Clears the text buffers only when a new recording begins; chained restarts happen while
        // isRecording is true and keep the text collected so far.
        if (!isRecording) {
            resultMsg.setLength(0);
            tempResultMsg = "";
        }
        isRecording = true;
        isRetureResult = false;
        if (mSpeechManager == null) {
            mSpeechManager = SpeechManager2.getInstance(mContext.getApplicationContext());
        } else {
            //如果已经启动，先取消之前的
            mSpeechManager.cancel();
        }
        if (recogType == -1) {
            recogType = paramEntity.getRecogType();
            this.paramEntity = paramEntity;
            this.listener = listener;
            scienceWords = paramEntity.getScience();
        }
        // Sets the flag on both the entity and the manager's static setting so both agree on the
        // mode for this session.
        paramEntity.setAllowUseHwAsr(allowUseHwAsr);
        SpeechManager2.setAllowUseHwAsr(allowUseHwAsr);
        if (allowUseHwAsr) {
            paramEntity.setRecogType(3);
        } else {
            paramEntity.setRecogType(recogType);
        }
        retureResult.set(false);
        // The anonymous callback uses this call's listener and paramEntity parameters, not the
        // fields.
        mSpeechManager.startRecog(paramEntity, new EvaluatorOnlineListener() {
            @Override
            public void onBeginOfSpeech() {
                if (listener != null) {
                    listener.onBeginOfSpeech();
                }
            }

            @Override
            public void onResult(ResultOnlineEntity resultOnlineEntity) {
                // Outside HwAsr mode results go straight to the caller with no buffering and no
                // keyword JSON.
                if (!allowUseHwAsr) {
                    if (listener != null) {
                        listener.onResult(resultOnlineEntity);
                    }
                } else {
                    if (resultOnlineEntity.getStatus() == -100) {
                        failRetryCount--;
                        if (failRetryCount < 1) {
                            allowUseHwAsr = false;
                        }
                        if (isRecording) {
                            // Retries with the same arguments; if the budget just ran out,
                            // allowUseHwAsr is now false and the retry uses the stored recogType
                            // instead of 3.
                            startRecog(paramEntity, listener);
                        }

                    } else if (resultOnlineEntity.getStatus() == 0) {
                        failRetryCount = 3;
                        if (!retureResult.get()) {
                            retureResult.set(true);
                        } else {
                            return;
                        }
                        tempResultMsg = "";
                        // Final text from every chained session builds up in resultMsg.
                        resultMsg.append(resultOnlineEntity.getCurString());

                        // Drops any restart already queued so that only one restart is pending.
                        LiveMainHandler.removeCallbacks(initSpeechManagerRunnable);
                        //如果在录音中，继续录音
                        if (isRecording) {
                            // Keeps recognition going by opening a fresh session 20 ms later
                            // instead of emitting; the combined result waits until recording
                            // stops.
                            LiveMainHandler.postDelayed(initSpeechManagerRunnable, 20L);
                            return;
                        }
                        // Reached only when the final arrives after stop or cancel; isRetureResult
                        // prevents emitting twice if stop already built the result.
                        if (!isRetureResult) {
                            setResultCurString(resultOnlineEntity);
                        }
                    } else if (resultOnlineEntity.getStatus() == 1) {
                        // Status 1 carries the latest partial text, which replaces the previous
                        // one and is used by stop if no final arrives.
                        tempResultMsg = resultOnlineEntity.getCurString();
                    }
                }
            }

            @Override
            public void onVolumeUpdate(int i) {
                if (listener != null) {
                    // In HwAsr mode volumes below 15 are reported as 0; other values pass through.
                    if (allowUseHwAsr && i < 15) {
                        //使用华为识别时，小音量按0回调
                        listener.onVolumeUpdate(0);
                    } else {
                        listener.onVolumeUpdate(i);
                    }
                }
            }
        });
    }

    boolean useRegex = false;

    StringBuffer resultMsg = new StringBuffer();

    String tempResultMsg = "";

    boolean isRetureResult = false;


    /**
     * Marks the result as emitted, then builds {"text": buffer, "result": {"logic": [...],
     * "experiment": [...], "science": [...]}} and hands it to the stored listener inside the given
     * entity. Matching is substring-based, so a text holding "由于" counts one hit for "由于" and one
     * for "于".
     */
    private void setResultCurString(ResultOnlineEntity resultOnlineEntity) {
        isRetureResult = true;
        try {
            String resultStr = resultMsg.toString();
            JSONObject root = new JSONObject();

            root.put("text", resultStr);

            JSONObject resultJson = new JSONObject();

            //逻辑词命中统计
            JSONArray logicArray = new JSONArray();
            // Logic and experiment entries are added only for words with at least one hit.
            for (int i = 0; i < logicWords.length; i++) {
                String logicStr = logicWords[i];
                int cunt = getStrCunt(resultStr, logicStr);
                if (cunt > 0) {
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("hit_count", cunt);
                    jsonItem.put("hit_word", logicStr);
                    logicArray.put(jsonItem);
                }
            }
            resultJson.put("logic", logicArray);
            JSONArray experimentArray = new JSONArray();
            for (int i = 0; i < experimentWords.length; i++) {
                String experimentStr = experimentWords[i];
                int cunt = getStrCunt(resultStr, experimentStr);
                if (cunt > 0) {
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("hit_count", cunt);
                    jsonItem.put("hit_word", experimentStr);
                    experimentArray.put(jsonItem);
                }
            }
            resultJson.put("experiment", experimentArray);
            JSONArray scienceArray = new JSONArray();
            if (scienceWords != null && scienceWords.length > 0) {
                // Every science word gets an entry, even with a count of 0, so the array length
                // equals scienceWords.length.
                for (int i = 0; i < scienceWords.length; i++) {
                    String scienceStr = scienceWords[i];
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("hit_count", getStrCunt(resultStr, scienceStr));
                    jsonItem.put("hit_word", scienceStr);
                    scienceArray.put(jsonItem);
                }
                //科学词排序
                jsonSort(scienceArray);
            }

            resultJson.put("science", scienceArray);
            root.put("result", resultJson);

            // Overwrites the entity's text with the JSON string; on JSONException nothing is sent
            // to the listener.
            resultOnlineEntity.setCurString(root.toString());
            if (listener != null) {
                listener.onResult(resultOnlineEntity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * json排序，按hit_count降序
     */
    private void jsonSort(JSONArray jsonArray) {
        try {
            // Copies the items out, sorts them, then overwrites each index in place, so the array
            // keeps its length.
            List<JSONObject> jsonObjectList = new WXArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjectList.add((JSONObject) jsonArray.get(i));
            }
            ValueComparator cp = new ValueComparator();
            // Collections.sort is stable, so science words with equal counts keep their input
            // order.
            Collections.sort(jsonObjectList, cp);

            for (int i = 0; i < jsonObjectList.size(); i++) {
                jsonArray.put(i, jsonObjectList.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //按hit_count降序排序
    public class ValueComparator implements Comparator<JSONObject> {
        @Override
        public int compare(JSONObject o1, JSONObject o2) {
            int i = 0;
            int i1 = 0;
            // optInt yields 0 when hit_count is missing. The arguments are swapped for descending
            // order: counts 2 (o1) and 5 (o2) give Integer.compare(5, 2) = 1, so o1 sorts after
            // o2.
            i = o1.optInt("hit_count");
            i1 = o2.optInt("hit_count");
            return Integer.compare(i1, i);
        }
    }

    /**
     * 统计关键词出现的次数,使用正则表达式
     */
    private Map<String, Integer> countMatches(String input, String[] pattern) {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        if (TextUtils.isEmpty(input) || pattern == null || pattern.length < 1) {
            return counts;
        }
        for (String patterns : pattern) {
            Matcher matcher = Pattern.compile(patterns).matcher(input);
            int i = 0;
            while (matcher.find()) {
                i++;
            }
            counts.put(patterns, i);
        }
        return counts;
    }

    /**
     * 统计关键词出现的次数,使用正则表达式
     */
    private int countMatches(String input, String pattern) {
        if (TextUtils.isEmpty(input)) {
            return 0;
        }
        if (TextUtils.isEmpty(input.trim())) {
            return 0;
        }
        if (TextUtils.isEmpty(pattern)) {
            return 0;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(input);
        int i = 0;
        while (matcher.find()) {
            i++;
        }
        return i;
    }

    /**
     * 统计关键词出现的次数,使用string的方法
     */
    private int getStrCunt(String input, String pattern) {
        // Counts non-overlapping occurrences from left to right. "因为因为" with "因为" finds index 0,
        // jumps to 2, finds 2, jumps to 4, then stops at 2; "aaa" with "aa" gives 1.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(pattern)) {
            return 0;
        }
        if (!input.contains(pattern)) {
            return 0;
        }
        int lengthInput = input.length();
        int lengthPattern = pattern.length();
        if (lengthPattern > lengthInput) {
            return 0;
        }
        int count = 0;
        int start = 0;
        while ((start = input.indexOf(pattern, start)) != -1) {
            count++;
            start += lengthPattern;
        }

        return count;
    }


    public void transferData(byte[] data, int size) {
        if (mSpeechManager != null) {
            try {
                // Audio sent before the first startRecog, or after release, is dropped because the
                // manager is null.
                mSpeechManager.transferData(data, size);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Restarts with the first call's stored paramEntity and listener, and only while recording.
     */
    private Runnable initSpeechManagerRunnable = new Runnable() {
        @Override
        public void run() {
            //重新开始录音
            if (isRecording) {
                startRecog(paramEntity, listener);
            }
        }
    };


    public void stop() {
        // Clearing the flag first means a final callback arriving during or after stop will not
        // chain a new session.
        isRecording = false;
        LiveMainHandler.removeCallbacks(initSpeechManagerRunnable);
        if (mSpeechManager != null) {
            mSpeechManager.stop();
            if (allowUseHwAsr) {
                //使用华为识别时，stop后再调用cancel
                cancel();
            }
        }
        // In HwAsr mode, if no combined result has been emitted yet, the last partial text is
        // appended and a status 0 result is built so the caller still gets one answer.
        if (allowUseHwAsr && !isRetureResult) {
            resultMsg.append(tempResultMsg);
            ResultOnlineEntity resultOnlineEntity = new ResultOnlineEntity();
            resultOnlineEntity.setStatus(0);
            setResultCurString(resultOnlineEntity);
        }

    }

    /**
     * Ends recording without building a result and removes any queued restart.
     */
    public void cancel() {
        isRecording = false;
        LiveMainHandler.removeCallbacks(initSpeechManagerRunnable);
        if (mSpeechManager != null) {
            mSpeechManager.cancel();
        }
    }

    /**
     * Frees the manager; the next startRecog obtains a new one through getInstance.
     */
    public void release() {
        isRecording = false;
        if (mSpeechManager != null) {
            mSpeechManager.release();
            mSpeechManager = null;
        }
    }
}
