package com.evrirex.base.live.framework.interfaces;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.base.live.framework.live.LiveViewModel;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;

/**
 * page:LiveActivity提供给插件需要的方法
 **/
public interface ILiveActivityProvider extends ILifecycle {

    /**
     * 全局loading
     *
     * @param isShow
     */
    void showActivityLoading(boolean isShow);

    /**
     * 获取直播间数据
     *
     * @return
     */
    LiveRoomData getLiveRoomData();

    /**
     * 获取ViewModel
     *
     * @return
     */
    LiveViewModel getViewModel();


    /**
     * 添加布局
     *
     * @param targetPlugin
     * @param layoutParams
     * @param liveViewRegion
     */
    void addView(BaseLivePluginView targetPlugin, int level, ConstraintLayout.LayoutParams layoutParams, LiveViewRegion liveViewRegion);

    /**
     * 移除布局
     *
     * @param targetView
     */
    void removeView(View targetView);


    /**
     * 根节点
     *
     * @return
     */
    ViewGroup getRootView();

    /**
     * 直播间模式
     *
     * @return
     */
    int getPattern();

    /**
     * 直播间上下文
     *
     * @return
     */
    Context getContext();

    /**
     * 退出直播间
     */
    void finishActivity();


    /**
     * 页面流程节点走完
     */
    void onEnterProcessComplete();

    /**
     * 添加模块节点
     */
    void onInitModuleStartProcessComplete();

    /**
     * 插件模块请求完成
     */
    void onInitModuleSuccessProcessComplete();

    /**
     * 查找当前直播间的View节点
     */
    <T extends View> T findViewById4Activity(int resId);


}
