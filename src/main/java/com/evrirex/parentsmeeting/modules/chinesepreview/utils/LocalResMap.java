/*
 * Resolves audio file paths for one subject from audio/resmap.json under a local resource
 * directory. The file is parsed once, on the first lookup, into key to subject to path entries. A
 * path is either one file name or a list picked from at random. setLocalResDir must be called
 * before that first lookup. getH5Audio chooses H51 or H52 by comparing the step with firstH5Step,
 * and cacFirstH5Step computes a step from preview content.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.utils;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.PreviewContent;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.TopicContent;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class LocalResMap {
    public static final String CJGD = "CJGD";
    public static final String KCJS = "KCJS";
    public static final String JLWC = "JLWC";
    public static final String BHTZQ = "BHTZQ";
    public static final String BHTJSY = "BHTJSY";
    public static final String BHTCW = "BHTCW";
    public static final String LDMYP = "LDMYP";
    public static final String JLYY = "JLYY";
    public static final String JJJSY = "JJJSY";
    public static final String LDJSY = "LDJSY";
    public static final String LDJXZQ = "LDJXZQ";
    public static final String LDJXCW = "LDJXCW";
    public static final String XZJSY = "XZJSY";
    public static final String XZCW = "XZCW";
    public static final String XZZQ = "XZZQ";
    public static final String QBX = "QBX";
    public static final String ZTTC = "ZTTC";
    public static final String H51 = "H51";
    public static final String H52 = "H52";

    /**
     * Stays null until the first getAudioPath call.
     */
    private Map<String, Map<String, Object>> mResMap;
    private String localResDir;
    private String subject;

    //简答题第一次出现的step
    private int firstH5Step = -1;

    public LocalResMap(String subject) {
        this.subject = subject;
    }

    public void setLocalResDir(String localResDir) {
        this.localResDir = localResDir;
    }

    public void setFirstH5Step(int firstH5Step) {
        this.firstH5Step = firstH5Step;
    }

    public String getAudioPath(String key) {
        try {
            if (mResMap == null) {
                mResMap = (Map<String, Map<String, Object>>) JsonUtil.jsonToObject(XesFileUtils.readFile2String(localResDir + "/audio/resmap.json", "utf-8"), Map.class);
            }
            // Falls back to the "0" entry when the subject has none. A missing key throws, which
            // is logged and yields "".
            Object path = mResMap.get(key).get(subject);
            if (path == null) {
                path = mResMap.get(key).get("0");
            }
            if (path instanceof String) {
                return localResDir + "/audio/" + path;
            } else if (path instanceof List) {
                // An empty list makes nextInt throw, which also ends in "".
                int randomIndex = new Random().nextInt(((List) path).size());
                return localResDir + "/audio/" + ((List) path).get(randomIndex);
            }
        } catch (Exception e) {
            ChiPreviewUtil.uploadLog("getAudio" + e.toString());
        }
        return "";
    }

    public String getH5Audio(int step) {
        String key = H52;
        // Example: with firstH5Step 3, step 3 resolves H51 and any other step H52.
        if (firstH5Step == step) key = H51;
        return getAudioPath(key);
    }

    /**
     * Returns the step of the first topic whose question type is "10". It returns 0 when the
     * content is null or empty or has no such topic.
     */
    public int cacFirstH5Step(PreviewContent previewContent) {
        if (previewContent != null && XesEmptyUtils.isNotEmpty(previewContent.getTopicContents())) {
            for (TopicContent topicContent : previewContent.getTopicContents()) {
                if ("10".equals(topicContent.getQuestionType())) {
                    return topicContent.getStep();
                }
            }
        }
        return 0;
    }

}
