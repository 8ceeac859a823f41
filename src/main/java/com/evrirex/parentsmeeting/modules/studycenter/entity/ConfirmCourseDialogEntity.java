package com.evrirex.parentsmeeting.modules.studycenter.entity;

/**
 * Texts of the dialog that confirms a course adjustment; no field of it is read yet.
 */
public class ConfirmCourseDialogEntity {
}
