/*
 * View contract for a free zone screen: loading indicator control, load success and failure
 * callbacks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

public interface IFreeZoneView {
    void showLoading(boolean needAnimotion);

    void hideLoading();

    void onLoadDataSucceed(FreeTabEntity freeTabEntity);

    void onLoadDataFailure(String errorMsg);
}
