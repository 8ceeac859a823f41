package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * One option of a filter group; no field of it is read yet.
 */
public class StudyFilterEntity {
}
