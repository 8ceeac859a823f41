/*
 * Carries one row of the no-result list: type selects the view, and only the field that view type
 * reads needs to be set.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.bean;

import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchBlackTag;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandEntity;

import java.util.List;

public class NoResultWrapperBean {
    //类型
    public int type;
    //自数据
    public List<SearchBlackTag> tags;
    /**
     * Read by course-card rows.
     */
    public BaseItemListTemplateEntity.ItemListBean itemListBean;
    //title
    public String title;
    //描述
    public String desc;

    //错分左右位置
    public  int courseLeftType;
    public SearchResultChannelEntity channel;
    /**
     * Read by channel rows, which scale its template layout in place.
     */
    public SearchBrandEntity brandEntity;
}
