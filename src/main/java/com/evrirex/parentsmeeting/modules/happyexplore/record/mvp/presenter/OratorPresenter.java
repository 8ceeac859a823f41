/*
 * Base presenter that keeps its view only through a WeakReference. attachView must run before
 * getView, or getView throws. After that, getView returns the view, or null once detachView has
 * cleared the reference or the view has been garbage-collected.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.mvp.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * 描述:presenter基类
 */
public abstract class OratorPresenter<V> {
    private Reference<V> vReference;

    public void attachView(V v) {
        vReference = new WeakReference<>(v);
    }

    public void detachView() {
        if (vReference == null) return;

        vReference.clear();
    }

    protected V getView() {
        if (vReference == null) {
            throw new NullPointerException("Must invoke attachView() before invoking getView()");
        }
        return vReference.get();
    }
}
