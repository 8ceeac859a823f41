/*
 * Declares the contracts for the home search-word bar: a view and presenter that reference each
 * other through setPresenter and setView, a bridge for the voice and grade actions, a banner-style
 * view category with pause, resume and start/end calls plus access to the current word data, and a
 * generic success/error/fail callback for data loading. Only method signatures are declared here,
 * so any call order is decided by the implementations.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.search;

import android.content.Context;
import android.view.View;

public interface HomeSearchWordContract {
    /**
     * Generic in the entity type it receives through setEntity, while the presenter it is given
     * uses the raw BasePresenter type.
     */
    interface BaseView<T> {
        void setDefaultSearchWord(String wordText);

        void setVoiceShow(boolean isShow);

        void updateGradeText(String gradeText);

        void onDestroy();

        void showView();

        void setEntity(T homeSearchWordEntity);

        void setPresenter(BasePresenter presenter);

        void showPosView(int pos);

        void showNextView();

        void showSecondFloorSearchStyle(boolean isInners);//显示二层楼样式

        void showNormalSearchStyle();//显示普通搜索样式


    }

    interface BasePresenter {

        void onDestory();

        void clickVoice(View view);

        void clickGrade();//点击年级

        void setView(BaseView baseView);

        void refreshData();//单聚刷新数据

        void clickWord(Context context, HomeSearchWordViewModel.WordContent wordContent, HomeSearchWordViewModel homeSearchWordViewModel);//点击单个切换控件

        void setDefaultSearchWord();//设置默认搜索

        void setSecondFloorSearchStyle(boolean isInners);//展现二层楼的样式

        void showHotWord(String showId, String showParameter, boolean refresh);//刷新热词

        void setNormalSearchStyle();//普通搜索样式
    }

    interface IHomeSearchPVBridge {
        void showVoiceView(View view);

        void showGrade();
    }

    interface IHomeSearchViewCategory<T> {
        void pause();//暂停banner

        void startFromPause();//从暂停继续banner

        void destory();

        void startBannerView();

        void endBannerView();

        void resumeBannerView();

        void setEntity(T entity);//设置数据

        HomeSearchWordViewModel getViewModel();//拿到多个搜索单个保存的数据

        HomeSearchWordViewModel.WordContent getNowViewModelContent();//拿到当前单个搜索词条
    }

    /**
     * Reports a load outcome: dataSuccess carries the loaded value of type V, while dataError and
     * dataFail carry nothing.
     */
    interface HomeSearchWordBannerCallBack<V> {
        void dataSuccess(V v);

        void dataError();

        void dataFail();
    }

}
