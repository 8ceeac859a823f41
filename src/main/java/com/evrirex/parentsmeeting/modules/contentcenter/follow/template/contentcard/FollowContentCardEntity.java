package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

import com.evrirex.common.entity.MomentEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A card of moments in the follow feed and on a creator's page. size and curPageSize come with
 * every card of a page: a total above the page size means there are no more pages.
 */
public class FollowContentCardEntity extends TemplateEntity {
    private List<ItemMsgBean> itemList;
    private int size;
    private int curPageSize;

    public List<ItemMsgBean> getItemList() {
        return itemList;
    }

    public int getSize() {
        return size;
    }

    public int getCurPageSize() {
        return curPageSize;
    }

    /**
     * One moment of the card.
     */
    public static class ItemMsgBean extends BuryParameterBean {
        private MomentEntity itemMsg;

        public MomentEntity getItemMsg() {
            return itemMsg;
        }
    }

    /**
     * A filter of a creator's dynamics; selected 1 marks the chosen one. Read through its fields.
     */
    public static class CategoryBean implements Serializable {
        public String id;
        public String name;
        public int selected;
    }
}
