package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * Answer of the study room entry request; no field of it is read yet.
 */
public class StudyRoomResponse {
}
