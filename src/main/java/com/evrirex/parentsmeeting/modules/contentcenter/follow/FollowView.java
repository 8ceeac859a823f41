/*
 * Callbacks a follow-list presenter drives its screen through: loading state, one loaded page with
 * its paging counts, or a failure message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow;

import com.evrirex.parentsmeeting.modules.contentcenter.follow.model.FollowModelBean;

import java.util.ArrayList;

public interface FollowView {
    void showLoading();

    void hideLoading();

    void onLoadDataSucceed(ArrayList<FollowModelBean.ListBean> data, int pageCount, int isEnd, int pageIndex);

    void onLoadDataFailure(String msg);
}
