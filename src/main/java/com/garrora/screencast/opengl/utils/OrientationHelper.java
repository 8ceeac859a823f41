/*
 * Watches device orientation through an OrientationEventListener and reports to one
 * RotationListener only when the display rotation changes. onStart takes the current rotation as a
 * baseline and enables the sensor listener, building it the first time. onStop disables it.
 * onDestroy also drops the context and the listener, after which onStart does nothing.
 */
package com.garrora.screencast.opengl.utils;

import android.content.Context;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

/**
 * 监听方向变化辅助类
 *
 */

public class OrientationHelper {
    /**
     * Held weakly so this helper alone does not keep the Context alive. Once the sensor listener
     * is built, it holds the Context strongly until onDestroy.
     */
    private final WeakReference<Context> mContextRef;
    private RotationListener mRotationListener;
    /**
     * The last display rotation seen, as returned by Display.getRotation. It is used to suppress
     * repeated reports.
     */
    private int mRotation;
    private OrientationEventListener mOrientationListener;

    public OrientationHelper(Context context) {
        mContextRef = new WeakReference<>(context);
    }

    public void setRotationListener(RotationListener listener) {
        mRotationListener = listener;
    }

    public void onStart() {
        Context context = mContextRef.get();
        if (context != null) {
            // The baseline is reset on every start, so a rotation that happened while stopped is
            // not reported.
            mRotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            if (null == mOrientationListener) {
                initListener(context);
            }
            mOrientationListener.enable();
        }
    }

    private void initListener(final Context context) {
        mOrientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int orientation) {
                // -1 is OrientationEventListener.ORIENTATION_UNKNOWN. Returning here leaves
                // mRotation unchanged.
                if (orientation == -1) {     //手机平放时，检测不到有效的角度
                    return;
                }

                // Comparing display rotation instead of the raw angle means a tilt from 10 to 40
                // degrees reports nothing, while a switch from ROTATION_0 to ROTATION_90 reports
                // once.
                int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                if (mRotation != rotation) {
                    if (null != mRotationListener) {
                        mRotationListener.onRotationChanged(rotation);
                    }
                }
                // This is updated even when no listener is set, so a listener attached later hears
                // only later changes.
                mRotation = rotation;
            }
        };
    }

    public void onStop() {
        // Does nothing if onStart never built the listener.
        if (null == mOrientationListener) {
            return;
        }
        mOrientationListener.disable();
    }

    public void onDestroy() {
        onStop();
        if (null != mContextRef) {
            mContextRef.clear();
        }
        mOrientationListener = null;
    }

    public interface RotationListener {

        /**
         * 监听旋转角度
         *
         * @param rotation 屏幕当前旋转角度
         */
        void onRotationChanged(int rotation);
    }

}
