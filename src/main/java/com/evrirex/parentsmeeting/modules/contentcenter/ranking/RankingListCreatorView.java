/*
 * Callbacks the ranking presenter uses for loading state, paged results, failures, page title and
 * head image.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import java.util.List;

/**
 * 作者
 */
public interface RankingListCreatorView {

    void showLoading();

    void hideLoading();

    void onLoadDataSucceed(List<RankingCreatorEntity.ContentItemBean> list, int isBottom);

    void onLoadDataFailure(String msg);

    void setHeadImage(String image);

    void setTitle(String title);
}
