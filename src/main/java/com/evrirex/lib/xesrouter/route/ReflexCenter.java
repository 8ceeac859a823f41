package com.evrirex.lib.xesrouter.route;

import com.evrirex.lib.log.XesLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls into other modules by class and method name, so that modules need not depend on each
 * other. A call that cannot be made is logged and gives null.
 */
public class ReflexCenter {

    private static final String TAG = "ReflexCenter";

    /**
     * Calls a static method without parameters.
     */
    public static Object invokeMethod(String className, String methodName) {
        return invokeMethodWithParams(className, methodName, new Class[0], new Object[0]);
    }

    /**
     * Calls a static method.
     */
    public static Object invokeMethodWithParams(String className, String methodName, Class<?>[] paramTypes, Object[] params) {
        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method.invoke(null, params);
        } catch (Exception e) {
            XesLog.et(TAG, "invoke " + className + "." + methodName, e);
            return null;
        }
    }

    /**
     * @return the value of a static text field
     */
    public static String getStaticStringField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            Object value = field.get(null);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            XesLog.et(TAG, "field " + className + "." + fieldName, e);
            return null;
        }
    }
}
