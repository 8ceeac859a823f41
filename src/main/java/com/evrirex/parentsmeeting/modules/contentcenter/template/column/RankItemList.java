/*
 * Groups a ranking block: a title entity for its heading, the ranked NormalItemList entries and a
 * student avatar list. Nothing is copied or checked. Each getter returns exactly what was last
 * set, or null before that.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

public class RankItemList extends TemplateEntity {
    private List<NormalItemList> itemList;
    private List<NormalEntity.StuAvatarItem> stuList;
    private TitleContainMoreEntity titleEntity;

    public List<NormalItemList> getItemList() {
        return itemList;
    }

    public void setItemList(List<NormalItemList> itemList) {
        this.itemList = itemList;
    }

    public TitleContainMoreEntity getTitleEntity() {
        return titleEntity;
    }

    public void setTitleEntity(TitleContainMoreEntity titleEntity) {
        this.titleEntity = titleEntity;
    }

    public List<NormalEntity.StuAvatarItem> getStuList() {
        return stuList;
    }

    public void setStuList(List<NormalEntity.StuAvatarItem> stuList) {
        this.stuList = stuList;
    }
}
