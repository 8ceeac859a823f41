/*
 * Callbacks a ranking presenter uses to drive its screen: loading state, title, header image, and
 * the success or failure of each page load.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import java.util.List;

public interface RankingListContentView {

    void showLoading();

    void hideLoading();

    void setTitle(String title);

    void setHeadImage(String imgUrl);

    void onLoadDataSucceed(List<RankingContentEntity.ContentItemBean> list,int isBottom);

    void onLoadDataFailure(String msg);
}
