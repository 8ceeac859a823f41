/*
 * Turns one gesture tracking result into a reported record plus an uploaded data file. The
 * constructor snapshots network availability, initializes the SDK and prepares an image encoder.
 * run hands the result to uploadResult, which writes the frame to a file, posts the record through
 * FlowClient.sendFlowData and, on the service's success code, calls FlowClient.uploadFile. The
 * file path is passed between these steps in res.
 */
package com.garrora.ai.algo.gesture.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.garrora.ai.algo.gesture.entity.TalGestureDataBean;
import com.garrora.ai.algo.gesture.entity.TalGestureDetBean;
import com.garrora.ai.algo.gesture.interfaces.TalHttpCallbackListener;
import com.garrora.ai.algo.gesture.util.DataEncoder;
import com.garrora.ai.algo.gesture.util.ImageEncoder;
import com.garrora.ai.algo.gesture.util.NetworkUtil;
import com.garrora.ai.algo.gesture.util.SdkInitializer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 图片处理，数据处理，以及上传
 * */
public class FlowUploadTask implements Runnable {

    private static final String TAG = FlowUploadTask.class.getSimpleName();

    private final TalGestureDataBean dataBean; //手势追踪的数据
    private final boolean networkAvailable; //网络

    private final ImageEncoder encoder;

    private String res = "";

    private final boolean isSpecialFormat;  //判断是否是指定的格式

    public FlowUploadTask(Context context, TalGestureDataBean dataBean) {
        //手势数据
        this.dataBean = dataBean;
        //网络
        this.networkAvailable = NetworkUtil.isNetworkAvailable(context);
        //初始化
        SdkInitializer.init(context);
        //图片编码器
        encoder = new ImageEncoder(context);
        // Only a non-null bean whose pixelFormat equals 5 takes the encoder path; every other
        // frame is stored as Base64 of its raw bytes.
        isSpecialFormat = this.dataBean != null && this.dataBean.gestureDetBean.pixelFormat == 5;
    }

    /*上传手势数据信息*/
    private void uploadResult(TalGestureDetBean imageInfoBean, int[] faceList) {

        final Map<String, String> bodyMap = new HashMap<>(2);

        JSONObject dataObj = new JSONObject();
        try {
            // The array is stored as its Arrays.toString text: {3, 7} becomes "[3, 7]".
            dataObj.put("result_json", Arrays.toString(faceList));
        } catch (JSONException e) {
            Log.d(TAG, "getRequestMap e:" + e);
        }

        bodyMap.put("sourceRemark", new Gson().toJson(imageInfoBean));
        bodyMap.put("data", dataObj.toString());//手势数据对象信息

        if (encoder != null && isSpecialFormat) {
            byte[] srcByte = encoder.encode(dataBean.data, imageInfoBean.width, imageInfoBean.height);
            String filePath = DataEncoder.encodeToFile(srcByte);
            res = filePath;
        } else {
            String filePath = DataEncoder.encodeToFile(Base64.encode(dataBean.data, Base64.DEFAULT));
            res = filePath;
        }

        // 释放编码器资源
        if (encoder != null) {
            // Released after its single use, so each task encodes at most one frame.
            encoder.release();
        }

        FlowClient.sendFlowData(bodyMap, new TalHttpCallbackListener() {
            @Override
            public void onFinish(int code) {
                if (isSuccessCode(code)) {
                    FlowClient.uploadFile(res);
                }
            }

            @Override
            public void onError(Exception e) {
                Log.i(TAG, "requestFlowData e:" + e);
            }
        });
    }

    //判断code ，是否正确，并且有网络
    private boolean isSuccessCode(int code) {
        // All four must hold: service code 2000000, network available when the task was built, a
        // non-empty file path, and uploads enabled in SdkInitializer.
        boolean result = code == 2000000 && networkAvailable && !TextUtils.isEmpty(res) && SdkInitializer.isUploadEnabled();

        return result;
    }

    @Override
    public void run() {

        if (dataBean != null) {

            uploadResult(dataBean.gestureDetBean, dataBean.result);
        }
    }
}
