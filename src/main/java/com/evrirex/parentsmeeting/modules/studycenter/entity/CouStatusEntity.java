package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * A course status option of the old course filter; no field of it is read yet.
 */
public class CouStatusEntity {
}
