/*
 * Holds one answer submission for a knowledge point as a serializable request body. The
 * constructor fixes the course, plan and cube ids, and setters fill in everything else. The
 * answers list and the nested score object are carried as given, with no checks. A new instance
 * starts with every int at 0 and every reference at null.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class SubmitAnswerRequest implements Serializable {
    /**
     * These are the only two values setSyncCommunity stores, so a boolean true becomes 1 and false
     * becomes 0.
     */
    public static final int SYNC_COMMUNITY_YES = 1;
    public static final int SYNC_COMMUNITY_NO = 0;

    private int courseId;            //课程id
    private int planId;        //计划id
    private int cubeId;         //知识点id
    private int originId;
    private int stuCouId;        //学生课程id
    private int classId;
    /**
     * Defaults to 0, which equals SYNC_COMMUNITY_NO, until setSyncCommunity(true) is called.
     */
    private int syncCommunity;       //1:同步到心社区 0:不同步到心社区
    private String from;
    private int cont_score;
    /**
     * Stays null unless setAnswers is called, and toString then prints answers=null.
     */
    private List<Answer> answers;    //答案
    private String cover;        //封面
    private AIScoreEntity aiScore;

    public AIScoreEntity getAiScore() {
        return aiScore;
    }

    public void setAiScore(AIScoreEntity aiScore) {
        this.aiScore = aiScore;
    }

    /**
     * Only these three ids are set here; stuCouId, classId, originId and the rest keep 0 or null
     * until their setters run.
     */
    public SubmitAnswerRequest(int courseId, int planId, int cubeId) {
        this.courseId = courseId;
        this.planId = planId;
        this.cubeId = cubeId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getSyncCommunity() {
        return syncCommunity;
    }

    /**
     * Takes a boolean but stores an int, so getSyncCommunity returns 1 or 0 rather than true or
     * false.
     */
    public void setSyncCommunity(boolean syncCommunity) {
        this.syncCommunity = syncCommunity ? SYNC_COMMUNITY_YES : SYNC_COMMUNITY_NO;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getCubeId() {
        return cubeId;
    }

    public void setCubeId(int cubeId) {
        this.cubeId = cubeId;
    }

    public int getStuCouId() {
        return stuCouId;
    }

    public void setStuCouId(int stuCouId) {
        this.stuCouId = stuCouId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public void setOriginId(int originId) {
        this.originId = originId;
    }

    public int getOriginId() {
        return originId;
    }

    /**
     * Plain holder with public fields. answerType uses the ANSWER_TYPE constants or 0, and
     * answerUrls joins file names with '|'.
     */
    public static class Answer {
        public static final int ANSWER_TYPE_IMAGE = 1;
        public static final int ANSWER_TYPE_VIDEO = 2;
        public static final int ANSWER_TYPE_COVER = 3;

        public int id;                   //知识点答题项id
        public String answerUrls;         //文件集合|隔开 example: 1.jpg|2.jpg
        public int subId;                // 子题ID
        public String size;          //长度参数组
        public String resourcesInfo;                //资源串
        public int answerType;//0默认 1.图片2.视频3.封面
        public AIScoreEntity aiScore;

        public Answer() {
        }

        /**
         * Parses nodeid as a decimal int, e.g. "12" gives id 12. A null or empty nodeid gives 0,
         * and a non-numeric string makes Integer.parseInt throw NumberFormatException.
         */
        public Answer(String nodeid) {
            id = TextUtils.isEmpty(nodeid) ? 0 : Integer.parseInt(nodeid);
        }
    }

    @Override
    public String toString() {
        // Prints only courseId, planId, cubeId and answers, with cubeId in quotes, e.g.
        // ExploreRequest{courseId=5, planId=7, cubeId='9', answers=null}.
        return "ExploreRequest{" +
                "courseId=" + courseId +
                ", planId=" + planId +
                ", cubeId='" + cubeId + '\'' +
                ", answers=" + answers +
                '}';
    }

    /**
     * Five int scores. getRelevance and getFluency widen their int to float (3 becomes 3.0f),
     * while the other getters return int.
     */
    public static class AIScoreEntity implements Serializable {

        private int emotion;
        private int logicality;
        private int integrity;
        private int relevance;
        private int fluency;

        public float getRelevance() {
            return relevance;
        }

        public void setRelevance(int relevance) {
            this.relevance = relevance;
        }

        public int getEmotion() {
            return emotion;
        }

        public void setEmotion(int emotion) {
            this.emotion = emotion;
        }

        public int getLogicality() {
            return logicality;
        }

        public void setLogicality(int logicality) {
            this.logicality = logicality;
        }

        public int getIntegrity() {
            return integrity;
        }

        public void setIntegrity(int integrity) {
            this.integrity = integrity;
        }

        public float getFluency() {
            return fluency;
        }

        public void setFluency(int fluency) {
            this.fluency = fluency;
        }
    }

    public int getCont_score() {
        return cont_score;
    }

    public void setCont_score(int cont_score) {
        this.cont_score = cont_score;
    }
}
