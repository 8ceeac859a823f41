/*
 * Implements every GeneralPageClickCallBack method with an empty body, so a subclass can override
 * only the callbacks it needs and leave the rest doing nothing.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import android.view.View;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

public class SimpleGeneralPageClickCallBack implements GeneralPageClickCallBack {
    @Override
    public void onErrorRetryClick() {

    }

    @Override
    public void onHasCourseClick() {

    }

    @Override
    public void onAdvertisementClick(StudyCenterResponse.Advert advert) {

    }

    @Override
    public void showViewCallback(View view, int adapterType, Object data) {

    }
}
