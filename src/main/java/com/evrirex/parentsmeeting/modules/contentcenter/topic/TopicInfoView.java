/*
 * The screen-side callbacks that TopicListPresenter drives: showLoading and hideLoading bracket a
 * request when loading was asked for. On page 1 setTitle and setHeadImage come next, and then
 * comes onLoadDataSucceed or onLoadDataFailure.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

public interface TopicInfoView {

    void onLoadDataSucceed(TopicInfo topicInfo, int isBottom);

    void onLoadDataFailure(String error);

    void setTitle(String topicName, String topicDesc, int fontStyle);

    /**
     *设置头部图片
     * @param url
     */
    void setHeadImage(String url, int fontStyle);

    void hideLoading();

    void showLoading();

}
