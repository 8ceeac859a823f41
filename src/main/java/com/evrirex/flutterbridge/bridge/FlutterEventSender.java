/*
 * Listens app-wide for the schema broadcast and opens the named Flutter page in
 * TranslateFlutterBoostActivity, started from the most recently added activity. Two static parsers
 * read the schema's d query parameter: one returns the page name and the other the params object.
 * Both act only when en is empty or "0". init registers the receiver on the application context
 * and release unregisters it; the receiver field is the only state they share.
 */
package com.evrirex.flutterbridge.bridge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.flutterbridge.app.TranslateFlutterBoostActivity;
import com.evrirex.lib.framework.config.AppSchemeInfo;

import io.flutter.embedding.android.FlutterActivityLaunchConfigs;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton that turns an in-app "com.evrirex.wx.home.SCHEMA" broadcast carrying a "schema" extra
 * into the start of a FlutterBoost page.
 */
public class FlutterEventSender {

    private static final String TAG = FlutterEventSender.class.getSimpleName();

    /**
     * Set by registProcessStatus and cleared by release.
     */
    private BroadcastReceiver shemaProcessBR = null;

    private FlutterEventSender() {

    }

    private static final class InstanceHolder {
        private static final FlutterEventSender INSTANCE = new FlutterEventSender();
    }

    public static FlutterEventSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        registProcessStatus();
    }

    public void registProcessStatus() {
        shemaProcessBR = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String shema = intent.getStringExtra("schema");
                try {
                    // The page reuses a cached engine that outlives this activity and draws an
                    // opaque background. The last entry of the application's activity list both
                    // builds and starts the intent, so the page opens on top of the newest
                    // activity from an activity context.
                    Intent intent1 = new FlutterBoostActivity.CachedEngineIntentBuilder(
                            TranslateFlutterBoostActivity.class)
                            .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                            .destroyEngineWithActivity(false)
                            .url(xrsAppParserName(shema)).urlParams(xrsAppParserParmas(shema))
                            .build((Context) BaseApplication.getInstance().getListActivity().get(BaseApplication.getInstance().getListActivity().size()-1));
                    BaseApplication.getInstance().getListActivity().get(BaseApplication.getInstance().getListActivity().size()-1)
                            .startActivity(intent1);
                } catch (Exception e) {
                    // Any failure, including an empty activity list or a malformed schema, is
                    // logged and the broadcast is dropped.
                    e.printStackTrace();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter("com.evrirex.wx.home.SCHEMA");
        // Registered as not exported, so only broadcasts from this app or the system reach it. The
        // application context keeps the receiver independent of any single activity.
        ContextCompat.registerReceiver(BaseApplication.getContext(), shemaProcessBR, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void unregistProcessStatus() {
        if (null != shemaProcessBR) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That exception is ignored, and the field is cleared either way.
                BaseApplication.getContext().unregisterReceiver(shemaProcessBR);
            } catch (Exception e) {
            }
            shemaProcessBR = null;
        }
    }

    /**
     * 从 schema 中解析 flutter 页面名
     * xes://xrsApp?m=flutterPage&en=0&d={
     * "p": {"pageName": "instructionTrainMainPage", "params": {"one": 1,"two": 2 }}}
     *
     * @param url
     * @return String pageName
     * @throws JSONException
     */
    private static String xrsAppParserName(String url) throws JSONException {
        Uri uri = Uri.parse(AppSchemeInfo.changeScheme(url));
        String en = uri.getQueryParameter("en");
        String dataPar = uri.getQueryParameter("d");
        String pageName = "";
        Bundle bundle = new Bundle();
        // An en other than empty or "0", or a missing d, returns an empty name. A d without a p
        // object throws, which the broadcast receiver catches. For the demo schema this returns
        // "mainPage".
        if (TextUtils.isEmpty(en) || "0".equals(en)) {
            if (!TextUtils.isEmpty(dataPar)) {
                JSONObject pJsonObject = new JSONObject(dataPar).optJSONObject("p");
                pageName = pJsonObject.optString("pageName");
            }
        }
        return pageName;
    }

    /**
     * 从 schema 中解析 flutter 页面参数
     * xes://xrsApp?m=flutterPage&en=0&d={
     * "p": {"pageName": "instructionTrainMainPage", "params": {"one": 1,"two": 2 }}}
     *
     * @param url
     * @return Map<String,Object> parmas, eg. {"one": 1,"two": 2 }
     * @throws JSONException
     */
    private static Map<String, Object> xrsAppParserParmas(String url) throws JSONException {
        Uri uri = Uri.parse(AppSchemeInfo.changeScheme(url));
        String en = uri.getQueryParameter("en");
        String dataPar = uri.getQueryParameter("d");
        Bundle bundle = new Bundle();
        Map<String, Object> parmasMap = new HashMap<>();
        // Uses the same en and d rules as the name parser. The result holds the raw values of
        // p.params. For example, {"compositionId":125,"status":1} becomes a map with those two
        // entries, and nested objects stay as JSONObject. A missing params object gives an empty
        // map.
        if (TextUtils.isEmpty(en) || "0".equals(en)) {
            if (!TextUtils.isEmpty(dataPar)) {
                JSONObject pJsonObject = new JSONObject(dataPar).optJSONObject("p");
                JSONObject paramsObzect = pJsonObject.optJSONObject("params");
                Iterator<String> bundlesKeys = null;
                if (null != paramsObzect) {
                    bundlesKeys = paramsObzect.keys();
                }
                if (null != bundlesKeys) {
                    while (bundlesKeys.hasNext()) {
                        String keyi = bundlesKeys.next();
                        Object objSub = paramsObzect.opt(keyi);
                        parmasMap.put(keyi, objSub);
                    }
                }
            }
        }
        return parmasMap;
    }

    public void release() {
        unregistProcessStatus();
    }
}
