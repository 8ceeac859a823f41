package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

import java.util.List;

/**
 * A page of the content ranking: its title and head picture (first page only), the items, and
 * isBottom 1 on the last page.
 */
public class RankingContentEntity {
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
     * One content of the ranking: title, pictures (the first is shown), author, kind (2 is an article)
     * and where it leads.
     */
    public static class ContentItemBean {
        private String title;
        private List<String> imageList;
        private int businessType;
        private AuthorMsgBean authorMsg;
        private JumpMsgBean jumpMsg;

        public String getTitle() {
            return title;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public int getBusinessType() {
            return businessType;
        }

        public AuthorMsgBean getAuthorMsg() {
            return authorMsg;
        }

        public JumpMsgBean getJumpMsg() {
            return jumpMsg;
        }
    }

    /**
     * The creator of the item.
     */
    public static class AuthorMsgBean {
        private String creatorName;
        private String creatorAvatar;

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }
    }
}
