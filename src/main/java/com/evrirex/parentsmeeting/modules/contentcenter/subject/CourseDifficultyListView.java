/*
 * Callback contract that CourseDifficultyListPresenter uses to show loading state and to deliver
 * the parsed template list or a failure message.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public interface CourseDifficultyListView {

    void showLoading();

    void hideLoading();

    void onLoadDataSucceed(List<TemplateEntity> paperList);

    void onLoadDataFailure(String msg);
}
