/*
 * Carries one dictation attempt through recognition. Identifiers and the standard answer are fixed
 * at construction, while the student answer and image paths are filled in later. jsonString
 * produces the JSON that DictationQuery stores and reads back.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

import java.io.Serializable;

import org.json.JSONObject;

public class RecognizeFlow implements Serializable {

    public final String testid; // 听写
    public final String liveId; // 直播ID
    public final String pagetype; // 直播页面
    public final String counselorId;
    public final String rightAnswer; // 标准答案
    public String stuAnswer; // 学生作答
    public String srcFilePath;
    public String ocrFilePath;

    /**
     * Not included in jsonString, so this value does not survive a save and load through
     * DictationQuery.
     */
    public String srcHttpPath;

    public String stuId;

    public RecognizeFlow(String testid, String liveId, String pagetype, String counselorId, String rightAnswer, String stuId) {
        this.testid = testid;
        this.liveId = liveId;
        this.pagetype = pagetype;
        this.counselorId = counselorId;
        this.rightAnswer = rightAnswer;
        this.stuId = stuId;
    }

    /**
     * With org.json, put with a null value removes the key, so unset fields are left out and read
     * back later as "" by optString. Only the put calls can throw here; an exception is printed
     * and the object built so far is still returned.
     */
    public String jsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("testid", testid);
            jsonObject.put("liveId", liveId);
            jsonObject.put("pagetype", pagetype);
            jsonObject.put("counselorId", counselorId);
            jsonObject.put("rightAnswer", rightAnswer);
            jsonObject.put("stuAnswer", stuAnswer);
            jsonObject.put("srcFilePath", srcFilePath);
            jsonObject.put("ocrFilePath", ocrFilePath);
            jsonObject.put("stuId", stuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
