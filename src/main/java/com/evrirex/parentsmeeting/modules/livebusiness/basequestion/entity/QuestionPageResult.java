package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads the page results of a submitted answer ("pageResults": one entry per page, each with the
 * student's answers by blank in "userAnswer").
 */
public class QuestionPageResult {

    /**
     * @return true when the student answered at least one blank on any page
     */
    public static boolean getIsAnswer(JSONObject object) {
        if (object == null) {
            return false;
        }
        JSONArray pageResults = object.optJSONArray("pageResults");
        if (pageResults == null) {
            String text = object.optString("pageResults");
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            try {
                pageResults = new JSONArray(text);
            } catch (Exception e) {
                return false;
            }
        }
        for (int i = 0; i < pageResults.length(); i++) {
            JSONObject page = pageResults.optJSONObject(i);
            JSONObject userAnswer = page == null ? null : page.optJSONObject("userAnswer");
            if (userAnswer == null) {
                continue;
            }
            Iterator<String> keys = userAnswer.keys();
            while (keys.hasNext()) {
                if (!TextUtils.isEmpty(userAnswer.optString(keys.next()))) {
                    return true;
                }
            }
        }
        return false;
    }
}
