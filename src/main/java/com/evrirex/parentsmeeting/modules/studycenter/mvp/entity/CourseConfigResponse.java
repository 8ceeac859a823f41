package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * Course filter conditions of the old course list; no field of it is read yet.
 */
public class CourseConfigResponse {
}
