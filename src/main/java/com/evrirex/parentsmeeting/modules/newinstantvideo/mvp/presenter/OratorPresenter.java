/*
 * Holds the bound view behind a WeakReference for the oration presenters, which read it through
 * getView. attachView must be called first.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class OratorPresenter<V> {

    private Reference<V> vReference;

    /**
     * 绑定View
     * @param view  V
     */
    public void attachView(V view) {
        vReference = new WeakReference<V>(view);
    }

    /**
     * 释放View，防止内存泄露
     */
    public void detachView() {
        if (vReference == null) {
            return;
        }
        // The reference object is kept but emptied, so later getView calls return null rather than
        // throwing.
        vReference.clear();
    }

    /**
     * 获取View
     * @return V?
     */
    protected V getView() {
        if (vReference == null) {
            throw new NullPointerException("Must invoke attachView() before invoking getView()");
        }
        return vReference.get();
    }
}
