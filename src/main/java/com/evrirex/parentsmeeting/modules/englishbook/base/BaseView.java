package com.evrirex.parentsmeeting.modules.englishbook.base;

/**
 * Common part of the picture book views: presenters report short messages through it.
 */
public interface BaseView {
    void showToast(String msg);
}
