/*
 * App-facing device API. Most methods check their arguments and forward to
 * com.lanvara.sdk.device.DeviceManager. They convert each ResultSupport reply with
 * Result.ResultSupport2Result and pass errors through unchanged. Provisioning is handed to a new
 * BlufiHelper whose listener callbacks are turned into ResultListener calls. The Context comes
 * from StpSDK, so StpSDK.init must run before construction.
 */
package com.lanvara.jssdk.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanvara.basic.bean.ResultSupport;
import com.lanvara.bean.Result;
import com.lanvara.common.ResultListener;
import com.lanvara.jssdk.StpSDK;
import com.esp.iot.blufi.communiation.BlufiConfigureParams;

public class DeviceManager {

    private static final String TAG = DeviceManager.class.getSimpleName();
    /**
     * Lower-level manager built with StpSDK's Context; if StpSDK was not initialised first, that
     * Context is null.
     */
    private com.lanvara.sdk.device.DeviceManager sdkDeviceManager;
    /**
     * Set by startConfigure and used by stopConfigure, so it holds the helper from the most recent
     * configure call.
     */
    private BlufiHelper blufiHelper;

    public DeviceManager() {
        Context context = StpSDK.getInstance().getContext();
        sdkDeviceManager = new com.lanvara.sdk.device.DeviceManager(context);
    }

    /**
     * Volume must lie between 0 and 100 inclusive and the listener must be non-null. For example,
     * 101 returns false and sends nothing.
     */
    public boolean changeDeviceVolume(int volume, final ResultListener listener) {
        if(volume<0||volume>100||listener==null)
            return false;
        sdkDeviceManager.changeDeviceVolume(volume, new com.lanvara.basic.net.ResultListener(){

            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * @param bluetoothDevice  蓝牙设备
     * @param blufiParameter   wifi信息包含设备和密码
     * @param resultListener 返回结果
     * @return true-调用成功，false-调用失败
     */
    public boolean startConfigure(final Context context, final BluetoothDevice bluetoothDevice, BlufiConfigureParams blufiParameter,
                                  final ResultListener resultListener) {
        // Only the listener and context are checked; the device and parameters are passed on as
        // they are.
        if(resultListener==null||context==null)
            return false;
        // A new helper with its own background thread is created on each call, so a stopped helper
        // is never reused.
        blufiHelper = BlufiHelper.getInstance(context);
        blufiHelper.setBlufiListener(new BlufiHelper.BlufiListener() {
            @Override
            public void onSendWifiSuccessful() {
                Log.d(TAG,"[onSendWifiSuccessful]");
                // The success Result carries only result code 0 and no data from the bind-info
                // reply.
                Result result = new Result();
                result.setResult(0);
                resultListener.onSuccess(result);
            }

            @Override
            public void onSendWifiFailure(int errCode, String errMsg) {
                Log.d(TAG, "[onSendWifiFailure] errCode=" + errCode + " errMsg=" + errMsg);
                resultListener.onError(errCode,errMsg);
            }
        });
        // Returns true even when Bluetooth is off; that failure has already reached
        // resultListener.onError synchronously by then.
        blufiHelper.startConfigure(bluetoothDevice,blufiParameter);
        return true;
    }

    /**
     * Valid only after startConfigure has set blufiHelper; it stops that helper's BLE work and
     * bind polling without any callback.
     */
    public void stopConfigure(){
        blufiHelper.stopConfigure();
    }

    /**
     * isStart is passed to the lower-level call unchanged, and the reply is converted like the
     * other calls.
     */
    public boolean getDeviceList(boolean isStart, final ResultListener listener) {
        if(listener==null)
            return false;
        sdkDeviceManager.getDeviceList(isStart, new com.lanvara.basic.net.ResultListener(){
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * No device is named here; the lower-level deleteDevice call takes only the listener.
     */
    public boolean unbindDevice(final ResultListener listener) {
        if(listener==null)
            return false;
        sdkDeviceManager.deleteDevice(new com.lanvara.basic.net.ResultListener(){
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode,errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * Rejects an empty deviceId; otherwise it is passed to updateDeviceName as given.
     */
    public boolean modifyDeviceName(String deviceId,final ResultListener listener) {
        if(TextUtils.isEmpty(deviceId)||listener==null)
            return false;
        sdkDeviceManager.updateDeviceName(deviceId, new com.lanvara.basic.net.ResultListener(){
            @Override
            public void onError(int errCode, String errMsg){
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    public boolean getHardwareInfo(final ResultListener listener) {
        if (listener == null) return false;
        sdkDeviceManager.getDeviceHardwareInfo(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });

        return true;
    }


    public boolean getDeviceDetail(final ResultListener listener) {
        if (listener == null)
            return false;
        sdkDeviceManager.getDeviceDetail(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }

    /**
     * Also used by BlufiHelper's polling, which reads the result code and parses the data as
     * DeviceBindInfo.
     */
    public boolean getDeviceBindInfo(final ResultListener listener) {
        if (listener == null)
            return false;
        sdkDeviceManager.getDeviceBindInfo(new com.lanvara.basic.net.ResultListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onSuccess(ResultSupport response) {
                Result result = Result.ResultSupport2Result(response);
                listener.onSuccess(result);
            }
        });
        return true;
    }
}
