/*
 * Maps one row of the game_course_ware_question table through xUtils annotations, with column
 * names equal to the field names and testId as the caller-set key. GameQuestionDBManager saves
 * these rows by testId, looks them up by interactId and stuId together, and deletes them by
 * interactId alone.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "game_course_ware_question")
public class GameQuestionEntity {
    /**
     * insertQuestion skips entities without this key; saving one with an existing testId
     * overwrites that row.
     */
    @Column(autoGen = false, isId = true, name = "testId")
    private String testId;

    @Column(name = "planId")
    private String planId;

    /**
     * A query column in GameQuestionDBManager; its name must match the string literal used there.
     */
    @Column(name = "stuId")
    private String stuId;

    /**
     * The filter for both lookup and deletion in GameQuestionDBManager.
     */
    @Column(name = "interactId")
    private String interactId;

    @Column(name = "coursewareId")
    private String coursewareId;

    @Column(name = "packageId")
    private String packageId;

    @Column(name = "pageIds")
    private String pageIds;

    @Column(name = "answerInfo")
    private String answerInfo;

    /**
     * The int columns default to 0 when never set.
     */
    @Column(name = "usedCardId")
    private int usedCardId;

    @Column(name = "aggressivity")
    private int aggressivity;

    @Column(name = "contiRightNum")
    private int contiRightNum;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getStuId() {
        return stuId;
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    public String getInteractId() {
        return interactId;
    }

    public void setInteractId(String interactId) {
        this.interactId = interactId;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPageIds() {
        return pageIds;
    }

    public void setPageIds(String pageIds) {
        this.pageIds = pageIds;
    }

    public String getAnswerInfo() {
        return answerInfo;
    }

    public void setAnswerInfo(String answerInfo) {
        this.answerInfo = answerInfo;
    }

    public int getUsedCardId() {
        return usedCardId;
    }

    public void setUsedCardId(int usedCardId) {
        this.usedCardId = usedCardId;
    }

    public int getAggressivity() {
        return aggressivity;
    }

    public void setAggressivity(int aggressivity) {
        this.aggressivity = aggressivity;
    }

    public int getContiRightNum() {
        return contiRightNum;
    }

    public void setContiRightNum(int contiRightNum) {
        this.contiRightNum = contiRightNum;
    }
}
