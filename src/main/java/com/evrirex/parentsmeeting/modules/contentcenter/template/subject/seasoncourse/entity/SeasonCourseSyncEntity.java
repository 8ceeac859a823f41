/*
 * Season-course section payload holding the list rows, an optional header and an optional "more"
 * entry, on top of the shared TemplateEntity fields.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

public class SeasonCourseSyncEntity extends TemplateEntity {

    private List<SeasonCourseItemListBean> itemList;
    private SubjectHeaderMsg headerMsg;
    private MoreEntity more;


    public List<SeasonCourseItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<SeasonCourseItemListBean> itemList) {
        this.itemList = itemList;
    }

    public SubjectHeaderMsg getHeaderMsg() {
        return headerMsg;
    }

    public void setHeaderMsg(SubjectHeaderMsg headerMsg) {
        this.headerMsg = headerMsg;
    }

    public MoreEntity getMore() {
        return more;
    }

    public void setMore(MoreEntity more) {
        this.more = more;
    }

    /**
     * A missing more object counts as false. Otherwise the answer comes from
     * MoreEntity.isShowMore, which accepts only "1".
     */
    public boolean isShowMore() {
        return more != null && more.isShowMore();
    }
}
