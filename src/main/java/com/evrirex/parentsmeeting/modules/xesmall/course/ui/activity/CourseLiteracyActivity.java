/*
 * Opens the literacy course page from an H5 jump. onCreate copies each top-level key of the JSON
 * extra into courseBll's parameter map as a string, calls convertLocationToStyleType and then
 * init. Unlike CourseFilterActivity, it adds no source id and keeps the base tracking hooks.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * @Description h5 跳转的 素养课页面入口
 */
public class CourseLiteracyActivity extends FilterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonParams = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonParams)) {
            parseH5Param(jsonParams);
        }
        init();
    }

    /**
     * h5跳转的 客户端跳转页
     */
    private void parseH5Param(String jsonParam) {
        try {
            JSONObject jsonObject = new JSONObject(jsonParam);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Non-string values are stored as their text form, so {"type":2} becomes "2".
                String value = jsonObject.optString(key);
                courseBll.putParamMap(key, value);
            }
            convertLocationToStyleType();
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON finishes the activity, yet init in onCreate still runs after this
            // returns.
            finish();
        }

    }
}
