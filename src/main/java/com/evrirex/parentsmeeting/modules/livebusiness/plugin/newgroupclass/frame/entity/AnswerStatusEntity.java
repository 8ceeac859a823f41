/*
 * Holds a response that pairs each student, identified by a string id, with an integer answer
 * status, kept as a list of nested beans; it computes nothing and only stores what a deserializer
 * or caller sets.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity;

import java.util.List;

public class AnswerStatusEntity {
    /**
     * answerStatus : 0
     * stuId : 123456
     */

    private List<AnswerStatusBean> stuList;

    public List<AnswerStatusBean> getStuList() {
        return stuList;
    }

    public void setStuList(List<AnswerStatusBean> stuList) {
        this.stuList = stuList;
    }

    public static class AnswerStatusBean {
        private int answerStatus;
        private String stuId;

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public void setAnswerStatus(int answerStatus) {
            this.answerStatus = answerStatus;
        }
    }
}
