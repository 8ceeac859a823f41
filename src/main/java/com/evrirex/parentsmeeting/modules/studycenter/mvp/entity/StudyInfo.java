package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * The task block of the task list response; no field of it is read yet.
 */
public class StudyInfo {
}
