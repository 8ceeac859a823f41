package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.List;

/**
 * A page of the creator ranking: its title and head picture (first page only), the creators, and
 * isBottom 1 on the last page.
 */
public class RankingCreatorEntity {
    private String title;
    private String imageList;
    private int isBottom;
    private List<ContentItemBean> list;

    public String getTitle() {
        return title;
    }

    public String getImageList() {
        return imageList;
    }

    public int getIsBottom() {
        return isBottom;
    }

    public List<ContentItemBean> getList() {
        return list;
    }

    /**
     * One creator of the ranking with the follow state and recent contents.
     */
    public static class ContentItemBean {
        private AuthorMsgBean authorMsg;
        private int isFollowed;
        private List<ContentMsgBean> contentMsg;
        private JumpMsgBean jumpMsg;

        /**
         * Whether the user follows the creator (isFollowed 1).
         */
        public boolean isFollowed() {
            return isFollowed == 1;
        }

        public AuthorMsgBean getAuthorMsg() {
            return authorMsg;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public List<ContentMsgBean> getContentMsg() {
            return contentMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * A recent content of the creator; businessType "1" is a video.
     */
    public static class ContentMsgBean {
        private String itemId;
        private String title;
        private String[] imageList;
        private String businessType;
        private JumpMsgBean jumpMsg;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public String[] getImageList() {
            return imageList;
        }

        public String getBusinessType() {
            return businessType;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * The creator of the item.
     */
    public static class AuthorMsgBean {
        private String creatorId;
        private String creatorName;
        private String creatorAvatar;
        private String creatorIntroduction;

        public String getCreatorId() {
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
    }
}
