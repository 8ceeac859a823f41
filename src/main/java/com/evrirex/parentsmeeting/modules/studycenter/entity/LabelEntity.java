package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A label of a course in the old course list; no field of it is read yet.
 */
public class LabelEntity {
}
