package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A subject option of the old course filter; no field of it is read yet.
 */
public class SubjectEntity {
}
