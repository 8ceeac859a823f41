package com.evrirex.parentsmeeting.modules.studycenter.entity;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

import java.util.List;

/**
 * Global configuration of the study tab: the course tabs (tags) in display order, the tab type
 * selected by default and the name of the subject filter.
 */
public class StudyConfigEntity {
    private List<StudyCenterResponse.Tag> tags;
    private String defaultTag;
    private String subjectFilterName;

    public List<StudyCenterResponse.Tag> getTags() {
        return tags;
    }

    public String getDefaultTag() {
        return defaultTag;
    }

    public String getSubjectFilterName() {
        return subjectFilterName;
    }
}
