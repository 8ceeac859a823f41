package com.evrirex.parentsmeeting.modules.homeworkpapertest.base;

/**
 * What every homework screen offers its presenter.
 */
public interface BaseView {

    void showToast(String msg);
}
