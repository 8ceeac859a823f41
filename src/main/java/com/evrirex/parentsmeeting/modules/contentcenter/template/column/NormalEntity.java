package com.evrirex.parentsmeeting.modules.contentcenter.template.column;

import com.evrirex.common.entity.MomentEntity;

import java.util.List;

/**
 * The itemMsg of a column item (NormalItemList): the card's content, its author, the live stream
 * that may preview in the card, and the card's size and style as the server sends them.
 * businessType "2" marks a course card; width and height are sent as strings and parsed by the
 * controllers; location is the card's place in its group.
 */
public class NormalEntity {
    private String itemId;
    private String businessType;
    private String styleType;
    private String feedBackUrl;
    private String width;
    private String height;
    private boolean showTopAndBottomMargin;
    private int location;
    private String liveUrl;
    private String liveProtocol;
    private boolean isPlaying;
    private boolean callReplay;
    private LiveArea liveArea;
    private ContentMsg contentMsg;
    private AuthorMsg authorMsg;
    private LogMsg logMsg;

    public String getItemId() {
        return itemId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getStyleType() {
        return styleType;
    }

    public String getFeedBackUrl() {
        return feedBackUrl;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public boolean isShowTopAndBottomMargin() {
        return showTopAndBottomMargin;
    }

    public int getLocation() {
        return location;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLiveProtocol() {
        return liveProtocol;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isCallReplay() {
        return callReplay;
    }

    public LiveArea getLiveArea() {
        return liveArea;
    }

    public ContentMsg getContentMsg() {
        return contentMsg;
    }

    public AuthorMsg getAuthorMsg() {
        return authorMsg;
    }

    public LogMsg getLogMsg() {
        return logMsg;
    }

    /**
     * The creator shown on a card.
     */
    public static class AuthorMsg {
        private String creatorName;
        private String creatorAvatar;
        private String creatorIntroduction;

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

    /**
     * What the card shows. imageList holds the cover first; the teacher-rank card reads creatorList
     * directly.
     */
    public static class ContentMsg {
        private String title;
        private String secTitle;
        private String subject;
        private String tagInfo;
        private String knowledgeTag;
        private String[] imageList;
        private String duration;
        private String commentCount;
        private String liveNum;
        private String viewCount;
        private String recText;
        private List<MomentEntity.Topic> topicList;
        private ReaderInfoEntity readerInfo;
        public List<TeacherRankEntity> creatorList;

        public String getTitle() {
            return title;
        }

        public String getSecTitle() {
            return secTitle;
        }

        public String getSubject() {
            return subject;
        }

        public String getTagInfo() {
            return tagInfo;
        }

        public String getKnowledgeTag() {
            return knowledgeTag;
        }

        public String[] getImageList() {
            return imageList;
        }

        public String getDuration() {
            return duration;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getLiveNum() {
            return liveNum;
        }

        public String getViewCount() {
            return viewCount;
        }

        public String getRecText() {
            return recText;
        }

        public List<MomentEntity.Topic> getTopicList() {
            return topicList;
        }

        public ReaderInfoEntity getReaderInfo() {
            return readerInfo;
        }
    }

    /**
     * The part of the live picture the card previews, as numbers in strings.
     */
    public static class LiveArea {
        private String x;
        private String y;
        private String w;
        private String h;

        public String getX() {
            return x;
        }

        public String getY() {
            return y;
        }

        public String getW() {
            return w;
        }

        public String getH() {
            return h;
        }
    }

    /**
     * The reading (audio) attached to a moment card.
     */
    public static class ReaderInfoEntity {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    /**
     * A student avatar in a column's avatar row.
     */
    public static class StuAvatarItem {
    }

    /**
     * A teacher in the teacher-rank card.
     */
    public static class TeacherRankEntity {
        private String creatorName;
        private String creatorAvatar;

        public String getCreatorName() {
            return creatorName;
        }

        public String getCreatorAvatar() {
            return creatorAvatar;
        }
    }

    /**
     * Tracking of an advert card; the business infos are whatever objects the server attaches and
     * are reported in their string form.
     */
    public static class LogMsg {
        private String clickId;
        private String showId;
        private Object clickBusinessInfo;
        private Object showBusinessInfo;

        public String getClickId() {
            return clickId;
        }

        public String getShowId() {
            return showId;
        }

        public Object getClickBusinessInfo() {
            return clickBusinessInfo;
        }

        public Object getShowBusinessInfo() {
            return showBusinessInfo;
        }
    }
}
