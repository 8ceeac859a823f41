/*
 * Loads a result page's data and the images for its share card, for a view that is also an Android
 * Context. The view is held through a WeakReference, and getView returns a do-nothing view once it
 * is gone, so late HTTP or image callbacks have no effect; detachView clears the reference.
 * loadShareImage fetches the avatar first and only then the QR code, each with up to three
 * attempts.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.ExternalBizResultContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkObjectiveHttpResponseParser;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.ExternalBizShareView;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ExternalBizResultPresenter implements ExternalBizResultContract.Presenter {

    private WeakReference<ExternalBizResultContract.View> viewWeakReference;

    public ExternalBizResultPresenter(ExternalBizResultContract.View view) {
        this.viewWeakReference = new WeakReference<>(view);
    }

    @Override
    public void getResult(Map<String, Object> map, DataLoadEntity dataLoadEntity) {
        // Loading, error and success events are posted only when a DataLoadEntity is given.
        if (dataLoadEntity != null) {
            XesBaseActivity.postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // The view is cast to Context here, so it must be a Context and still held when this is
        // called.
        HomeWorkApis.getInstance((Context) viewWeakReference.get()).getHomeWorkObjectiveInfo(map, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                HomeWorkPaperTestEntity paperTestEntity = HomeWorkObjectiveHttpResponseParser.getInstance().parserHomeWorkCorrectedObjectiveInfo(responseEntity);
                // A null parse result is treated as no data: an error event with a no-data message
                // is posted and the failure callback runs.
                if (paperTestEntity == null) {
                    if (dataLoadEntity != null) {
                        XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataError("没有数据"));
                    }
                    getView().onGetResultFailure();
                } else {
                    if (dataLoadEntity != null) {
                        XesBaseActivity.postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                    getView().onGetResultSuccess(paperTestEntity);
                }
            }

            // These two overrides only call the failure callback and post no data load event
            // themselves.
            @Override
            public void onFailure(String url, Exception error, String msg) {
                getView().onGetResultFailure();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                getView().onGetResultFailure();
            }
        });
    }

    private ExternalBizResultContract.View getView() {
        if (viewWeakReference == null || viewWeakReference.get() == null) {
            // Returns a view whose methods do nothing when the real one has been collected or
            // detached, so callers need no null checks.
            return new ExternalBizResultContract.View() {
                @Override
                public void onGetResultSuccess(HomeWorkPaperTestEntity paperTestEntity) {

                }

                @Override
                public void onGetResultFailure() {

                }

                @Override
                public void onLoadShareImageSuccess(ExternalBizShareView shareImage) {

                }
            };
        } else {
            return viewWeakReference.get();
        }
    }

    @Override
    public void loadShareImage(final ExternalBizShareView shareView, final String qrcode, String head) {
        SingleConfig.BitmapListener qrlestner = new SingleConfig.BitmapListener() {
            // Three attempts in all: failures take count from 3 to 2 and from 2 to 1 with a retry
            // each, and at 0 the third failure stops retrying.
            int count = 3;

            @Override
            public void onSuccess(Drawable drawable) {
                shareView.setQRCodeDrawable(drawable);
                getView().onLoadShareImageSuccess(shareView);
            }

            @Override
            public void onFail() {
                count--;
                if (count > 0) {
                    loadDrawable(qrcode, this);
                } else {
                    // After the last QR failure the share view is still reported as ready, just
                    // without a QR image.
                    getView().onLoadShareImageSuccess(shareView);
                }
            }
        };

        // The avatar is loaded first, and the QR load starts only from its success or its final
        // failure, so the two loads do not overlap.
        loadDrawable(head, new SingleConfig.BitmapListener() {
            int count = 3;

            @Override
            public void onSuccess(Drawable drawable) {
                shareView.setAvatarDrawable(drawable);
                loadDrawable(qrcode, qrlestner);
            }

            @Override
            public void onFail() {
                count--;
                if (count > 0) {
                    loadDrawable(head, this);
                } else {
                    // An avatar that fails three times does not stop the card; loading goes on to
                    // the QR code.
                    loadDrawable(qrcode, qrlestner);
                }

            }
        });
    }

    private void loadDrawable(String url, SingleConfig.BitmapListener listener) {
        // If the view is gone the load is skipped and its listener is not called, which ends the
        // avatar and QR chain with no callback.
        ExternalBizResultContract.View view = viewWeakReference == null ? null : viewWeakReference.get();
        if (view == null) {
            return;
        }
        ImageLoader.with((Context) view).load(url).asBitmap(listener);
    }

    @Override
    public void detachView() {
        if (viewWeakReference != null) {
            // Once cleared, getView falls back to the do-nothing view and loadDrawable stops
            // starting image loads.
            viewWeakReference.clear();
        }
    }
}
