/*
 * Callbacks a search screen exposes: running searches, fetching hot words, handling results,
 * reading the search box text and its window token, history tag clicks, and bury hooks for channel
 * items.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search;

import android.os.IBinder;
import android.view.View;

import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchEntity;

public interface ISearchIndexCallback<T> {
    //点击搜索
    void simulatedClick(View view, String keyword);

    //热词
    void getHotWord(String source, boolean isUpdate);

    //获取搜索结果
    boolean searchResult(CourseSearchEntity courseSearchEntity, String code);

    //获取搜索框内容
    String searchText();

    //搜索
    void search(String keyword, boolean isClick);

    IBinder getEditTextWindowToken();

    void clickHistoryTag(View view, String qorder);

    void search(String qorder);

    /**
     * The package, course and video hooks take a position string besides the parameter, while the
     * creator and brand hooks take only the parameter.
     */
    void buryChannelPackageClick(String param, String pos);
    void buryChannelCourseClick(String param, String pos);
    void buryChannelVideoClick(String param, String pos);
    void buryChannelCreatorClick(String param);
    void buryChannelBrandClick(String param);
}
