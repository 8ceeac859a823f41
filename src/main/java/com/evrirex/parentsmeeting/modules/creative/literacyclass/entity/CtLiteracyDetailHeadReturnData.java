/*
 * Top-level response for the detail page. It nests play, course, teacher, interaction, chapter,
 * recommendation and comment blocks, plus common params. Its data list is the item list of the
 * nested comment block, so the inherited hasMore check measures that first comment page. The
 * paging fields belong to this object, not to the nested comment block.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CtLiteracyDetailHeadReturnData extends CtLiteracyDetailReturnData {
    private CtLiteracyPlayInfoEntity playInfo;
    private CtLiteracyCourseInfoEntity courseInfo;
    private CtLiteracyTeacherInfoEntity teacherInfo;
    private CtLiteracyInteractInfoEntity interactInfo;
    private CtLiteracyChapterInfoEntity chapterInfo;
    private CtLiteracyCourseRecommendEntity courseRecommend;
    /**
     * Gson maps the JSON key "commentList" onto this field, so renaming the field does not change
     * the key.
     */
    @SerializedName("commentList")
    private CommentListReturnData commentListReturnData;
    private CtLiteracyCommonParams commonParams;

    @Override
    public List<CommentInfo> getDataList() {
        // Returns null when there is no comment block, and the inherited hasMore then returns
        // false.
        return null == commentListReturnData ? null : commentListReturnData.getList();
    }

    @Override
    public boolean checkResultEmpty() {
        // The result is empty if any of these holds: course and teacher are both missing;
        // interaction is missing; chapter is missing; or recommendation is missing and there are
        // no comments. Example: course present, teacher null, interaction and chapter present,
        // recommendation null and comments [] gives empty; one comment makes it non-empty.
        // playInfo and commonParams are never checked.
        return (null == courseInfo && null == teacherInfo) || null == interactInfo
                || null == chapterInfo
                || (null == courseRecommend && (null == getDataList() || getDataList().isEmpty()));
    }

    @Override
    public void setExtraObjects(List<Object> list) {
        // 头部数据无需处理额外对象
    }

    public CtLiteracyPlayInfoEntity getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(CtLiteracyPlayInfoEntity playInfo) {
        this.playInfo = playInfo;
    }

    public CtLiteracyCourseInfoEntity getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(CtLiteracyCourseInfoEntity courseInfo) {
        this.courseInfo = courseInfo;
    }

    public CtLiteracyTeacherInfoEntity getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(CtLiteracyTeacherInfoEntity teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public CtLiteracyInteractInfoEntity getInteractInfo() {
        return interactInfo;
    }

    public void setInteractInfo(CtLiteracyInteractInfoEntity interactInfo) {
        this.interactInfo = interactInfo;
    }

    public CtLiteracyChapterInfoEntity getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(CtLiteracyChapterInfoEntity chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public CtLiteracyCourseRecommendEntity getCourseRecommend() {
        return courseRecommend;
    }

    public void setCourseRecommend(CtLiteracyCourseRecommendEntity courseRecommend) {
        this.courseRecommend = courseRecommend;
    }

    public CommentListReturnData getCommentListReturnData() {
        return commentListReturnData;
    }

    public void setCommentListReturnData(CommentListReturnData commentListReturnData) {
        this.commentListReturnData = commentListReturnData;
    }

    public CtLiteracyCommonParams getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(CtLiteracyCommonParams commonParams) {
        this.commonParams = commonParams;
    }
}
