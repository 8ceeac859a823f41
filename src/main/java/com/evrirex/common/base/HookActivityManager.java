/*
 * init reads the hidden static singleton field on ActivityManager, takes its cached instance from
 * the mInstance field declared on the singleton's superclass, and writes back a proxy that
 * implements IActivityManager. The proxy delegates every call to that saved instance. Any
 * reflection failure, such as a missing field, is caught and only logged, so the framework object
 * stays as it was.
 */
package com.evrirex.common.base;

import android.app.ActivityManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * On API 28 only, swaps the framework's IActivityManager singleton for a dynamic proxy. The proxy
 * turns IllegalArgumentException thrown by any call into a reported exception with a null or default result.
 */
public class HookActivityManager {


    public static final String TAG = "HookActivityManager";

    public static void init() {
        try {
            int sdk = Build.VERSION.SDK_INT;
            Log.d(TAG,"init:sdk=" + sdk);
            // Any other SDK level returns at once, before any hidden field is read.
            if(sdk !=28){
                return;
            }
            Field singletonField = ActivityManager.class.getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singleton = singletonField.get(null);

            // The singleton's runtime class is a subclass, so mInstance is looked up on its
            // superclass.
            Field mInstanceField = singleton.getClass().getSuperclass().getDeclaredField("mInstance");
            mInstanceField.setAccessible(true);
            Object IActivityManager = mInstanceField.get(singleton);

            Class<?> IActivityManagerCls = Class.forName("android.app.IActivityManager");

            Class<?>[] myInterfaces = new Class[]{IActivityManagerCls};

            // The cached instance is replaced, so later activity-manager calls in this process
            // that go through this singleton reach IActivityManagerProxy.invoke.
            mInstanceField.set(singleton, Proxy.newProxyInstance(IActivityManagerCls.getClassLoader(),
                    myInterfaces, new IActivityManagerProxy(IActivityManager)));
            Log.d(TAG,"init ok");
        } catch (Exception e) {
            Log.d(TAG,"" + e);
        }
    }


      private static class IActivityManagerProxy implements InvocationHandler {
        private Object iActivityManager;

        public IActivityManagerProxy(Object iActivityManager) {
            this.iActivityManager = iActivityManager;
        }

        /**
         * Returns null for reference types and void. For a primitive it reads element 0 of a new
         * one-element array. Example: int gives 0 and boolean gives false.
         */
        private static Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class) {
                return null;
            }
            return Array.get(Array.newInstance(type, 1), 0);
        }

        @Override
        public Object invoke(Object o, Method method, Object[] args) throws Throwable {
            // reportSizeConfigurations gets its own try: an exception on this first attempt is
            // reported, and control then falls through to the general path below, which invokes
            // the method again.
            if ("reportSizeConfigurations".equals(method.getName())) {
                try {
                    Log.w(TAG,"reportSizeConfigurations invoke execute ");
                    return method.invoke(iActivityManager, args);
                } catch (Exception e) {
                    XrsCrashReport.postCatchedException(e);
                    Log.w(TAG,"reportSizeConfigurations exception: " + e.getMessage());
                }
            }

            try {
                return method.invoke(iActivityManager, args);
            } catch (InvocationTargetException e) {
                XrsCrashReport.d(TAG,"invoke:method=" + method.getName());
                // Only an IllegalArgumentException from the target is swallowed. Any other cause
                // is rethrown unwrapped, so the caller sees the original exception type.
                if (e.getCause() instanceof IllegalArgumentException) {
                    XrsCrashReport.postCatchedException(e);
                    return defaultValue(method.getReturnType());
                } else {
                    throw e.getCause() != null ? e.getCause() : e;
                }
            }
        }
    }
}
