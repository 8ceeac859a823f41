package com.evrirex.common.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;

import java.util.List;

/**
 * A moment (a piece of content in the feeds: article, video, knowledge point): its author, its
 * content, the like and comment counts, extra cards (exercises), the first comments and where a
 * tap leads. Filled from the server's JSON.
 */
public class MomentEntity {

    private String itemId;
    private int businessType;
    /**
     * "1": a moment with questions attached (its extra cards).
     */
    private String priorityLevel;
    /**
     * The card's place in its group.
     */
    private int location;
    private int isLiked;
    private AuthorMsg authorMsg;
    private ContentMsg contentMsg;
    private ToolBarMsg toolBarMsg;
    private List<ExtraMsgBean> extraMsg;
    private List<CommentMsg> commentMsg;
    private JumpMsgBean jumpMsg;

    public String getItemId() {
        return itemId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getPriorityLevel() {
        return priorityLevel;
    }

    public int getLocation() {
        return location;
    }

    /**
     * 1 when the user liked it.
     */
    public int getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public AuthorMsg getAuthorMsg() {
        return authorMsg;
    }

    public ContentMsg getContentMsg() {
        return contentMsg;
    }

    public ToolBarMsg getToolBarMsg() {
        return toolBarMsg;
    }

    public List<ExtraMsgBean> getExtraMsg() {
        return extraMsg;
    }

    public List<CommentMsg> getCommentMsg() {
        return commentMsg;
    }

    public JumpMsgBean getJumpMsg() {
        return jumpMsg;
    }

    public static class AuthorMsg {
        private String creatorId;
        private String creatorName;
        private String creatorAvatar;

        public String getCreatorId() {
            return creatorId;
        }

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }
    }

    public static class ContentMsg {
        private String title;
        private String[] imageList;
        private String[] largeImageList;
        private String recText;
        private String liveNum;
        private String duration;
        private String tagInfo;
        private String commentCount;
        private String subject;
        private String knowledgeTag;
        private List<Topic> topicList;
        private NormalEntity.ReaderInfoEntity readerInfo;

        public String getTitle() {
            return title;
        }

        /**
         * The images as shown in the card.
         */
        public String[] getImageList() {
            return imageList;
        }

        /**
         * The same images at full size.
         */
        public String[] getLargeImageList() {
            return largeImageList;
        }

        /**
         * The line telling why the content is recommended.
         */
        public String getRecText() {
            return recText;
        }

        /**
         * How many watched or read it, as shown.
         */
        public String getLiveNum() {
            return liveNum;
        }

        /**
         * A video's length, as shown.
         */
        public String getDuration() {
            return duration;
        }

        public String getTagInfo() {
            return tagInfo;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getSubject() {
            return subject;
        }

        public String getKnowledgeTag() {
            return knowledgeTag;
        }

        public List<Topic> getTopicList() {
            return topicList;
        }

        public NormalEntity.ReaderInfoEntity getReaderInfo() {
            return readerInfo;
        }
    }

    /**
     * A topic the moment belongs to.
     */
    public static class Topic {
        public String title;

        public String getTitle() {
            return title;
        }
    }

    public static class ToolBarMsg {
        private String likeNum;
        private String commentNum;

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public void setCommentNum(String commentNum) {
            this.commentNum = commentNum;
        }
    }

    /**
     * An extra card under the moment (an exercise): its tag and text.
     */
    public static class ExtraMsgBean {
        private String tips;
        private String text;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public static class CommentMsg {
        private String commentId;

        public String getCommentId() {
            return commentId;
        }
    }

    public static class JumpMsgBean {
        private int jumpType;
        private String jumpUrl;

        public int getJumpType() {
            return jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
