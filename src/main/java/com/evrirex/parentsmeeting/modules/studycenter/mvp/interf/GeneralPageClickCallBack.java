/*
 * Declares the callbacks a page host implements for retry, has-course and advert clicks, plus a
 * hook that hands over a view with an adapter type and its data.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.interf;

import android.view.View;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

public interface GeneralPageClickCallBack {

    /**
     * 错误重试
     */
    void onErrorRetryClick();

    /**
     * 空页面 已有课程完播课程 点击
     */
    void onHasCourseClick();

    /**
     * 广告区 点击
     * @param advert
     */
    void onAdvertisementClick(StudyCenterResponse.Advert advert);

    void showViewCallback(View view, int adapterType, Object data);
}
