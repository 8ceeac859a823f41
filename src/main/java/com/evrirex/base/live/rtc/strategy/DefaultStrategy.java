/*
 * Default strategy: it keeps BaseStrategy's audience role and reads plugin config, keyed by the
 * data string, to set the audio bitrate and the content-inspection options. The constructor
 * applies the audio settings first and the screenshot settings second; the screenshot step also
 * builds a JSON argument string from plan and course info. Inspection settings are set only when
 * enableClientScreenshot or enableImageAICheck equals "1"; otherwise they keep BaseStrategy's
 * null.
 */
package com.evrirex.base.live.rtc.strategy;

import android.text.TextUtils;

import com.eaydu.omni.RTCEngine;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;

import org.json.JSONObject;

/**
 * 直播互动，默认策略。
 */
public class DefaultStrategy extends BaseStrategy {
    /**
     * The no-arg form reads no config, so every BaseStrategy default stays and both inspection
     * settings remain null.
     */
    public DefaultStrategy() {
    }

    /**
     * data is the config lookup key for both steps. The plan and course objects are dereferenced
     * only inside the try, so a null there is caught and leaves the JSON partial.
     */
    public DefaultStrategy(String data, PlanInfoProxy mPlanInfoEntity, CourseInfoProxy mCourseInfo) {
        setAudioMode(data);
        setScreenShotConfig(data, mPlanInfoEntity,mCourseInfo);
    }

    private void setAudioMode(String stiuId) {
        AudioConfiguration audioConfiguration = new AudioConfiguration(
                16000,
                RTCEngine.RTCAudioMode.Mode_Music);
        String enableCastScreen = LivePluginConfigUtil.getStringValue(stiuId, "enableCastScreen");
        if (!TextUtils.isEmpty(enableCastScreen)) {
            if ("1".equals(enableCastScreen)) {
                audioConfiguration.setAudioMode(RTCEngine.RTCAudioMode.Mode_Music);
            }
        }
        // A non-empty value goes through tryParseInt with 16000 as its fallback; for example
        // "24000" sets a bitrate of 24000.
        String studentAudioBitrate = LivePluginConfigUtil.getStringValue(stiuId, "studentAudioBitrate");
        if (!TextUtils.isEmpty(studentAudioBitrate)) {
            audioConfiguration.setAudioBitrate(
                    XesConvertUtils.tryParseInt(studentAudioBitrate, 16000)
            );
        }

        setAudioConfiguration(audioConfiguration);
    }

    private void setScreenShotConfig(String liveId, PlanInfoProxy mPlanInfoEntity, CourseInfoProxy mCourseInfo) {
        String enableImageAICheck = LivePluginConfigUtil.getStringValue(liveId, "enableImageAICheck");
        String enableClientScreenshot = LivePluginConfigUtil.getStringValue(liveId, "enableClientScreenshot");
        String screenshotInterval = LivePluginConfigUtil.getStringValue(liveId, "screenshotInterval");
        String screenshotRate = LivePluginConfigUtil.getStringValue(liveId, "screenshotRate");
        // The literal 10 applies only when the key is empty or missing; a present value is parsed
        // with 0 as its fallback, so it never falls back to 10.
        int interval = 10;
        if (!TextUtils.isEmpty(screenshotInterval)) {
            interval = XesConvertUtils.tryParseInt(screenshotInterval, 0);
        }
        // Same rule as interval: rate is 1 only for an empty or missing key, and a present value
        // is parsed with fallback 0.
        int rate = 1;
        if (!TextUtils.isEmpty(screenshotRate)) {
            rate = XesConvertUtils.tryParseInt(screenshotRate, 0);
        }
        // "1".equals(...) is also false for null config values; either flag at "1" enables
        // inspection with the parsed interval.
        if ("1".equals(enableClientScreenshot) || "1".equals(enableImageAICheck)) {
            setContentInspectConfiguration(new ContentInspectConfiguration(true, interval));
        }

        // One JSON argument string is shared by whichever mode array is built below. If a getter
        // throws, the trace is printed and the object keeps the keys already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bizId", mPlanInfoEntity.getBizId());
            // planId is sent as an int parsed from the plan's string id, with 0 as the fallback.
            jsonObject.put("planId", XesConvertUtils.tryParseInt(mPlanInfoEntity.getId(), 0));
            jsonObject.put("classId", mCourseInfo.getClassId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mode 1: 截图检测, mode 2: 图像AI检测
        if ("1".equals(enableClientScreenshot) && "1".equals(enableImageAICheck)) {
            // Both flags at "1": two entries, mode 1 then mode 2, with the same rate; for example
            // screenshotRate "3" gives rate 3 to both.
            RTCEngine.InspectMode[] modes = new RTCEngine.InspectMode[2];
            modes[0] = new RTCEngine.InspectMode();
            modes[0].mode = 1;
            modes[0].rate = rate;

            modes[1] = new RTCEngine.InspectMode();
            modes[1].mode = 2;
            modes[1].rate = rate;

            setContentInspectExtraConfiguration(new ContentInspectExtraConfiguration(jsonObject.toString(), modes));
        } else if ("1".equals(enableClientScreenshot)) {
            // Screenshot flag only: a single mode 1 entry.
            RTCEngine.InspectMode[] modes = new RTCEngine.InspectMode[1];
            modes[0] = new RTCEngine.InspectMode();
            modes[0].mode = 1;
            modes[0].rate = rate;
            setContentInspectExtraConfiguration(new ContentInspectExtraConfiguration(jsonObject.toString(), modes));
        } else if ("1".equals(enableImageAICheck)) {
            // AI-check flag only: a single mode 2 entry. With neither flag set, no extra
            // configuration is stored.
            RTCEngine.InspectMode[] modes = new RTCEngine.InspectMode[1];
            modes[0] = new RTCEngine.InspectMode();
            modes[0].mode = 2;
            modes[0].rate = rate;
            setContentInspectExtraConfiguration(new ContentInspectExtraConfiguration(jsonObject.toString(), modes));
        }

    }
}
