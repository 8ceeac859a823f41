/*
 * Static helpers for the exam question screens. They choose and create cache directories, format
 * seconds as minutes and seconds, send debug analytics events, and parse answer JSON returned by
 * the H5 page. They also read an audio file's length in whole seconds. Parse and media failures
 * are caught and printed, and the method returns an empty or partial result instead of throwing.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamUtil {
    /**
     * 获取缓存目录
     */
    public static File geCacheFile(Context context, String uniqueName) {
        File cacheDir = context.getExternalCacheDir();
        File file;
        if (cacheDir != null) {
            file = new File(cacheDir, uniqueName);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/" + uniqueName);
        } else {
            file = new File(context.getCacheDir(), uniqueName);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Creates parentsmeeting/examquestion with mkdirs, then the folderid child with a single
     * mkdir, which works because the parent already exists.
     */
    public static File getFileParent(Context context, String folderid) {
        File sdFile = new File(Environment.getExternalStorageDirectory(), "parentsmeeting/examquestion");
        if (!sdFile.exists()) {
            sdFile.mkdirs();
        }
        File file = new File(sdFile, folderid);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * 将秒转化为分和秒
     *
     * @param seconds 要转成的秒数
     */
    public static String formatTime(int seconds) {
        StringBuilder stringBuilder = new StringBuilder();
        int minute = seconds / 60;
        int second = seconds % 60;
        //处理分钟数
        if (minute < 10) {
            stringBuilder.append("0");
            stringBuilder.append(minute);
            stringBuilder.append(":");
        } else {
            stringBuilder.append(minute / 10);
            stringBuilder.append(minute % 10);
            stringBuilder.append(":");
        }
        //处理秒
        if (second < 10) {
            stringBuilder.append("0");
            stringBuilder.append(second);
        } else {
            stringBuilder.append(second / 10);
            stringBuilder.append(second % 10);
        }

        return stringBuilder.toString();
    }

    public static void debugLog(String content) {
        UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "examquestion", content);
    }

    /**
     * Expects an object whose userAnswerContent array holds objects with a "text" field. A missing
     * text adds "" through optString. If the JSON is invalid, the list holds whatever was added
     * before the error.
     */
    public static List<String> getH5Answer(String result) {
        List<String> mUserAnswerContents = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray userAnswerContent = jsonObject.optJSONArray("userAnswerContent");
            if (userAnswerContent != null && userAnswerContent.length() > 0) {
                for (int i = 0; i < userAnswerContent.length(); i++) {
                    JSONObject objects = userAnswerContent.getJSONObject(i);
                    mUserAnswerContents.add(objects.optString("text"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mUserAnswerContents;
    }

    /**
     * Expects an array of such objects and flattens every text in order. If no text is non-empty,
     * the list is cleared, so an answer made only of blanks comes back as an empty list.
     */
    public static List<String> getMuiltyH5Answer(String result) {
        List<String> mUserAnswerContents = new ArrayList<>();
        boolean hasCont = false;
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray userAnswerContent = jsonObject.optJSONArray("userAnswerContent");
                if (userAnswerContent != null && userAnswerContent.length() > 0) {
                    for (int j = 0; j < userAnswerContent.length(); j++) {
                        JSONObject obj = userAnswerContent.getJSONObject(j);
                        if (!TextUtils.isEmpty(obj.optString("text"))) {
                            hasCont = true;
                        }
                        mUserAnswerContents.add(obj.optString("text"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!hasCont) {
            mUserAnswerContents.clear();
        }
        return mUserAnswerContents;
    }

    /**
     * Adds up each element's wrongnum; optInt counts a missing or non-numeric value as 0. On a
     * parse error, the total so far is returned.
     */
    public static int getMuiltyH5wrongNumber(String result) {
        List<String> mUserAnswerContents = new ArrayList<>();
        int wrongNum = 0;
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                wrongNum = wrongNum + jsonObject.optInt("wrongnum");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrongNum;
    }

    /**
     * 获取音频文件的时长  秒
     */
    public static int getRingDuring(String path) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (null != path) {
                mmr.setDataSource(path); // 设置数据源
            }
            duration = Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // 播放时长单位为毫秒
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The retriever is released in finally so its native resources are freed even after a
            // failure.
            try {
                mmr.release(); // 释放资源
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration / 1000;
    }
}
