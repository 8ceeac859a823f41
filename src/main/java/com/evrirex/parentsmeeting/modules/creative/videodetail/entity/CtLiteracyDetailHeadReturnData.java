/*
 * Gathers the sections of one detail response: playback, course, teacher, interaction, chapter,
 * creator, like, exercise and recommendation data, plus a comment list. It extends a base return
 * type by supplying its comment rows through getDataList and deciding emptiness in
 * checkResultEmpty, which calls getDataList itself. getPlayCompleteRecommend chooses between the
 * two recommendation lists it holds. Most sections are nullable fields filled by Gson or by the
 * setters. The outline topic list starts empty and has no setter.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

import com.google.gson.annotations.SerializedName;
import com.evrirex.common.entity.LikeEntity;
import com.evrirex.contentcommon.view.exercise.bean.ExerciseCardBean;

import java.util.ArrayList;
import java.util.List;

public class CtLiteracyDetailHeadReturnData extends CtLiteracyDetailReturnData {
    private CtLiteracyPlayInfoEntity playInfo;
    private CtLiteracyCourseInfoEntity courseInfo;
    private CtLiteracyTeacherInfoEntity teacherInfo;
    private CtLiteracyInteractInfoEntity interactInfo;
    private CtLiteracyChapterInfoEntity chapterInfo;
    private CtLiteracyCourseRecommendEntity courseRecommend;
    /**
     * Gson fills this field from the JSON key commentList rather than from the field name.
     */
    @SerializedName("commentList")
    private CommentListReturnData commentListReturnData;
    private CtLiteracyCommonParams commonParams;
    private int shareOptimize;
    private VideoRecommendListEntity videoRecommendListEntity;
    /**
     * Whenever this is non-null, getPlayCompleteRecommend returns it ahead of
     * videoRecommendListEntity.
     */
    private VideoRecommendListEntity strategyRecommendListEntity;
    private ExercisesListEntity exercisesListEntity;
    private CourseRecommendListEntity courseRecommendListEntity;
    @SerializedName("creatorInfo")
    private CtLiteracyCreatorInfoEntity creatorInfo;
    private LikeEntity likeEntity;
    private CommenUrltInfo commenUrltInfo;
    private ExercisesConf exercisesConf;
    /**大纲*/
    private ArrayList<CtDetailTopic> ctDetailTopics = new ArrayList<>();

    private ExerciseCardBean exerciseCardBean;

    @Override
    public void setExtraObjects(List<Object> extraObjects) {

    }

    @Override
    public List<CommentInfo> getDataList() {
        // Returns null, not an empty list, when no comment data arrived. The inner list can also
        // be null, so callers must test both cases, as checkResultEmpty does.
        if (commentListReturnData == null) {
            return null;
        }
        return commentListReturnData.getList();
    }

    @Override
    public boolean checkResultEmpty() {
        // && binds tighter than ||, so this is true in four cases: course and teacher info are
        // both null, interactInfo is null, chapterInfo is null, or courseRecommend is null while
        // the comment list is null or empty. For example, a null interactInfo gives true even when
        // every other section is present. A null courseInfo with teacherInfo set, and everything
        // else present, gives false.
        return courseInfo == null && teacherInfo == null || interactInfo == null || chapterInfo == null
                || courseRecommend == null && (getDataList() == null || getDataList().isEmpty());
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

    public int getShareOptimize() {
        return shareOptimize;
    }

    public void setShareOptimize(int shareOptimize) {
        this.shareOptimize = shareOptimize;
    }

    public VideoRecommendListEntity getVideoRecommendListEntity() {
        return videoRecommendListEntity;
    }

    public void setVideoRecommendListEntity(VideoRecommendListEntity videoRecommendListEntity) {
        this.videoRecommendListEntity = videoRecommendListEntity;
    }

    public VideoRecommendListEntity getStrategyRecommendListEntity() {
        return strategyRecommendListEntity;
    }

    /**是不是播完推荐列表*/
    public VideoRecommendListEntity getPlayCompleteRecommend(){
        // A non-null strategy list wins even if it is empty. Otherwise a video list whose
        // isBroadcastSheet is false is returned. A flagged video list, or no list at all, gives
        // null.
        if(strategyRecommendListEntity!=null){
            return strategyRecommendListEntity;
        }
        if(videoRecommendListEntity!=null){
            if(!videoRecommendListEntity.isBroadcastSheet()){
                return videoRecommendListEntity;
            }
        }
        return null;
    }

    public void setStrategyRecommendListEntity(VideoRecommendListEntity strategyRecommendListEntity) {
        this.strategyRecommendListEntity = strategyRecommendListEntity;
    }

    public ExercisesListEntity getExercisesListEntity() {
        return exercisesListEntity;
    }

    public void setExercisesListEntity(ExercisesListEntity exercisesListEntity) {
        this.exercisesListEntity = exercisesListEntity;
    }

    public CourseRecommendListEntity getCourseRecommendListEntity() {
        return courseRecommendListEntity;
    }

    public void setCourseRecommendListEntity(CourseRecommendListEntity courseRecommendListEntity) {
        this.courseRecommendListEntity = courseRecommendListEntity;
    }

    public CtLiteracyCreatorInfoEntity getCreatorInfo() {
        return creatorInfo;
    }

    public void setCreatorInfo(CtLiteracyCreatorInfoEntity creatorInfo) {
        this.creatorInfo = creatorInfo;
    }

    public LikeEntity getLikeEntity() {
        return likeEntity;
    }

    public void setLikeEntity(LikeEntity likeEntity) {
        this.likeEntity = likeEntity;
    }

    public CommenUrltInfo getCommenUrltInfo() {
        return commenUrltInfo;
    }

    public void setCommenUrltInfo(CommenUrltInfo commenUrltInfo) {
        this.commenUrltInfo = commenUrltInfo;
    }

    public ExercisesConf getExercisesConf() {
        return exercisesConf;
    }

    public void setExercisesConf(ExercisesConf exercisesConf) {
        this.exercisesConf = exercisesConf;
    }

    /**
     * Returns the field itself, which starts as an empty ArrayList. Since there is no setter, code
     * that fills the outline adds to this same reference.
     */
    public ArrayList<CtDetailTopic> getCtDetailTopics() {
        return ctDetailTopics;
    }

    public ExerciseCardBean getExerciseCardBean() {
        return exerciseCardBean;
    }

    public void setExerciseCardBean(ExerciseCardBean exerciseCardBean) {
        this.exerciseCardBean = exerciseCardBean;
    }
}
