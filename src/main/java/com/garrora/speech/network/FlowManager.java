/*
 * Sends usage monitoring records over HTTP and checks the app's authorisation, keeping timing
 * state in TalConstants. reportSession stamps a start time and sends a type "1" record;
 * reportStart stamps an end time, sends an hci 1 record with the duration from TalConstants, then
 * stamps a new start; reportEnd stamps an end time and sends an hci 0 record. The record type is
 * "11" when the stored language type is 0 and "12" for any other value.
 */
package com.garrora.speech.network;

import android.util.Log;

import com.google.gson.Gson;
import com.garrora.speech.Interface.TalHttpCallbackListener;
import com.garrora.speech.Interface.TalVerifyCallback;
import com.garrora.speech.entity.flow.MonitorInfo;
import com.garrora.speech.speechrecognizer.TalConstants;
import com.garrora.speech.util.IdUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FlowManager {
    /**
     * http 提交
     */
    public static void reportEnd() {
        TalConstants.setEndTime();
        MonitorInfo info = new MonitorInfo();
        info.type = TalConstants.getParamLanguageType() == 0 ? "11" : "12";
        info.hci = 0;
        // The duration from TalConstants is narrowed to int by the cast before serialising.
        info.duration = (int) TalConstants.getDuration();
        // A fresh id is generated for every end report and passed as the fifth argument, the
        // position reportStart uses for hostAppInfo; the first two arguments are empty strings and
        // no listener is given.
        String sessionId = IdUtil.generateId();
        TalHttpClient.reportData(
                "", "", new Gson().toJson(info), "0", sessionId, null);
    }
    public static void checkPowerStatus(String sessionId) {

        TalHttpClient.checkAppAuth(sessionId, new TalVerifyCallback() {
            @Override
            public void onError(Exception e) {
                Log.d("TalFlowManage", "verify e1:" + e);
            }

            @Override
            public void onResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Only code 2000000 changes state; other codes, callback errors and JSON
                    // failures (including a missing resultBean or flag, which make the get calls
                    // throw) are just logged and leave the power status as it was.
                    if (code == 2000000) {
                        jsonObject = jsonObject.getJSONObject("resultBean");
                        boolean flag = jsonObject.getBoolean("flag");
                        Log.d("TalFlowManage", "verify:" + flag);
                        // The stored status is the inverse of the server flag: flag true stores
                        // false.
                        TalConstants.setPowerStatus(!flag);
                    }
                } catch (JSONException e) {
                    Log.d("TalFlowManage", "verify e:" + e);
                }
            }
        });
    }
    public static void reportStart(String sessionId,
                                   String chainCode,
                                   String hostAppInfo,
                                   final TalHttpCallbackListener listener) {
        // Closes the interval opened by the previous setStartTime, from reportSession or an
        // earlier reportStart, before its duration is read; a new interval is opened once
        // reportData returns.
        TalConstants.setEndTime();
        MonitorInfo info = new MonitorInfo();
        info.type = TalConstants.getParamLanguageType() == 0 ? "11" : "12";
        info.hci = 1;
        info.duration = (int) TalConstants.getDuration();
        TalHttpClient.reportData(
                sessionId, chainCode, new Gson().toJson(info), "1", hostAppInfo, listener);
        TalConstants.setStartTime();
    }
    public static void reportSession() {
        // Only type is set, so hci and duration serialise as their int default 0; the start time
        // stamped here is what the next report's duration counts from.
        MonitorInfo info = new MonitorInfo();
        info.type = "1";
        TalConstants.setStartTime();
        String sessionId = IdUtil.generateId();
        TalHttpClient.reportMonitor(
                new Gson().toJson(info), sessionId, null);
    }
}
