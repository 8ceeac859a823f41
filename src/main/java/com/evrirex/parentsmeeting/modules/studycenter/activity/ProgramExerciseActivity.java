/*
 * Reads a url from the JSON extra and opens it in OtherProcessBrowserActivity with the isH5Land
 * and isFromHomework flags set to true. It shows nothing itself and finishes as soon as it stops
 * being visible.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.parentsmeeting.module.browser.activity.OtherProcessBrowserActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编程题专用
 */

public class ProgramExerciseActivity extends XesBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams(getIntent());
    }

    private void initParams(Intent intent) {
        parseIntent(intent);
    }

    private void parseIntent(Intent intent) {

        String json = intent.getStringExtra("extrakey_jsonparam");
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.optString("url");
            goProgramExercise(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void goProgramExercise(String url) {
        Intent intent = new Intent(this, OtherProcessBrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isH5Land", true);
        intent.putExtra("isFromHomework", true);
        this.startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop removes this activity once the browser covers it, so Back from the
        // browser skips past it.
        finish();
    }
}
