/*
 * Holds parents' evaluations of one teacher: an overall count, a rate string and summary tags,
 * plus one EvaluateInfoEntity per listed evaluation with its own tags. All fields are public and
 * unvalidated, so unassigned ones stay null or zero.
 */
package com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail;

import java.io.Serializable;
import java.util.List;

public class TeacherDetailEvaluateEntity implements Serializable {//老师家长评价
    public long evaluateCount;
    public List<TeacherDetailTabEntity> evaluateTag;
    public String evaluationRate;
    public List<EvaluateInfoEntity> list;

    public class EvaluateInfoEntity implements Serializable {
        public int evaluateType;
        public String avatar;
        public String name;
        public String time;
        public String content;
        public List<TeacherDetailTabEntity> evaluateTag;
    }

    /**
     * Separate int count next to the long evaluateCount; nothing here keeps the two in step.
     */
    public int total;
}
