/*
 * Wraps a native hand-gesture engine as a process-wide singleton. init checks the key and secret,
 * checks the model paths, applies the auth config, starts engine loading on a background thread
 * and sends a usage count. predict runs inference on one frame under the instance lock once
 * loading has marked the engine ready. It fills one shared result object, and when the request
 * executor allows it, it queues an upload task built from the frame and the raw output. release
 * clears the ready flag, so later predict calls return UNKNOWN.
 */
package com.garrora.ai.algo.gesture;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.ai.algo.gesture.util.DataEncoder;
import com.garrora.ai.algo.gesture.util.SdkInitializer;
import com.garrora.ai.algo.gesture.config.TalAuthConfig;
import com.garrora.ai.algo.gesture.config.TalResultCode;
import com.garrora.ai.algo.gesture.entity.TalGestureDataBean;
import com.garrora.ai.algo.gesture.entity.TalGestureDetBean;
import com.garrora.ai.algo.gesture.entity.TalGestureParams;
import com.garrora.ai.algo.gesture.entity.TalGestureResult;
import com.garrora.ai.algo.gesture.entity.TalGestureType;
import com.garrora.ai.algo.gesture.entity.TalPixelFormat;
import com.garrora.ai.algo.gesture.entity.TalRotate;
import com.garrora.ai.algo.gesture.interfaces.TalGestureInitCallback;
import com.garrora.ai.algo.gesture.interfaces.TalHttpCallbackListener;
import com.garrora.ai.algo.gesture.network.FlowClient;
import com.garrora.ai.algo.gesture.network.FlowUploadTask;
import com.garrora.ai.algo.gesture.network.RequestExecutor;
import com.garrora.ailab.authupload.jni.TalAuthJni;
import com.garrora.clshandgesture.ClsHandGestureEngine;

public class AlgoGesture {

    private static final String TAG = "AlgoGesture";

    /**
     * Holder idiom: the JVM initialises this class, and so builds the single instance, only on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static AlgoGesture instance = new AlgoGesture();
    }

    private AlgoGesture(){
        // Created once and returned by every predict call, so a caller holding it sees its fields
        // change on the next call.
        result = new TalGestureResult();
    }

    private ClsHandGestureEngine engine;

    /**
     * Written and read only while holding this instance's monitor, both on the init thread and in
     * the synchronized methods.
     */
    private boolean localReady;

    /**
     * Holds the application context rather than the one passed to init; predict hands it to the
     * executor and upload task.
     */
    private Context appContext;

    private TalGestureResult result;

    private void callBackError(int code){
        callBackError(code,"");
    }

    /**
     * Only logs the code and message; no callback is notified from here.
     */
    private void callBackError(int code,String msg){
        TalGestureLog.d(TAG,"callBackError code:"+code+" msg:"+msg);
        if(TextUtils.isEmpty(msg)){
            TalResultCode.getMsg(code);
        }
    }

    /**
     * The callback must be non-null: onFail is called on the caller's thread with no null check.
     */
    private void callBackFail(int code,String msg,TalGestureInitCallback callback){
        TalGestureLog.d(TAG,msg);
        callback.onFail(code, msg);
    }

