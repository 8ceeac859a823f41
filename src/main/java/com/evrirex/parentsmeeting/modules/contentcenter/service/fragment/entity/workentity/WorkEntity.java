/*
 * Data for one work card: identifiers, cover and title, author name and portrait, star and comment
 * figures, a tag list, an Expert comment and a CommentInfo, plus width, height and view-type ints.
 * Only jumpUrl carries a @SerializedName, so Gson fills it from "detailUrl". Every other field is
 * matched by its own name under Gson's default naming. Every field is public and also has
 * accessors without checks, so writing a field directly or through its setter has the same effect.
 * CommTag and Expert are inner classes, so creating one by hand needs an enclosing WorkEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.workentity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.entity.CommentInfo;

import java.util.ArrayList;

public class WorkEntity {
    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * Null until set or read from a matching key.
     */
    public CommentInfo commentInfo;
    /**
     * Two ints declared on one line; both start at 0.
     */
    public int urlWeight, urlHeight;
    /**
     * May be null when no tags were set, so iterate only after a null check.
     */
    public ArrayList<CommTag> tagList;
    /**
     * Four ints that start at 0; nothing in this class derives one from another.
     */
    public int coverWeight, coverHeight, itemHeight, itemWidth;
    /**
     * The explicit false equals the default value of a boolean field.
     */
    public boolean hasLoad = false;
    public int viewType;
    public String publishTime;
    @SerializedName("detailUrl")
    public String jumpUrl;
    /**
     * Seven strings declared together, all null until set; starRank and commentRank are kept as
     * text, not numbers.
     */
    public String id, cover, title, authorName, portrait, starRank, commentRank;
    /**
     * isStar is an int rather than a boolean, so any value can be stored; this class gives its
     * values no meaning.
     */
    public int heightExcept, widthExcept, isStar;
    public int media;
    /**
     * A long, unlike the other counts and flags here, which are ints.
     */
    public long starCount;
    /**
     * Its accessors are getsLevel and setsLevel, with a lowercase s after get and set.
     */
    public int sLevel;
    public int tagType;
    /**
     * Null until set; it holds only a comment string.
     */
    public Expert expert;

    public int getUrlWeight() {
        return urlWeight;
    }

    public void setUrlWeight(int urlWeight) {
        this.urlWeight = urlWeight;
    }

    public int getUrlHeight() {
        return urlHeight;
    }

    public void setUrlHeight(int urlHeight) {
        this.urlHeight = urlHeight;
    }

    public ArrayList<CommTag> getTagList() {
        return tagList;
    }

    public void setTagList(ArrayList<CommTag> tagList) {
        this.tagList = tagList;
    }

    public int getCoverWeight() {
        return coverWeight;
    }

    public void setCoverWeight(int coverWeight) {
        this.coverWeight = coverWeight;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public boolean isHasLoad() {
        return hasLoad;
    }

    public void setHasLoad(boolean hasLoad) {
        this.hasLoad = hasLoad;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getHeightExcept() {
        return heightExcept;
    }

    public void setHeightExcept(int heightExcept) {
        this.heightExcept = heightExcept;
    }

    public int getWidthExcept() {
        return widthExcept;
    }

    public void setWidthExcept(int widthExcept) {
        this.widthExcept = widthExcept;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getMedia() {
        return media;
    }

    public void setMedia(int media) {
        this.media = media;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public long getStarCount() {
        return starCount;
    }

    public void setStarCount(long starCount) {
        this.starCount = starCount;
    }

    public int getsLevel() {
        return sLevel;
    }

    public void setsLevel(int sLevel) {
        this.sLevel = sLevel;
    }

    public int getIsStar() {
        return isStar;
    }

    public void setIsStar(int isStar) {
        this.isStar = isStar;
    }

    public int getTagType() {
        return tagType;
    }

    public void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public String getStarRank() {
        return starRank;
    }

    public void setStarRank(String starRank) {
        this.starRank = starRank;
    }

    public String getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(String commentRank) {
        this.commentRank = commentRank;
    }

    public Expert getExpert() {
        return expert;
    }

    public void setExpert(Expert expert) {
        this.expert = expert;
    }

    /**
     * A tag's text and an int type; this class attaches no meaning to the type values.
     */
    public class CommTag {
        public String tag;
        public int type;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Wraps a single comment string; null until set.
     */
    public class Expert {
        public String comment;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }
}
