/*
 * Runs BLE Wi-Fi provisioning of a device and then polls the server until the device shows up as
 * bound. startConfigure checks Bluetooth, then runs the blocking GATT steps on a private
 * HandlerThread: connect, service and characteristic discovery, MTU request, security negotiation,
 * and sending BlufiConfigureParams. If sending succeeds, a message on the main-looper handler
 * starts getBindResult. That method calls DeviceManager.getDeviceBindInfo once a second until the
 * server returns result 0 or 60 s pass. Every outcome goes to BlufiListener. mIsExit, set by
 * stopConfigure, is shared by both threads and lets each stage abandon work without calling back.
 */
package com.lanvara.jssdk.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanvara.appcommon.util.GsonUtils;
import com.lanvara.bean.Result;
import com.lanvara.bean.data.DeviceBindInfo;
import com.lanvara.common.ResultListener;
import com.esp.iot.blufi.communiation.BlufiCommunicator;
import com.esp.iot.blufi.communiation.BlufiConfigureParams;
import com.esp.iot.blufi.communiation.response.BlufiSecurityResult;
import com.espressif.libs.ble.EspBleHelper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 此类负责用户设备配网的逻辑控制
 */
public class BlufiHelper {
    private static final String TAG = BlufiHelper.class.getSimpleName();
    /**
     * Connection and GATT helper; it is closed after each configure attempt, on both success and
     * exception.
     */
    private EspBleHelper bleHelper;
    /**
     * Handler on the private HandlerThread, so the blocking BLE calls never run on the main
     * thread.
     */
    private final Handler threadHandler;
    /**
     * Every message it handles starts one bind-result query, whatever its what value, so clearing
     * its messages cancels polling.
     */
    private final Handler mainHandler;
    private static final int WHAT_GET_BIND_RESULT = 1;
    private Context context;
    /**
     * Own DeviceManager used only for bind-info queries. It reads StpSDK's Context, so StpSDK.init
     * must have run first.
     */
    private DeviceManager mDeviceManager;

    private static BlufiHelper instance = null;

    /**
     * Error codes passed to onSendWifiFailure. ERR_HAS_BINDED is sent when a result-0 reply parses
     * to bind info whose isIsBinded is false.
     */
    public static int ERR_HAS_BINDED = 100; //扫码绑定失败
    public static int ERR_BLUETOOTH_NOT_OPEN = 101; //手机蓝牙未打开
    public static int ERR_EXCEPTION = 102; //抛出异常错误
    public static int ERR_CONNECT_FAIL = 103; //连接设备失败
    public static int ERR_CONNECT_TIMEOUT = 104; //配置网络超时


    /**
     * Every call builds a new helper with its own HandlerThread and replaces the stored instance.
     * Callers that keep the returned object control it; the static field is only cleared by
     * release.
     */
    synchronized public static BlufiHelper getInstance(Context context){
        instance = new BlufiHelper(context);
        return instance;
    }

