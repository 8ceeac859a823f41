package com.evrirex.parentsmeeting.modules.personals.entity;

import java.util.List;

/**
 * The help center: its entrances and its question tabs.
 */
public class HelpCenterEntity {
    private List<HelpCenterItemEntity> entranceList;
    private List<HelpCenterIndexEntity> questionList;

    public List<HelpCenterItemEntity> getEntranceList() {
        return entranceList;
    }

    public void setEntranceList(List<HelpCenterItemEntity> entranceList) {
        this.entranceList = entranceList;
    }

    public List<HelpCenterIndexEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<HelpCenterIndexEntity> questionList) {
        this.questionList = questionList;
    }
}
