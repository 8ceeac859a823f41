/*
 * Groups the MVP contracts for the home item list. A View receives the filled list through
 * onFillData, and BaseView supplies the activity, a liveness check and loading and network-error
 * toggles. A Presenter, attached and detached through BasePresenter, requests data for a source
 * tag. It exposes the resulting list, the raw BaulkBeanList and the page-view tracking parameters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.mvp;

import android.app.Activity;

import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaseBaulkBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanList;

import java.util.List;

public class BaulkExtContact {
    /**
     * 说明：首页的item
     */
    public interface View extends BaseView {

        /**
         * Receives the list of items the presenter has prepared for display.
         */
        void onFillData(List<BaseBaulkBean> mMainBaulkData);
    }

    /**
     * 说明：首页item的View的基础协议
     */
    public interface BaseView {
        /**
         * 获取上下文
         *
         * @return activity
         */
        Activity getActivity();

        /**
         * 判断 View 是否存活
         *
         * @return 是否存活
         */
        boolean isAlive();

        void onShowLoading();

        void onHideLoading();

        void onShowNetError();

        void onHideNetError();
    }

    /**
     * 说明：首页的presenter数据展示的协议
     */
    public interface Presenter extends BasePresenter<View> {
        void requestMainData(String from);

        /**
         * Overload that also takes a clearos value next to the source tag.
         */
        void requestMainData(String clearos, String from);

        List<BaseBaulkBean> getMainData();

        /**
         * Raw response object, as opposed to the list of items returned by getMainData.
         */
        BaulkBeanList getSourceData();

        String getPvBuryParams();
    }


    /**
     * 说明：MvpPresenter的基础协议
     */
    public interface BasePresenter<T extends BaseView> {
        /**
         * 绑定上View
         *
         * @param view 需要绑定的 View
         */
        void attachView(T view);

        /**
         * 移除View
         */
        void detachView();

        /**
         * 获取View
         *
         * @return view
         */
        View getView();
    }
}
