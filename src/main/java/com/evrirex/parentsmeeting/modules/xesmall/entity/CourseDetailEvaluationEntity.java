/*
 * Holds a course's evaluation summary as serializable beans: the outer object carries a title,
 * rate, link and teacher ids plus two lists, the filter tags and the sample evaluations. Each
 * Evaluation carries its own Tag list, CommentatorTag list and two image lists, so one Tag type
 * serves both the summary row and a single evaluation. Every accessor reads or replaces a field
 * with no check and no copy. The list passed to a setter is the very list its getter returns, and
 * unset fields stay null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程评价摘要
 * <p>
 * The rate and tags of a course's evaluations with a few of them; moreEvaluation links to the
 * full list, which a tag's type filters.
 */
public class CourseDetailEvaluationEntity implements Serializable {

    private String title;
    /**
     * Kept as a String exactly as received; nothing here parses or range-checks it, so any format
     * passes through.
     */
    private String evaluationRate;
    private String moreEvaluation;
    /**
     * One String rather than a list; splitting it into separate ids is left to callers.
     */
    private String teacherIds;
    private List<Tag> evaluateTag;
    /**
     * Has no initial value, so it stays null, not empty, until setList runs; callers must check
     * before iterating.
     */
    private List<Evaluation> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEvaluationRate() {
        return evaluationRate;
    }

    public void setEvaluationRate(String evaluationRate) {
        this.evaluationRate = evaluationRate;
    }

    public String getMoreEvaluation() {
        return moreEvaluation;
    }

    public void setMoreEvaluation(String moreEvaluation) {
        this.moreEvaluation = moreEvaluation;
    }

    public String getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public List<Tag> getEvaluateTag() {
        return evaluateTag;
    }

    public void setEvaluateTag(List<Tag> evaluateTag) {
        this.evaluateTag = evaluateTag;
    }

    public List<Evaluation> getList() {
        return list;
    }

    public void setList(List<Evaluation> list) {
        this.list = list;
    }

    /**
     * 评价标签；type 用于筛选评价列表
     */
    public static class Tag implements Serializable {
        /**
         * The nested types implement Serializable too, because Java serialization of the outer
         * object fails with NotSerializableException when a list it holds contains an element that
         * is not serializable.
         */
        private String name;
        /**
         * An Integer, so it may be null; unboxing it to compare with an int then throws
         * NullPointerException.
         */
        private Integer type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * 一条评价
     */
    public static class Evaluation implements Serializable {
        private String avatar;
        private String name;
        private String subTitle;
        private String content;
        private List<Tag> evaluateTag;
        private List<CommentatorTag> commentatorTagList;
        /** 评价配图原图 */
        private List<String> imgList;
        /** 评价配图缩略图，决定是否显示配图 */
        private List<String> thumbnailList;

        /**
         * Nothing here keeps imgList and thumbnailList the same length or order, so matching a
         * thumbnail to its image by index relies on the data as sent.
         */
        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<String> getThumbnailList() {
            return thumbnailList;
        }

        public void setThumbnailList(List<String> thumbnailList) {
            this.thumbnailList = thumbnailList;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Tag> getEvaluateTag() {
            return evaluateTag;
        }

        public void setEvaluateTag(List<Tag> evaluateTag) {
            this.evaluateTag = evaluateTag;
        }

        public List<CommentatorTag> getCommentatorTagList() {
            return commentatorTagList;
        }

        public void setCommentatorTagList(List<CommentatorTag> commentatorTagList) {
            this.commentatorTagList = commentatorTagList;
        }
    }

    /**
     * 评价人标签（如年级、学员身份）；type 1 与 2 两种样式
     */
    public static class CommentatorTag implements Serializable {
        /**
         * A plain int, so an unset type reads as 0, which is neither of the two styles.
         */
        private int type;
        private String tagDesc;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTagDesc() {
            return tagDesc;
        }

        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }
    }
}
