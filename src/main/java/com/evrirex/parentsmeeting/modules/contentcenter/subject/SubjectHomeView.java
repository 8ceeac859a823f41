/*
 * Callbacks the presenter uses to drive the subject home screen: loading state, title, editions,
 * the card list or an empty or failed result, a hook after data arrives, and a redraw of one card
 * position.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public interface SubjectHomeView {
    /**
     * 显示loading
     * @param visible
     */
    public void showLoading(boolean visible);

    /**
     * 隐藏loading
     */
    public void hideLoading();

    /**
     * 请求http请求失败
     * @param msg
     */
    public void onLoadDataFailure(String msg);

    public void onLoadDataSucceed(List<TemplateEntity> templateEntities);

    public void onDataIsEmpty();

    public void onLoadTitleSucceed(String title);

    public void onLoadEditionSucceed(EditionBean editionBean);

    public void endTimeBury();

    public void onDataUpdate(int pos);
}
