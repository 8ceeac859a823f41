/*
 * Read-mostly bean for one work's detail: author data, counters, flags, a CommentInfo and two
 * nested lists. CntEntity describes each picture or video, and TopicEntity each topic tag. Most
 * fields have only getters; commentCount and valid also have setters, so those two are the only
 * values a caller can change after loading.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.entity;

import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.CommentInfo;

import java.util.List;

/**
 * A community work (pictures or a video with its text) as its detail page shows it. canComment 2
 * turns comments off; valid 1 means the work is public and 2 hidden; isSelf 1 marks the user's
 * own work.
 */
public class CommunityWorkDetailEntity {
    private String id;
    private String title;
    private String desc;
    private int media;
    /**
     * Null until parsed; callers check it before indexing.
     */
    private List<CntEntity> cntList;
    private int authorId;
    private String authorName;
    private String portrait;
    private String gradeName;
    private String publishTime;
    private String ipProvince;
    private String userHomePageUrl;
    private int isRecommend;
    private int isSelf;
    private int isStar;
    /**
     * starCount, commentCount and viewCount are longs that default to 0 when missing.
     */
    private long starCount;
    /**
     * Setting commentCount changes only this number; commentInfo and any shown list must be
     * updated separately by the caller.
     */
    private long commentCount;
    private long viewCount;
    private int canComment;
    /**
     * A plain int, so it reads 0 when absent, which matches neither 1 nor 2.
     */
    private int valid;
    private String shareUrl;
    private CommentInfo commentInfo;
    private List<TopicEntity> topicList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getMedia() {
        return media;
    }

    public List<CntEntity> getCntList() {
        return cntList;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getIpProvince() {
        return ipProvince;
    }

    public String getUserHomePageUrl() {
        return userHomePageUrl;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public int getIsStar() {
        return isStar;
    }

    public long getStarCount() {
        return starCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getViewCount() {
        return viewCount;
    }

    public int getCanComment() {
        return canComment;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public List<TopicEntity> getTopicList() {
        return topicList;
    }

    /**
     * One picture or video of the work: media 1 is a video (url), else a picture; the size is the
     * video's.
     */
    public static class CntEntity {
        private int media;
        private String url;
        private String cover;
        /**
         * urlWeight and urlHeight are two ints that are 0 when the item gives none, so any ratio
         * built from them needs a guard against 0.
         */
        private int urlWeight;
        private int urlHeight;

        public int getMedia() {
            return media;
        }

        public String getUrl() {
            return url;
        }

        public String getCover() {
            return cover;
        }

        public int getUrlWeight() {
            return urlWeight;
        }

        public int getUrlHeight() {
            return urlHeight;
        }
    }

    /**
     * A topic the work belongs to, shown as a tag that opens the topic page.
     */
    public static class TopicEntity {
        private String name;
        /**
         * Kept as text; turning it into a colour and handling a malformed value is up to the
         * caller.
         */
        private String color;
        private String iconURL;
        private String detailUrl;
        /**
         * An int code that is 0 when absent.
         */
        private int type;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getIconURL() {
            return iconURL;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public int getType() {
            return type;
        }
    }
}