    public static AlgoGesture getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Engine init runs on a new thread, and the callback fires on that thread. The ready flag is
     * set from the init result whether or not a callback is given.
     */
    private void initLocalEngineSys(TalGestureParams params,TalGestureInitCallback callback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                int initCode;
                // Holding the same monitor as init, predict and release keeps engine loading from
                // overlapping them; it also waits until the calling init returns.
                synchronized (AlgoGesture.this) {
                    initCode = engine.init(params.detModelPath, params.clsModelPath, params.threadNum);
                    // The engine reports success as 1000.
                    setLocalStatus(initCode == 1000);
                }
                // The callback runs outside the lock, on the loader thread.
                if(callback!=null){
                    // Any code other than 1000 is passed to onFail.
                    if(initCode == 1000){
                        callback.onSuccess();
                    }else {
                        Log.d(TAG,"init local engine failed :"+initCode);
                        callback.onFail(initCode,"init local engine failed ");
                    }
                }
            }
        }).start();
    }

    private boolean isLocalReady(){
        return this.localReady;
    }

    private void setLocalStatus(boolean status){
        localReady = status;
    }

    public String getSdkVersion(){
        TalGestureLog.d(TAG,"getSdkVersion()");
        return SdkInitializer.getVersion();
    }

    /**
     * Returns before the engine has loaded; success or failure arrives later through the callback.
     * The engine is created before the path checks, so an init that fails those checks still
     * leaves an engine instance behind.
     */
    public synchronized void init(Context context, TalGestureParams params, TalGestureInitCallback callback){
        TalGestureLog.d(TAG,"init()");
        appContext = context.getApplicationContext();
        String ak = params.appKey;
        String cs = params.appSecret;
        // A failed check returns before the engine, cache dir or executor is touched.
        if (!TalAuthJni.verify(ak, cs)) {
            Log.e(TAG,"authorization failed.\n"
            + "ak=" + ak + "\n"
            +"ck" + ak);
            callBackFail(10001,"authorization failed",callback);
            return;
        }
        // Repeated init calls reuse the same engine and call its init again.
        if (engine == null) {
            engine = new ClsHandGestureEngine();
        }
        if (TextUtils.isEmpty(params.detModelPath)) {
            callBackFail(1120,"init detModelPath empty",callback);
            return;
        }
        if (TextUtils.isEmpty(params.clsModelPath)) {
            callBackFail(1120,"init clsModelPath empty",callback);
            return;
        }
        // With no external cache dir, DataEncoder's cache dir is left unchanged.
        if(context.getExternalCacheDir()!=null){
            DataEncoder.setCacheDir(context.getExternalCacheDir().getAbsolutePath());
        }
        //鉴权成功
        TalAuthConfig.configure(params);
        initLocalEngineSys(params,callback);

        // The upload interval comes from params.refluxFrequency; the last-call time is stamped
        // after the count request has been issued.
        RequestExecutor.getInstance().setIntervalSeconds(params.refluxFrequency);
        FlowClient.sendCount(1, new TalHttpCallbackListener() {
            @Override
            public void onError(Exception e) {
                Log.d(TAG,"onError e:"+e);
            }

            @Override
            public void onFinish(int responseCode) {
                Log.d(TAG,"onFinish responseCode:"+responseCode);
            }
        });
        RequestExecutor.getInstance().updateLastCallTime();
    }

    /**
     * pixelFormat and rotate must be non-null, since getValue is called on them before the ready
     * check.
     */
    public synchronized TalGestureResult predict(byte[] data, int width, int height, TalPixelFormat pixelFormat, TalRotate rotate){
        int pixelValue = pixelFormat.getValue();
        int rotateValue = rotate.getValue();
        int[] res = null;
        // Before init succeeds, or after release, the caller gets type UNKNOWN with score 0 and
        // nothing is uploaded.
        if (!isLocalReady()) {
            TalGestureLog.d(TAG, "error code:4006");
            result.score = 0;
            result.type = TalGestureType.UNKNOWN;
            return result;
        }

        res = engine.inference(data, width, height, pixelValue, rotateValue);

        // The engine output is read as [type, score]. A null or differently sized array leaves
        // type and score from the previous call.
        if (res != null&&res.length==2) {
            int endType = res[0];
            int endScore = res[1];
            result.type = TalGestureType.getType(endType);
            result.score = endScore;
        }

        // The upload is gated by the executor; the bean carries the input array and the raw engine
        // output, which may be null.
        if(RequestExecutor.getInstance().canRequest(appContext)){
            DataEncoder.ensurePath(DataEncoder.getCacheDir());
            String outfile = "gs8347.txt";
            DataEncoder.ensurePath(outfile);
            TalGestureDataBean talGestureDataBean = new TalGestureDataBean();

            TalGestureDetBean talGestureDetBean = new TalGestureDetBean();
            talGestureDetBean.width = width;
            talGestureDetBean.height = height;
            talGestureDetBean.pixelFormat = pixelValue;
            talGestureDetBean.inRotateAngle = rotateValue;

            talGestureDataBean.gestureDetBean = talGestureDetBean;
            talGestureDataBean.data = data;
            talGestureDataBean.result = res;
            FlowUploadTask task =new FlowUploadTask(appContext,talGestureDataBean);
            RequestExecutor.getInstance().execute2(task);
        }

        return this.result;
    }

    /**
     * 释放本地实例资源。
     */
    public synchronized int release(){
        // Returns 1000 when an engine was released and -1 when none had been created.
        int ret = -1;
        TalGestureLog.d(TAG,"release");
        // Clearing the flag first makes predict stop calling into the released engine. The engine
        // field stays set, so a later init reuses it.
        setLocalStatus(false);
        if(engine!=null){
            engine.release();
            ret = 1000;
        }else{
            RequestExecutor.getInstance().shutdown();
        }
        return ret;
    }

    /**
     * 是否是测试环境
     * @param debug
     */
    public void setDebug(boolean debug){
        TalAuthConfig.setTestEnv(debug);
    }


    public static final int ALGO_HEIGHT = 192;
    public static final int ALGO_WIDTH = 112;
}
