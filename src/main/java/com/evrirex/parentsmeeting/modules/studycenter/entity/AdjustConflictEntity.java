package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A plan of the target course that conflicts with one already bought, listed when a course is
 * adjusted; no field of it is read yet.
 */
public class AdjustConflictEntity {
}
