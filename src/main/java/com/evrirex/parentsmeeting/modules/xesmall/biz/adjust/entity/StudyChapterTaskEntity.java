package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity;

/**
 * One chapter (plan) of a course in the mall's change-plan and course-adjust lists: the same
 * chapter the study center lists, under the name the adjust screens use.
 */
public class StudyChapterTaskEntity extends com.evrirex.parentsmeeting.modules.studycenter.entity.StudyChapterTaskEntity {
}
