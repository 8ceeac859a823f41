/*
 * Declares a contract for screens that set up their data and views.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

public interface MinAction {

    void initData();

    void initView();
}
