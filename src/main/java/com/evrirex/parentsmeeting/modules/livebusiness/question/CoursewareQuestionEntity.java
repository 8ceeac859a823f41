/*
 * Maps one row of the courseware_question table through xUtils annotations, keyed by test_id,
 * which the caller sets because autoGen is false. The other columns are plain values with getters
 * and setters and no logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import org.xutils.xutils.db.annotation.Column;
import org.xutils.xutils.db.annotation.Table;

@Table(name = "courseware_question")
public class CoursewareQuestionEntity {
    @Column(name = "render_id")
    private int renderId;

    /**
     * Although declared after renderId, testId is the primary key; a second entity with the same
     * testId refers to the same row.
     */
    @Column(autoGen = false, isId = true, name = "test_id")
    private String testId;

    @Column(name = "test_msg")
    private String testMsg;

    @Column(name = "plan_date")
    private String planDate;

    @Column(name = "plan_id")
    private String planId;

    public int getRenderId() {
        return renderId;
    }

    public void setRenderId(int renderId) {
        this.renderId = renderId;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestMsg() {
        return testMsg;
    }

    public void setTestMsg(String testMsg) {
        this.testMsg = testMsg;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    @Override
    public String toString() {
        return "CoursewareQuestionEntity{" +
                "testId='" + testId + '\'' +
                ", testMsg='" + testMsg + '\'' +
                ", planDate='" + planDate + '\'' +
                ", planId='" + planId + '\'' +
                '}';
    }
}