    /**
     * Starts the background thread at once. It runs until stopConfigure quits its looper, after
     * which this instance cannot run another configure.
     */
    private BlufiHelper(Context context){
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mDeviceManager = new DeviceManager();

        threadHandler = new Handler(handlerThread.getLooper());
        bleHelper = new EspBleHelper(context);
        mainHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                Log.d(TAG,"[handleMessage] msg="+msg);
                super.handleMessage(msg);
                getBindResult();
            }
        };
    }


    private BluetoothDevice device;
    private BlufiConfigureParams params;
    private BlufiListener mBlufiListener;
    /**
     * Start of the 60 s polling window. getWifiBindResult resets it, and so does the background
     * task just before it schedules the first poll.
     */
    private long startTimestamp;
    /**
     * Set by stopConfigure and reset by startConfigure and getWifiBindResult. Checked between BLE
     * steps and in the poll callbacks, so a stop stays silent instead of failing.
     */
    private boolean mIsExit;
    /**
     * The 60 000 ms window counts from startTimestamp. It is checked when a bind query returns a
     * non-zero result or fails.
     */
    private static final int CONNECT_WIFI_OUT_TIME = 60 * 1000;

    public interface BlufiListener {

        /**
         * 设备连接 WIFI 成功
         */
        void onSendWifiSuccessful();

        /**
         * 连接 WIFI 失败
         *
         * @param errCode
         * @param errMsg
         */
        void onSendWifiFailure(int errCode, String errMsg);

    }

    /**
     * Returns whether the default Bluetooth adapter is enabled.
     */
    private boolean checkBleIsOpen() {
        boolean flag = false;
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            flag = true;
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 获取蓝牙配网结果
     * @param timeout
     */
    public void getWifiBindResult(int timeout){
        startTimestamp = System.currentTimeMillis();
        mIsExit = false;
        if(timeout<0){
            timeout = 5*1000;
        }
        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, timeout);

    }

    /**
     * One poll. A result of 0 ends polling with a listener callback. Any other result re-polls
     * after 1 s until the window passes. onError re-polls the same way.
     */
    private void getBindResult(){
        mDeviceManager.getDeviceBindInfo(new ResultListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.d(TAG,"[getBindResull-fail]");
                // Drops any other queued poll so only one query chain runs at a time.
                mainHandler.removeMessages(WHAT_GET_BIND_RESULT);
                if(mIsExit){
                    return;
                }
                // Example: start at t and failure reply at t+61 s gives ERR_CONNECT_TIMEOUT; a
                // failure at t+30 s queries again 1 s later.
                if((System.currentTimeMillis()-startTimestamp)>CONNECT_WIFI_OUT_TIME){
                    if(mBlufiListener!=null) {
                        mBlufiListener.onSendWifiFailure(ERR_CONNECT_TIMEOUT,"配置网络超时");
                    }
                }else {
                    mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, 1000);
                }
            }

            @Override
            public void onSuccess(Result response) {
                Log.d(TAG,"[getBindResult-succ] data="+response.getData());
                // As in onError, any queued poll is removed before deciding whether to schedule
                // the next.
                mainHandler.removeMessages(WHAT_GET_BIND_RESULT);
                if(response.getResult()==0){
                    // A parse failure returns null and is treated as success below, like bind info
                    // whose isIsBinded is true.
                    DeviceBindInfo deviceBindInfo = parseDeviceBindInfo(response.getData());
                    if(deviceBindInfo!=null) {
                        Log.d(TAG, "[getBindResult] isIsBinded=" + deviceBindInfo.isIsBinded());
                    }
                    if(deviceBindInfo!=null&&!deviceBindInfo.isIsBinded()){
                        if(mBlufiListener!=null){
                            // Uses the bind info's bindtel value as the error message.
                            mBlufiListener.onSendWifiFailure(ERR_HAS_BINDED, deviceBindInfo.getBindtel());
                        }
                    }else {
                        if(mBlufiListener!=null) {
                            mBlufiListener.onSendWifiSuccessful();
                        }
                    }
                }else {
                    // A non-zero result past the window fails only if not stopped; within the
                    // window it re-polls unless stopped.
                    if((System.currentTimeMillis()-startTimestamp)>CONNECT_WIFI_OUT_TIME&&!mIsExit){
                        if(mBlufiListener!=null) {
                            mBlufiListener.onSendWifiFailure(ERR_CONNECT_TIMEOUT,"配置网络超时");
                        }
                    }else if(!mIsExit){
                        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT, 1000);
                    }
                }
            }
        });
    }

    /**
     * Any exception during parsing is turned into a null return instead of reaching the poll
     * callback.
     */
    private DeviceBindInfo parseDeviceBindInfo(String data) {
        try {
            DeviceBindInfo bindInfo = GsonUtils.getGson().fromJson(data, DeviceBindInfo.class);
            return bindInfo;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * A null argument is ignored, so an existing listener cannot be cleared this way.
     */
    public void setBlufiListener(BlufiListener blufiListener) {
        if (blufiListener == null) {
            return;
        }
        this.mBlufiListener = blufiListener;
    }

    /**
     * If Bluetooth is off, the failure is reported synchronously on the caller's thread. All other
     * outcomes are posted to the main thread. The BLE work is queued on the background thread, so
     * this call returns at once.
     */
    public void startConfigure(final BluetoothDevice device, final BlufiConfigureParams params) {
        this.device = device;
        this.params = params;
        mIsExit = false;
        if (!checkBleIsOpen()) {
            if (null != mBlufiListener) {
                mBlufiListener.onSendWifiFailure(ERR_BLUETOOTH_NOT_OPEN, "手机蓝牙未打开");
            }
            return;
        }
        threadHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocks through connect, negotiation and sending. The helper is closed right
                    // after, whatever the result.
                    final ConfigureResult result = startConfigure();
                    bleHelper.close();
                    Log.d(TAG,"close");
                    if (result != null) {
                        Log.d(TAG,"[startConfigure] result.msg="+result.msg+" success="+result.success);
                    }
                    // A stop during configure ends the task here, with no callback and no polling.
                    if(mIsExit){
                        return;
                    }
                    // Restarts the 60 s window from the moment sending finished; the first bind
                    // query follows 1 s later.
                    startTimestamp = System.currentTimeMillis();
                    if (result.success) {
                        Log.d(TAG, "send info success");
                        mainHandler.sendEmptyMessageDelayed(WHAT_GET_BIND_RESULT,1000);
                    } else {
                        Log.d(TAG, "send info failure: " + result.msg);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mBlufiListener) {
                                    mBlufiListener.onSendWifiFailure(ERR_CONNECT_FAIL, "连接设备失败");
                                }
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    bleHelper.close();
                    // release() clears the main handler before the failure below is posted, so
                    // that post survives, while the background looper is quit for good.
                    release();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mBlufiListener) {
                                mBlufiListener.onSendWifiFailure(ERR_EXCEPTION, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Queued background work is dropped and its looper quit, and pending polls are cancelled. A
     * configure task already running continues until its next mIsExit check, which then returns
     * quietly.
     */
    public void stopConfigure() {
        mIsExit = true;
        threadHandler.removeCallbacksAndMessages(null);
        threadHandler.getLooper().quit();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops this instance and clears the stored static instance.
     */
    public void release(){
        stopConfigure();
        instance = null;

    }

    /**
     * Defaults are a null msg and success false; the early returns on mIsExit hand back this
     * default, which the caller ignores because mIsExit is set.
     */
    static class ConfigureResult {
        public String msg;
        public boolean success;
    }

    /**
     * Each step that fails returns a failure with a message naming the step. The mIsExit checks
     * between steps let stopConfigure cut the sequence short.
     */
    private ConfigureResult startConfigure() throws InterruptedException {
        Log.d(TAG, "xxj task start");
        ConfigureResult result = new ConfigureResult();
        if (!bleHelper.connectGatt(device)) {
            result.msg = "connect failed";
            result.success = false;
            return result;
        }
        Log.d(TAG, "xxj task connect suc");
        if (mIsExit) {
            return result;
        }
        BluetoothGattService gattService = bleHelper.discoverService(BlufiConstants.UUID_WIFI_SERVICE);

        if (gattService == null) {
            result.msg = "discover gatt service failed";
            result.success = false;
            // Only a missing service gets the extra diagnostic dump of the GATT state.
            logEspBleHelper(bleHelper);
            return result;
        }
        Log.d(TAG, "xxj task service suc");
        if (mIsExit) {
            return result;
        }
        BluetoothGattCharacteristic writeCharact = gattService.getCharacteristic(BlufiConstants.UUID_WRITE_CHARACTERISTIC);
        if (writeCharact == null) {
            result.msg = "discover write characteristic failed";
            result.success = false;
            return result;
        }
        if (mIsExit) {
            return result;
        }
        BluetoothGattCharacteristic notifyCharact = gattService.getCharacteristic(BlufiConstants.UUID_NOTIFICATION_CHARACTERISTIC);
        if (notifyCharact == null) {
            result.msg = "discover notification characteristic failed";
            result.success = false;
            return result;
        }
        if (mIsExit) {
            return result;
        }
        // requestMtu is only called on API 21 and above; the 200 ms sleep also runs on older
        // versions and can throw InterruptedException to the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bleHelper.requestMtu(128);
        }
        Log.d(TAG, "xxj task mtu suc");
        Thread.sleep(200);
        if (mIsExit) {
            return result;
        }
        BlufiCommunicator communicator = new BlufiCommunicator(bleHelper, writeCharact, notifyCharact);
        communicator.setPostPackageLengthLimit(112);
        if (mIsExit) {
            return result;
        }
        BlufiSecurityResult secResult = communicator.negotiateSecurity();
        Log.d(TAG, "xxj task neg suc");

        // Only the four listed failure values return early; any other negotiation result continues
        // to the configure step.
        switch (secResult) {
            case POST_PGK_FAILED:
                result.msg = "negotiate post pgk failed";
                result.success = false;
                return result;
            case RECV_PV_FAILED:
                result.msg = "negotiate recv device pv failed";
                result.success = false;
                return result;
            case POST_SET_MODE_FAILED:
                result.msg = "negotiate post set mode failed";
                result.success = false;
                return result;
            case CHECK_FAILED:
                result.msg = "negotiate check failed";
                result.success = false;
                return result;
        }
        if (mIsExit) {
            return result;
        }

        Log.d(TAG, "xxj task config suc");
        int resultCode = communicator.configure(params).getResultCode();
        // Codes -3 and -2 fail. Code 0 succeeds, and so does -1, the timeout waiting for Wi-Fi
        // state, which leaves the server poll to decide. Any other code returns the default
        // failure with a null msg.
        switch (resultCode) {
            case -3:
                result.msg = "post wifi info failed";
                result.success = false;
                return result;
            case -2:
                result.msg = "receive wifi sstate parse data error";
                result.success = false;
                return result;
            case -1:
                result.msg = "receive wifi state timeout";
                result.success = true;
                return result;
            case 0:
                result.msg = "completed";
                result.success = true;
                return result;
            default:
                return result;
        }
    }

    /**
     * Reads the helper's private mGatt field by reflection to log the device and its service
     * UUIDs. Any exception, including a null mGatt, is only printed.
     */
    private void logEspBleHelper(EspBleHelper bleHelper) {
        Log.e(TAG, "bleHelper.getConnectState " + bleHelper.getConnectState());
        Class<? extends EspBleHelper> aClass = bleHelper.getClass();

        try {
            Field field = aClass.getDeclaredField("mGatt");
            field.setAccessible(true);
            BluetoothGatt mGatt = (BluetoothGatt) field.get(bleHelper);
            BluetoothDevice bluetoothDevice = mGatt.getDevice();
            if (null != bluetoothDevice) {
                Log.e(TAG, "BluetoothDevice info: " + bluetoothDevice.getAddress() + " _ " + bluetoothDevice.getName() + " _ " + bluetoothDevice.getUuids());
            } else {
                Log.e(TAG, "BluetoothDevice is null");
            }

            List<BluetoothGattService> gattServices = mGatt.getServices();
            if (null != gattServices && !gattServices.isEmpty()) {
                for (BluetoothGattService bluetoothGattService : gattServices) {
                    Log.e(TAG, "BluetoothGattService " + bluetoothGattService.getUuid());
                    if (BlufiConstants.UUID_WIFI_SERVICE.equals(bluetoothGattService.getUuid())) {
                        Log.e(TAG, "Found UUID_WIFI_SERVICE");
                    }
                }
            } else {
                Log.e(TAG, "result isEmpty ");
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
