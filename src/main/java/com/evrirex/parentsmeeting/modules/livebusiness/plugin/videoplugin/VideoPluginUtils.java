/*
 * Reads the video volume from a plugin config string. A volume other than the default 1 is used
 * only when "open" is "1" and the "volume" value is JSON with an "android" object holding a
 * number.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin;

import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类功能：视频插件工具类
 *
 */
public class VideoPluginUtils {

    /**
     * 返回音量大小
     * @param configStr
     * @return
     */
    public static float getVideoVolume(String configStr) {
        float volume = 1;
        if(configStr != null){
            String open = LivePluginConfigUtil.getStringValue(configStr, "open");
            if(open != null && open.equals("1")){
                String volumeStr = LivePluginConfigUtil.getStringValue(configStr, "volume");
                if(volumeStr != null){
                    try {
                        JSONObject volumeObj = new JSONObject(volumeStr);
                        JSONObject andoidObj = volumeObj.optJSONObject("android");
                        if(andoidObj != null){
                            float v = (float) andoidObj.optDouble("volume", 1);
                            // Only values in (0, 1] are accepted: 0.5 becomes the volume, while 0,
                            // a negative number, 1.5 or malformed JSON all leave the result at 1.
                            if(v <= 1 && v > 0){
                                volume = v;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
        return  volume;
    }

}
