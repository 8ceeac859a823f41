/*
 * Base for presenters that hold their view through a WeakReference, so a presenter does not keep a
 * closed screen alive.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * presenter 基类
 *
 */
public abstract class BasePresenter<V> {

    protected Logger logger = LoggerFactory.getLogger("sclog");

    protected Reference<V> mViewRef;

    public void attachView(V presenterView) {
        this.mViewRef = new WeakReference<>(presenterView);
    }

    /**
     * Check isViewAttached first, because mViewRef is null before attachView and after detachView.
     */
    protected V getView() {
        return mViewRef.get();
    }

    protected boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }
}
