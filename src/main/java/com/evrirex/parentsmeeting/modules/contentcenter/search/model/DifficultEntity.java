package com.evrirex.parentsmeeting.modules.contentcenter.search.model;

/**
 * A difficulty level of a subject (MallSubjectEntity).
 */
public class DifficultEntity {
}
