/*
 * Wraps a CameraDevice.StateCallback, logs each device lifecycle event and forwards it to the
 * wrapped callback when one was supplied. On open it uses reflection to swap the device's internal
 * capture-callback map for a SparseArray subclass that copies every put into a backup array and
 * falls back to that backup when a lookup finds nothing. On open and on error it follows the
 * fields mRemoteDevice, mRemoteDevice and mCameraCallbacks to reach mHandler, then after 2000 ms
 * passes that handler to LooperHook.hookCall with a handler that logs and reports exceptions.
 * Reflection failures are caught and logged, so forwarding to the wrapped callback still happens.
 */
package com.cyranor.camera.camera;

import android.hardware.camera2.CameraDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import com.cyranor.camera.log.CameraLog;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.FrameCrashReport;
import com.evrirex.lib.framework.utils.LooperHook;
import com.evrirex.lib.unifylog.UnifyLog;

import java.lang.reflect.Field;
import java.util.HashMap;

public class CameraDeviceStateCallback extends CameraDevice.StateCallback {
    String TAG = "CameraDeviceState";
    /**
     * May be null; every event method checks it before forwarding.
     */
    CameraDevice.StateCallback callback;
    CameraDeviceStateCallback(CameraDevice.StateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onOpened(CameraDevice camera) {
        CameraLog.log(TAG, "onOpened:camera=" + camera+",lp="+Looper.myLooper());
        if (callback != null) {
            // The wrapped callback runs before the hooks, so any entries it adds to the original
            // map are carried over by the copy loop in hookGetRequest.
            callback.onOpened(camera);
        }
        hookGetRequest(camera);
        hookGetSurface(camera);
    }

    /**
     * 通过反射找到相机回调的Handler，延迟后为其挂上异常捕获
     */
    private void hookGetSurface(final CameraDevice camera) {
        try {
            // getDeclaredField searches only the exact runtime class, so a missing field throws
            // NoSuchFieldException, which the outer catch handles, and the rest of the chain is
            // skipped.
            Field mRemoteDeviceField = camera.getClass().getDeclaredField("mRemoteDevice");
            mRemoteDeviceField.setAccessible(true);
            Object mRemoteDevice1 = mRemoteDeviceField.get(camera);
            Log.d(TAG,"hookGetSurface:mRemoteDevice1="+mRemoteDevice1);
            if (mRemoteDevice1 != null) {
                Field mRemoteDeviceField2 = mRemoteDevice1.getClass().getDeclaredField("mRemoteDevice");
                mRemoteDeviceField2.setAccessible(true);
                final Object mRemoteDevice2 = mRemoteDeviceField2.get(mRemoteDevice1);
                Log.d(TAG,"hookGetSurface:mRemoteDevice2="+mRemoteDevice2);
                if (mRemoteDevice2 != null) {
                    Field mCameraCallbacksField = mRemoteDevice2.getClass().getDeclaredField("mCameraCallbacks");
                    mCameraCallbacksField.setAccessible(true);
                    final Object mCameraCallbacks = mCameraCallbacksField.get(mRemoteDevice2);
                    Log.d(TAG,"hookGetSurface:mCameraCallbacks="+mCameraCallbacks);
                    if (mCameraCallbacks != null) {
                        // Only the Field is resolved here; the handler value itself is read later,
                        // when the delayed task runs.
                        final Field fieldHandler = mCameraCallbacks.getClass().getDeclaredField("mHandler");
                        fieldHandler.setAccessible(true);
                        // The task runs 2000 ms later and reads mHandler at that moment, not at
                        // the time of the call.
                        AppMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Handler handler = (Handler) fieldHandler.get(mCameraCallbacks);
                                    Log.d(TAG,"hookGetSurface:mHandler="+handler);
                                    if (handler != null) {
                                        LooperHook.hookCall(handler, new LooperHook.OnHookError() {
                                            @Override
                                            public boolean handleError(Message msg, Exception e, Handler.Callback callback) {
                                                // Logs and reports the exception through
                                                // FrameCrashReport before returning false to
                                                // LooperHook.
                                                Log.e(TAG,"handleError:msg="+msg,e);
                                                FrameCrashReport.postCatchedException(e);
                                                return false;
                                            }
                                        }, false);
                                    }
                                } catch (Exception e) {
                                    // Failures inside the delayed task are printed and not
                                    // rethrown.
                                    e.printStackTrace();
                                }
                            }
                        },2000);
                    }
                }

            }
        } catch (Exception e) {
            Log.d(TAG, "hookGetSurface", e);
        }
    }

    /**
     * 替换mCaptureCallbackMap，保存放入的回调，取不到时从备份中返回
     */
    private void hookGetRequest(CameraDevice camera) {
        try {
            Field mCaptureCallbackMapField = camera.getClass().getDeclaredField("mCaptureCallbackMap");
            mCaptureCallbackMapField.setAccessible(true);
            SparseArray sparseArrayPre = (SparseArray) mCaptureCallbackMapField.get(camera);
            // Backup store: only put adds to it and nothing removes from it, so it keeps every key
            // ever put on this device.
            final SparseArray sparseArraySave = new SparseArray();
            Log.d(TAG,"getCamera:sparseArrayPre="+sparseArrayPre);
            SparseArray sparseArray = new SparseArray(){
                boolean post = false;
                // Ensures only the first get call is logged.
                boolean first = true;
                @Override
                public void put(int key, Object value) {
                    Log.d(TAG,"put:key="+key+",value="+value+",lp="+Looper.myLooper());
                    super.put(key, value);
                    sparseArraySave.put(key,value);
                }

                @Override
                public Object get(int key) {
                    Object o = super.get(key);
                    if (first) {
                        first = false;
                        Log.d(TAG,"get:key="+key+",value="+o+",lp="+Looper.myLooper());
                    }
                    // Example: after put(5, cb) and then remove(5), super.get(5) returns null, so
                    // the backup is checked and cb is returned.
                    if (o == null) {
                        o = sparseArraySave.get(key);
                    }
                    return o;
                }

                @Override
                public void remove(int key) {
                    // An empty map at remove time logs at error level, with a new Exception to
                    // capture the caller's stack; the removal still runs afterwards.
                    if (size() == 0) {
                        Log.e(TAG,"remove:key="+key,new Exception());
                    }else  {
                        Log.d(TAG,"remove:key="+key);
                    }
                    super.remove(key);

                }

                @Override
                public void removeAt(int index) {
                    // Same empty-map check as remove, keyed by index instead of key.
                    if (size() == 0) {
                        Log.e(TAG,"removeAt:index="+index,new Exception());
                    }else  {
                        Log.d(TAG,"removeAt:index="+index);
                    }
                    super.removeAt(index);
                }

                @Override
                public void removeAtRange(int index, int size) {
                    Log.d(TAG,"removeAtRange:index="+index+",size="+size);
                    // Logged only, with no empty check; the backup is left untouched here as well.
                    super.removeAtRange(index, size);
                }
            };

            if (sparseArrayPre != null) {
                // Copies go through the overridden put, so entries that already existed are also
                // placed in the backup.
                for (int i = 0; i < sparseArrayPre.size(); i ++) {
                    int key = sparseArrayPre.keyAt(i);
                    sparseArray.put(key,sparseArrayPre.get(key));
                }
            }
            // From this point the device reads and writes its capture callbacks through the
            // subclass above.
            mCaptureCallbackMapField.set(camera, sparseArray);
        } catch (Exception e) {
            Log.e(TAG, "onOpened", e);
        }
    }

    @Override
    public void onClosed(CameraDevice camera) {
        // The superclass is notified before logging and before forwarding to the wrapped callback.
        super.onClosed(camera);
        CameraLog.log(TAG, "onClosed:camera=" + camera);
        if (callback != null) {
            callback.onClosed(camera);
        }
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        CameraLog.log(TAG, "onDisconnected:camera=" + camera);
        if (callback != null) {
            callback.onDisconnected(camera);
        }
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        FrameCrashReport.d(TAG, "onError:camera=" + camera + ",error=" + error+",lp="+Looper.myLooper());
        CameraLog.log(TAG, "onError:camera=" + camera + ",error=" + error+",lp="+Looper.myLooper());
        // Event record for UnifyLog; the error code is stored as a string.
        HashMap map = new HashMap<>();
        map.put("eventid", CameraLog.APP_CAMERA_EVENT);
        map.put("logtype", "camera_error");
        map.put("error", error + "");
        UnifyLog.writeLiveBusLog(-1, map, "1001829", true);
        // Runs the handler lookup again and schedules a second delayed hook before the wrapped
        // callback receives the error.
        hookGetSurface(camera);
        if (callback != null) {
            callback.onError(camera, error);
        }
    }
}
