package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.recommendcreator;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.List;

/**
 * Recommended creators in the follow feed (template 302): a title and a row of creators, each
 * with a follow button. isFollowed is 1 once the user follows the creator.
 */
public class RecommendCreatorEntity extends TemplateEntity {
    private String title;
    private List<ItemListBean> itemList;

    public String getTitle() {
        return title;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    /**
     * One creator; jumpMsg opens the creator's page.
     */
    public static class ItemListBean {
        private ItemMsgBean itemMsg;
        private JumpMsgBean jumpMsg;

        public ItemMsgBean getItemMsg() {
            return itemMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    public static class ItemMsgBean {
        private int creatorId;
        private String creatorName;
        private String creatorAvatar;
        private String creatorIntroduction;
        private int isFollowed;

        public int getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }

        public String getCreatorIntroduction() {
            return creatorIntroduction;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }
    }
}
