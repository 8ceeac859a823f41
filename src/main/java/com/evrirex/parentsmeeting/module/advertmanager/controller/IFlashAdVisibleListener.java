/*
 * Reports whether receiving a flash advert succeeded or failed.
 */
package com.evrirex.parentsmeeting.module.advertmanager.controller;

public interface IFlashAdVisibleListener {
    void onSuccessReceiveAd();
    void onFailedToReceiveAd();
}
