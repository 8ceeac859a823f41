/*
 * Loads a paged list of either followed accounts or creators, chosen once by the constructor's
 * isFollow flag, and pushes it to a FollowView. loadFollowData calls
 * HomeHttpManager.getFollowedList with the fixed url and the page. It parses the JSON with GSON
 * into a FollowModelBean, adjusts each item for the mode, and passes the list, total, bottom flag
 * and page to the view. Unlike the list presenters, it captures the view when the load starts
 * instead of re-reading it in the callbacks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.presenter;

import android.content.Context;

import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.FollowView;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.model.FollowModelBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FollowPresenter {
    private Context context;
    private WeakReference<FollowView> viewReference;
    private HomeHttpManager homeHttpManager;
    private String url;
    private Boolean isFollow;

    /**
     * When isFollow is true the follow-list endpoint is used, otherwise the creator-feed endpoint.
     * The choice stays fixed for the life of the presenter.
     */
    public FollowPresenter(Context context,boolean isFollow) {
        this.context = context;
        this.isFollow = isFollow;
        if (isFollow){
            url = AppConfig.HTTP_GALAXY + "/Follow/Follow/lists";
        }else {
            url = AppConfig.HTTP_GALAXY + "/Feed/Creator/getList";
        }
        homeHttpManager = new HomeHttpManager(this.context);
    }


    public void attachView(FollowView newView) {
        this.viewReference = new WeakReference<>(newView);
    }

    /**
     * 加载关注列表数据
     */
    public void loadFollowData(final boolean showLoading, final int page) {
        // The callbacks keep using this instance, even if detachView runs before the reply
        // arrives.
        final FollowView view = getView();
        if (showLoading && view != null) {
            view.showLoading();
        }

        homeHttpManager.getFollowedList(url, page, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (view == null) {
                    return;//将不会接受请求结果
                }
                //取消缓冲
                view.hideLoading();

                //处理服务器返回的数据
                FollowModelBean followModelBean = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), FollowModelBean.class);
                // getList may return null. Both loops below are then skipped, and null is passed
                // on to the view.
                ArrayList<FollowModelBean.ListBean> list = (ArrayList<FollowModelBean.ListBean>) followModelBean.getList();

                // Follow mode marks every returned item as followed. Creator mode copies each
                // item's headJumpUrl into its jumpSchema.
                if (isFollow && list != null){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setFollowed(true);
                    }
                }else if(!isFollow && list != null){
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setJumpSchema(list.get(i).getHeadJumpUrl());
                    }
                }

                // page is passed back unchanged, alongside the total and bottom flag read from the
                // parsed bean.
                view.onLoadDataSucceed(list,followModelBean.getTotal(),followModelBean.getIsBottom(),page);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // hideLoading runs here even if the load started without showLoading, as it does
                // on success.
                super.onPmError(responseEntity);
                if (view != null) {
                    view.hideLoading();
                    view.onLoadDataFailure(responseEntity.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (view != null) {
                    view.hideLoading();
                    view.onLoadDataFailure(msg);
                }
            }
        });
    }


    /**
     * Returns null both before attachView and after detachView.
     */
    private FollowView getView() {
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    /**
     * Clears the weak reference. A load already started still delivers to the view it captured.
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * 关注页面退出
     */
    void onDestroy() {
        // Releases only the Context; homeHttpManager keeps the Context it was built with.
        context = null;
    }

}
