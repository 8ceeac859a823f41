/*
 * Callbacks for taps on a flash advert's skip and click controls.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

public interface IAdListener {
    void onSkip();

    void onViewClick();
}
