/*
 * Opens the client filter page from an H5 jump. onCreate reads a JSON string extra, copies every
 * top-level key into courseBll's parameter map as strings, adds the stored app source id when
 * there is one, then runs convertLocationToStyleType and init. The base class's render, open and
 * duration tracking hooks are overridden with empty bodies.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.analytics.umsagent.UmsAgentTrayPreference;
import com.evrirex.lib.analytics.umsagent.UmsConstants;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * @Description
 * h5 跳转的 客户端筛选页入口
 */
public class CourseFilterActivity extends FilterActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty extra skips parsing, and init still runs with whatever parameters
        // courseBll already holds.
        String jsonParams = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonParams)) {
            parseH5Param(jsonParams);
        }
        init();
    }

    @Override
    protected void startRenderBury() {
        //本页埋点不在这里处理
    }

    @Override
    protected void endRenderBury() {
        //本页埋点不在这里处理
    }

    @Override
    protected void startOpenBury() {
        //本页埋点不在这里处理
    }

    @Override
    protected void endOpenBury() {
        //本页埋点不在这里处理
    }

    @Override
    protected void detachTimeBury() {
        //本页埋点不在这里处理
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
                // optString turns every value into text, so {"grade":3} is stored as "3" and
                // nested objects as their JSON text.
                String value = jsonObject.optString(key);
                courseBll.putParamMap(key, value);
            }
            // The source id comes from tray preferences, defaulting to "", and is stored under its
            // own key after the H5 keys, so it wins over an H5 key of the same name.
            String source = UmsAgentTrayPreference.getInstance().getString(UmsConstants.UMSAGENT_XES_APP_SOURCE_ID, "");
            if (!TextUtils.isEmpty(source)) {
                courseBll.putParamMap("xeswx_sourceid", source);
            }
            // Runs only after every parameter is in the map, so it sees the full set.
            convertLocationToStyleType();
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure finishes the activity, but onCreate still calls init afterwards.
            finish();
        }

    }
}
