/*
 * Groups the view and presenter contracts of the follow page. The presenter handles attach, detach
 * and refreshData. The view receives loading state and then a TabLayoutEntity on success, an empty
 * notice, or a failure message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.mvp;

import com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout.TabLayoutEntity;

public class FollowContact {

    /**
     * 关注页视图接口
     */
    public interface FollowView {
        void showLoading();
        void hideLoading();
        void onLoadDataSucceed(TabLayoutEntity dataList);
        void onDataIsEmpty();
        void onLoadDataFailure(String message);
    }

    /**
     * 关注页中介者接口
     */
    public interface FollowPresenter {
        void attachView(FollowView newView);
        void detachView();
        void onDestroy();
        FollowView getView();
        String getGradeId();
        String getProvinceId();
        void refreshData(boolean force);
    }
}
