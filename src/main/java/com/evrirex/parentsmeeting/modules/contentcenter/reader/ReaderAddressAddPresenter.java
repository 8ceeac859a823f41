/*
 * Loads and saves an address through HomeHttpManager and reports each outcome to a view that is
 * held only weakly. attachView must run before either request, because both return silently when
 * no live view is found; detachView drops the reference. Each request can show a loading
 * indicator, and every callback path hides it again before calling exactly one success or failure
 * method on the view.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.reader;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.lang.ref.WeakReference;

public class ReaderAddressAddPresenter {
    /**
     * A weak reference, so the presenter does not keep the view alive once it is gone.
     */
    private WeakReference<ReaderAddressAddView> viewReference;
    private HomeHttpManager homeHttpManager;

    public ReaderAddressAddPresenter(Context context) {
        homeHttpManager = new HomeHttpManager(context);
    }

    public void attachView(ReaderAddressAddView view) {
        viewReference = new WeakReference<>(view);
    }

    //请求地址
    public void requestAddress(String id, final boolean showLoading) {
        // The view is read once here and captured by the callbacks, so a later detachView does not
        // stop them from reporting to it.
        final ReaderAddressAddView view = getView();
        if (view == null) {
            return;
        }
        // The same showLoading flag decides, in all three callbacks, whether hideLoading is
        // called, so show and hide stay paired.
        if (showLoading) {
            view.showLoading();
        }
        homeHttpManager.getReaderAddressInfo(id, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (showLoading) {
                    view.hideLoading();
                }

                // The response's JSON object is turned back into a string and parsed as
                // ReaderAddressAddEntity.
                if (responseEntity != null) {
                    ReaderAddressAddEntity entity = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), ReaderAddressAddEntity.class);
                    if (entity != null) {
                        view.onLoadDataSucceed(entity);
                        return;
                    }
                }

                // Reached when the response is null or parsing yields null; the view gets an empty
                // message.
                view.onLoadDataFailure("");
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (showLoading) {
                    view.hideLoading();
                }
                // The base class handles the failure first, and only then is the view told.
                super.onPmFailure(error, msg);
                view.onLoadDataFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                view.onLoadDataFailure(responseEntity.getErrorMsg());
            }
        });
    }

    //保存地址
    public void saveAddress(String nameStr, String phoneStr, String phoneCodeStr,
                            String provinceStr, String cityStr, String countyStr,
                            String detailStr, String idStr, String is_editable,
                            final boolean showLoading) {
        final ReaderAddressAddView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        homeHttpManager.saveReaderAddress(nameStr, phoneStr, phoneCodeStr, provinceStr, cityStr, countyStr, detailStr, idStr
                , is_editable,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        if (showLoading) {
                            view.hideLoading();
                        }

                        // A save counts as successful only when the response exists and its status
                        // is true; otherwise the view gets a fixed retry message.
                        if (responseEntity != null && responseEntity.isStatus()) {
                            view.onSaveSucceed();
                        } else {
                            view.onSaveFail("保存失败，请重试");
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        super.onPmFailure(error, msg);
                        view.onSaveFail(msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        if (showLoading) {
                            view.hideLoading();
                        }
                        super.onPmError(responseEntity);
                        view.onSaveFail(responseEntity.getErrorMsg());
                    }
                });

    }

    /**
     * Returns null both before attachView and after the referenced view has been collected.
     */
    private ReaderAddressAddView getView() {
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    /**
     * Package-private; after this call getView returns null, so new requests do nothing.
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }
}
