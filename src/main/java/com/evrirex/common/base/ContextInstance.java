package com.evrirex.common.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds one page context shared between components; a page clears it when it goes away, so the
 * holder never keeps a finished page.
 */
public class ContextInstance {

    private static final ContextInstance INSTANCE = new ContextInstance();

    private WeakReference<Context> mContext;

    public static ContextInstance getInstance() {
        return INSTANCE;
    }

    /** Forgets the held context if it is the given one. */
    public synchronized void clear(Context context) {
        if (mContext != null && mContext.get() == context) {
            mContext = null;
        }
    }
}
