package com.evrirex.parentsmeeting.modules.creative.common.base.entity;

import com.evrirex.parentsmeeting.modules.creative.common.widget.pageState.CtPageError;

import java.util.List;

/**
 * {@link com.evrirex.parentsmeeting.modules.creative.common.base.vmode.CtLoadViewModel}
 */
public interface CtLoadReturnData<T> {
    /**
     * 返回中是否含有更多数据；
     * 有更多数据，返回true
     * 无更多数据，返回false
     * @return
     */
    boolean hasMore();

    /**
     * 获取数据集合
     * @return 数据集合 可为null；集合大小为0为无数据
     */
    List<T> getDataList();

    /**
     * 获取数据页码
     * @return 当前页码
     */
    int getDataPage();

    /**
     * 设置数据页码
     */
    void setDataPage(int page);

    /**
     * 检查请求结果 是否成功
     * @return true 则代表成功获取到业务数据；false与checkResultError共同配合判断回调错误类型；
     */
    boolean checkResultSuccess();


    /**
     * 与checkResultSuccess共同配合判断回调错误类型；
     * @return
     */
    CtPageError checkResultError();
    /**
     * 检查请求结果 集合是否为空
     * @return true 结果集合为空 false 结果集合不为空
     */
    boolean checkResultEmpty();

    /**
     * Takes extra objects alongside the data list. The interface has no getter for them, so each
     * implementation decides how they are stored and used.
     */
    void setExtraObjects(List<Object> extraData);
}
