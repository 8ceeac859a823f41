package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.helper;

/**
 * Base of the helpers that drive one part of a speech screen. The screen hands itself in (as the
 * page interface T) on create, and passes its resume, pause and destroy on.
 */
public abstract class OratorBaseViewHelper<T> {

    protected T mPage;

    public void onCreate(T page) {
        this.mPage = page;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
