/*
 * The screen side of the address presenter: it toggles loading and receives one success or failure
 * call for each load or save.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.reader;

public interface ReaderAddressAddView {
    void showLoading();

    void hideLoading();

    void onLoadDataSucceed(ReaderAddressAddEntity entity);

    void onLoadDataFailure(String message);

    void onSaveSucceed();

    void onSaveFail(String message);
}
