/*
 * Models one row of a season-course list for a multi-type adapter: type picks the row layout
 * through getItemType, itemMsg carries the icon, title, description and tags, and jumpMsg holds
 * the navigation target.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.List;

public class SeasonCourseItemListBean extends BuryParameterBean implements MultiItemEntity {

    public static final int LOOK_MORE = 1; //查看更多
    public static final int LOOK_UP = 2; //查看全部

    /**
     * Values for type, which getItemType returns.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_FOOTER = 1;

    public ItemMsg itemMsg;
    public JumpMsgBean jumpMsg;

    public int type;
    public int showType;

    public ItemMsg getItemMsg() {
        return itemMsg;
    }

    public void setItemMsg(ItemMsg itemMsg) {
        this.itemMsg = itemMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public void setJumpMsg(JumpMsgBean jumpMsg) {
        this.jumpMsg = jumpMsg;
    }

    /**
     * Returns type, which stays 0 (TYPE_NORMAL) unless setType is called.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public void setType(int type){
        this.type = type;
    }

    /**
     * Non-static inner classes, so creating one with new needs an enclosing
     * SeasonCourseItemListBean instance.
     */
    public class ItemMsg {

        public String icon;
        public String title;
        public String description;
        public List<CourseTag> tags;
    }

    public class CourseTag {

        public String text;
        public String bgColor;
        public String textColor;
    }
}
