/*
 * Keeps the view behind a weak reference, so the presenter does not keep it alive. attachView must
 * run before getView, or getView throws. After detachView or garbage collection, getView returns
 * null.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V> {

    /*P层持有V层引用*/
    protected Reference<V> vReference;

    /**
     * Presenter绑定View
     *
     * @param view View的实例
     */
    public void attachView(V view) {
        vReference = new WeakReference<>(view);
    }

    /*释放P持有的V*/
    public void detachView() {
        if (vReference == null) {
            return;
        }
        vReference.clear();
    }

    protected V getView() {
        if (vReference == null) {
            throw new NullPointerException("Must invoke attachView() before invoking getView()");
        }
        return vReference.get();
    }
}
