/*
 * Fills gesture-SDK parameters from stored app credentials, the caller's model file paths and the
 * business line, then starts initialization of the AlgoGesture singleton; completion is reported
 * through the supplied callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.content.Context;
import android.util.Log;

import com.garrora.ai.algo.gesture.AlgoGesture;
import com.garrora.ai.algo.gesture.entity.TalEduType;
import com.garrora.ai.algo.gesture.entity.TalGestureParams;
import com.garrora.ai.algo.gesture.interfaces.TalGestureInitCallback;
import com.evrirex.lib.framework.config.APPInfoConfig;
import com.evrirex.lib.framework.config.AlgoGestureInfo;
import com.evrirex.lib.framework.config.SDKInfo;

public class GestureUtil {

    public static void init(Context context, String detModelPath, String clsModelPath, TalGestureInitCallback callback) {
        Log.d("GestureUtil", "detModelPath:" + detModelPath);
        Log.d("GestureUtil", "clsModelPath:" + clsModelPath);

        TalGestureParams params = new TalGestureParams();
        String appKey = AlgoGestureInfo.getAppKey();
        String appSecret = AlgoGestureInfo.getSecretKey();
        // Four credentials come from AlgoGestureInfo: the app key and secret plus an access key
        // and secret.
        params.appKey = appKey;
        params.appSecret = appSecret;
        params.accessKey = AlgoGestureInfo.getAccessKey();
        params.accessSecret = AlgoGestureInfo.getAccessSecret();
        //模型文件 sdcard 路径
        params.detModelPath = detModelPath;
        params.clsModelPath = clsModelPath;
        //模型加载线程数
        params.threadNum = 1;
        //所属教育类型
        if (APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId)) {
            params.eduType = TalEduType.SUBJECT;
        } else {
            params.eduType = TalEduType.QUALITY;
        }
        AlgoGesture.getInstance().init(context, params, callback);
    }


}
