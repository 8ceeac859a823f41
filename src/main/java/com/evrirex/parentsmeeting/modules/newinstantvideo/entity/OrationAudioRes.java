/*
 * Gson model of the audio resources: a package URL and its checksum, per-behavior audio lists, a
 * touch-audio entry and score-level entries. The lookup methods turn an id, a score level or a
 * random pick into one audio string. Whenever nothing matches they return an empty string rather
 * than null, so callers can test the result with TextUtils.isEmpty.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.evrirex.lib.framework.utils.string.MD5Utils;

import java.util.List;

public class OrationAudioRes {
    /**
     * package_url **** - 部分音频资源下载地址（不包括touch和score）
     */
    @SerializedName("package_url")
    private String subjectRes;
    /**
     * package_md5 **** - 部分音频资源MD5（不包括touch和score）
     */
    @SerializedName("package_md5")
    private String subjectResMac;
    /**
     * behavior ****- behavior的部分所需资源
     */
    @SerializedName("behavior")
    private List<OrationBehaviorRes> behaviorRes;
    /**
     * touch_audio ****- 触屏幕音频
     */
    @SerializedName("touch_audio")
    private OrationBehaviorRes touchAudio;
    /**
     * score ****- 评分部分
     */
    @SerializedName("score")
    private List<OrationBehaviorRes> scoreAudio;

    /**
     * Derives a file name from the MD5 of the package URL, so each distinct URL maps to its own
     * name; an empty or null URL yields null instead of a name.
     */
    public String subjectResName() {
        if (TextUtils.isEmpty(subjectRes))
            return null;
        return MD5Utils.md5(subjectRes);
    }

    public String getSubjectRes() {
        return subjectRes;
    }

    public void setSubjectRes(String subjectRes) {
        this.subjectRes = subjectRes;
    }

    public String getSubjectResMac() {
        return subjectResMac;
    }

    public void setSubjectResMac(String subjectResMac) {
        this.subjectResMac = subjectResMac;
    }

    public List<OrationBehaviorRes> getBehaviorRes() {
        return behaviorRes;
    }

    public void setBehaviorRes(List<OrationBehaviorRes> behaviorRes) {
        this.behaviorRes = behaviorRes;
    }

    public OrationBehaviorRes getTouchAudio() {
        return touchAudio;
    }

    public void setTouchAudio(OrationBehaviorRes touchAudio) {
        this.touchAudio = touchAudio;
    }

    public List<OrationBehaviorRes> getScoreAudio() {
        return scoreAudio;
    }

    public void setScoreAudio(List<OrationBehaviorRes> scoreAudio) {
        this.scoreAudio = scoreAudio;
    }

    /**
     * Returns the first audio of the first behavior entry whose id equals behaviorId. A null id, a
     * null list, no match, or a match with no audio all give an empty string.
     */
    public String getBehaviorResById(String behaviorId) {
        if (behaviorRes != null && behaviorId != null) {

            for (OrationBehaviorRes res : behaviorRes) {
                if (behaviorId.equals(res.getBehaviorId())) {
                    if(res.getAudio() == null || res.getAudio().size() == 0)
                        return "";
                    return res.getAudio().get(0).getAudio();
                }
            }
        }
        return "";
    }

    /**
     * 随机获取触摸音频的资源
     */
    public String getTouchResRandom() {
        if (touchAudio != null && touchAudio.getAudio() != null && touchAudio.getAudio().size() != 0) {
            // Math.random() is in [0, 1), so pos is always a valid index: with 3 entries, 0.7 * 3
            // = 2.1, which truncates to 2.
            int pos = (int) (Math.random() * touchAudio.getAudio().size());
            return touchAudio.getAudio().get(pos).getAudio();
        }
        return "";
    }

    /**
     * Score entries reuse the behavior id field as the level key, so scoreLevel is matched against
     * getBehaviorId. Empty and missing cases give the same results as in getBehaviorResById.
     */
    public String getScoreResByLevel(String scoreLevel) {
        if (scoreAudio != null && !TextUtils.isEmpty(scoreLevel)) {
            for (OrationBehaviorRes res : scoreAudio) {
                if (scoreLevel.equals(res.getBehaviorId())) {
                    if(res.getAudio() == null || res.getAudio().size() == 0)
                        return "";
                    return res.getAudio().get(0).getAudio();
                }
            }
        }
        return "";
    }
}
