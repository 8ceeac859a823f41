package com.evrirex.lib.framework.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.Field;

/**
 * Puts a callback in front of a handler so that an exception thrown while it handles a message
 * can be dealt with instead of ending the process.
 */
public class LooperHook {

    public interface OnHookError {
        /**
         * @return true if the error was handled and is swallowed, false to throw it on
         */
        boolean handleError(Message msg, Exception e, Handler.Callback callback);
    }

    /**
     * @param handler         the handler to guard
     * @param onHookError     told about each exception
     * @param keepOldCallback whether the handler's own callback keeps running first
     */
    public static void hookCall(final Handler handler, final OnHookError onHookError, boolean keepOldCallback) throws Exception {
        Field field = Handler.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        final Handler.Callback old = keepOldCallback ? (Handler.Callback) field.get(handler) : null;
        if (old instanceof HookCallback) {
            return;
        }
        field.set(handler, new HookCallback(handler, old, onHookError));
    }

    private static class HookCallback implements Handler.Callback {
        private final Handler mHandler;
        private final Handler.Callback mOld;
        private final OnHookError mOnHookError;

        HookCallback(Handler handler, Handler.Callback old, OnHookError onHookError) {
            mHandler = handler;
            mOld = old;
            mOnHookError = onHookError;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (mOld != null && mOld.handleMessage(msg)) {
                    return true;
                }
                mHandler.handleMessage(msg);
                return true;
            } catch (Exception e) {
                if (mOnHookError != null && mOnHookError.handleError(msg, e, mOld)) {
                    return true;
                }
                if (e instanceof RuntimeException) {
                    throw (RuntimeException) e;
                }
                throw new RuntimeException(e);
            }
        }
    }
}
